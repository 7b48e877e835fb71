package goldfinger.btten.com.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import goldfinger.btten.com.R;
import goldfinger.btten.com.ui.activity.user.ForgetPsdActivity;

/** The toolbar works even where the screen's own onClick does nothing (ForgetPsdActivity). */
@RunWith(RobolectricTestRunner.class)
public class ToolBarActivityTest {

    @Test
    public void rightTextSubmitsAndBackFinishes() {
        ForgetPsdActivity activity = Robolectric.buildActivity(ForgetPsdActivity.class).setup().get();
        View right = activity.findViewById(R.id.tv_toolbar_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_toolbar_search).getVisibility());
        right.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_toolbar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
