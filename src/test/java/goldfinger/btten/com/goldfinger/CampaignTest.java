/*
 * Covers campaigns in two places. The first is the Goldfinger tab's second page, whose list must
 * match Activity/index page one row by row, open a campaign by id and page on to a second page.
 * The second is CampaignInfoActivity, opened by id through an intent extra. The screen tests check
 * a running campaign's fields, dialing on sign-up, and a refresh that refills the name. They also
 * cover an expired campaign's disabled button, sharing to two WeChat targets, and an unknown id
 * that only toasts. Expected values are read from the same API that the screens use.
 */
package goldfinger.btten.com.goldfinger;

import static goldfinger.btten.com.TestApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import goldfinger.btten.com.R;
import goldfinger.btten.com.Offline;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.activity.goldfinger.CampaignInfoActivity;
import goldfinger.btten.com.ui.activity.home.HomeActivity;
import torvivik.btten.com.customview.ShareDialog;

/** Campaign list (Activity/index) on the Goldfinger tab and the campaign screen (Activity/detail): sign-up, share. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    /**
     * Builds the campaign screen for the given id and returns once its content text is non-empty,
     * so callers check fields only after the detail request has filled them.
     */
    private static CampaignInfoActivity open(int id) {
        TestApi.start();
        GoldfingerApplication.applicationInstance.initSDK();
        // The campaign id travels in this extra, and the list test reads the same key from the
        // intent that a row starts.
        Intent intent = new Intent().putExtra("START_ACTIVITY_DETAIL_IDKEY", id);
        CampaignInfoActivity campaign = Robolectric.buildActivity(CampaignInfoActivity.class, intent).setup().get();
        TestApi.waitFor(() -> text(campaign, R.id.tv_ac_campaign_content).length() > 0);
        return campaign;
    }

    @Test
    public void listShowsDatesRowOpensCampaignAndLoadMoreAppendsPage2() {
        HomeActivity home = GoldfingerTabTest.openGoldfingerTab();
        View gold = home.mFragments[HomeActivity.FR_GOLDFINGER].getView();
        // The titles sit inside the CommonNavigator, which is the indicator's first child.
        // Clicking title 1 switches the pager to the campaign page.
        LinearLayout titles = ((CommonNavigator) ((MagicIndicator) gold.findViewById(R.id.fr_goldfinger_magic_indicator))
                .getChildAt(0)).getTitleContainer();
        titles.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = gold.findViewById(R.id.rcv_activities);
        JsonArray campaigns = TestApi.get("Activity/index?page=1&pagenum=20").getAsJsonArray("data");
        TestApi.waitFor(() -> list.getAdapter().getItemCount() == campaigns.size() + 1); // a full page of 20 and its load-more row
        // The loop runs backwards and each match overwrites expired, so it ends as the lowest
        // index whose activity_status is 0, or -1 if there is none. For example, statuses
        // 5,3,0,2,0 give 4 and then 2.
        int expired = -1;
        for (int i = campaigns.size() - 1; i >= 0; i--) {
            if (campaigns.get(i).getAsJsonObject().get("activity_status").getAsInt() == 0) expired = i;
        }
        JsonObject first = campaigns.get(0).getAsJsonObject();
        // Row 0 must be running and the first expired row must come after row 0, so the two row
        // checks below test different states.
        assertTrue(first.get("activity_status").getAsInt() > 0 && expired > 0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("开始时间：" + first.get("start_time").getAsString(), text(row, R.id.tv_ad_activities_item_time));
        // For a running campaign, the remaining-date field shows activity_status itself; the
        // detail screen shows that same number as days left.
        assertEquals(first.get("activity_status").getAsString(), text(row, R.id.tv_ad_activities_item_remaining_date));
        assertTrue(row.findViewById(R.id.ll_ad_activities_item_remaining_date).getVisibility() == View.VISIBLE);
        assertFalse(row.findViewById(R.id.tv_ad_activities_item_expired).getVisibility() == View.VISIBLE);
        // Scrolling and then idling makes RecyclerView bind the expired row, so
        // findViewHolderForAdapterPosition does not return null.
        list.scrollToPosition(expired);
        shadowOf(Looper.getMainLooper()).idle();
        View old = list.findViewHolderForAdapterPosition(expired).itemView;
        assertTrue(old.findViewById(R.id.tv_ad_activities_item_expired).getVisibility() == View.VISIBLE);
        assertFalse(old.findViewById(R.id.ll_ad_activities_item_remaining_date).getVisibility() == View.VISIBLE);

        old.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CampaignInfoActivity.class.getName(), next.getComponent().getClassName());
        // The started intent must carry the expired row's id under the key open() uses. An absent
        // extra yields -1, which fails the check.
        assertEquals(campaigns.get(expired).getAsJsonObject().get("id").getAsInt(), next.getIntExtra("START_ACTIVITY_DETAIL_IDKEY", -1));

        TestApi.scrollToEnd(list, 21); // 21 campaigns: page 2 of one row ends load-more
    }

    @Test
    public void aFailedPage2IsAskedForAgainOnRetry() {
        View gold = GoldfingerTabTest.openGoldfingerTab().mFragments[HomeActivity.FR_GOLDFINGER].getView();
        ((CommonNavigator) ((MagicIndicator) gold.findViewById(R.id.fr_goldfinger_magic_indicator)).getChildAt(0))
                .getTitleContainer().getChildAt(1).performClick();
        RecyclerView list = gold.findViewById(R.id.rcv_activities);
        // More than one item means at least one campaign has arrived beyond the load-more row.
        TestApi.waitFor(() -> list.getAdapter().getItemCount() > 1);
        // The list is handed over as a supplier, together with the expected total of 21.
        Offline.failPage2ThenRetry(() -> list, 21);
    }

    @Test
    public void runningCampaignShowsDaysLeftRefreshesAndSignUpDials() {
        CampaignInfoActivity campaign = open(1);
        JsonObject data = TestApi.get("Activity/detail?activity_id=1").getAsJsonObject("data");
        View root = campaign.getWindow().getDecorView();
        assertEquals(data.get("title").getAsString(), text(root, R.id.tv_ac_campaign_name));
        assertEquals("开始时间：" + data.get("start_time").getAsString(), text(root, R.id.tv_ac_campaign_date));
        // A running campaign's days left is built from activity_status as an integer placed
        // between a fixed prefix and suffix.
        assertEquals("剩余" + data.get("activity_status").getAsInt() + "天", text(root, R.id.tv_ac_campaign_surplus_date));
        assertTrue(text(root, R.id.tv_ac_campaign_content).startsWith("七月至八月"));
        View signUp = campaign.findViewById(R.id.btn_ac_campaign_go_to_sign_up);
        assertTrue(signUp.isClickable() && signUp.isSelected());
        signUp.performClick();
        Intent dial = shadowOf(campaign).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Sign-up hands the phone number to the dialer as a tel: URI.
        assertEquals("tel:12345678900", dial.getDataString());

        TextView name = campaign.findViewById(R.id.tv_ac_campaign_name);
        // Blanking the name first means the later equality proves that the refresh refilled it,
        // not that the old text was kept.
        name.setText("");
        SwipeRefreshLayout refresh = campaign.findViewById(R.id.srl_ac_campaign);
        refresh.setRefreshing(true);
        // performClick cannot trigger a pull-to-refresh. So after setRefreshing(true) mimics the
        // gesture, the listener held in SwipeRefreshLayout's private mListener field is read by
        // reflection and called directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The refresh counts as finished once the screen turns the spinner off.
        TestApi.waitFor(() -> !refresh.isRefreshing());
        assertEquals(data.get("title").getAsString(), name.getText().toString());
    }

    @Test
    public void expiredCampaignCannotSignUp() {
        CampaignInfoActivity campaign = open(4);
        assertEquals("已过期", text(campaign.getWindow().getDecorView(), R.id.tv_ac_campaign_surplus_date));
        View signUp = campaign.findViewById(R.id.btn_ac_campaign_go_to_sign_up);
        // An expired campaign leaves sign-up neither clickable nor selected.
        assertFalse(signUp.isClickable() || signUp.isSelected());
    }

    @Test
    public void shareToFriendAndMomentsGoesToWeChatSdk() {
        CampaignInfoActivity campaign = open(1);
        for (int target : new int[]{R.id.wx_frend_share, R.id.wx_moments_share}) {
            // Logs are cleared each round, so the sendReq failure found below belongs to this
            // target's click and not to the previous one.
            ShadowLog.clear();
            // On this screen, the toolbar icon with the search id opens the share dialog.
            campaign.findViewById(R.id.iv_toolbar_search).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
            dialog.findViewById(target).performClick();
            assertFalse(dialog.isShowing());
            // A failed sendReq logged by the WeChat SDK's tag shows that the share request reached
            // the SDK; picking a target also closes the dialog.
            assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                    .anyMatch(log -> log.msg.contains("sendReq failed")));
        }
    }

    @Test
    public void unknownCampaignShowsServerInfo() {
        TestApi.start();
        GoldfingerApplication.applicationInstance.initSDK();
        Intent intent = new Intent().putExtra("START_ACTIVITY_DETAIL_IDKEY", 999);
        CampaignInfoActivity campaign = Robolectric.buildActivity(CampaignInfoActivity.class, intent).setup().get();
        // Waits for any toast, then checks that it carries the server's message for a missing
        // campaign.
        TestApi.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
        campaign.findViewById(R.id.iv_toolbar_search).performClick(); // no detail: nothing to share
        // getLatestDialog may return null here. Null is not a ShareDialog, so this check also
        // passes when no dialog opened at all.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }
}
