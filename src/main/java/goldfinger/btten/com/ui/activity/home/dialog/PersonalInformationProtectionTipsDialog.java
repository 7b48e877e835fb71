/*
 * Shows a consent dialog that cannot be cancelled. Its body text carries two tappable links, and
 * each link opens RegistProtocolActivity with that link's address. The two buttons are told apart
 * by the text they currently show. In the first stage, agree notifies the listener and dismisses,
 * while disagree only switches the dialog to a second stage. The second stage is shorter, has new
 * button labels and uses the second body text. There, either button notifies the listener and
 * dismisses.
 */
package goldfinger.btten.com.ui.activity.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import goldfinger.btten.com.R;
import goldfinger.btten.com.ui.activity.user.RegistProtocolActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.spannabletext.ITextListener;
import torvivik.btten.com.spannabletext.SpannableText;

/**
 * 隐私协议弹框
 */

public class PersonalInformationProtectionTipsDialog extends Dialog implements ITextListener, View.OnClickListener {

    private AppCompatTextView mTvPersonalInformationProtectionTips;
    private TextView mTvPersonalInformationProtectionAgree;
    private TextView mTvPersonalInformationProtectionDisagree;
    /**
     * Optional. When it is null, the buttons still dismiss or switch stage without notifying
     * anyone.
     */
    private OnTipsDialogButtonClickListener listener;

    public void setListener(OnTipsDialogButtonClickListener listener) {
        this.listener = listener;
    }

    public PersonalInformationProtectionTipsDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_personal_information_protection_tips);
        // Back presses and outside taps do not close the dialog, so the buttons are the only way
        // out.
        setCancelable(false);
        // Converts 360dp to pixels for the device density. The second stage later shrinks the
        // window to 330dp.
        setHeight((int) CommonUtils.dp2PX(context, 360f));
        initView();
    }

    /**
     * Changes only the window height and keeps the other layout attributes. Does nothing when the
     * dialog has no window.
     */
    public void setHeight(int height) {
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams layoutParams = win.getAttributes();
            layoutParams.height = height;
            win.setAttributes(layoutParams);
        }
    }

    private void initView() {
        mTvPersonalInformationProtectionTips = findViewById(R.id.tv_personal_information_protection_tips);
        mTvPersonalInformationProtectionAgree = findViewById(R.id.tv_personal_information_protection_agree);
        mTvPersonalInformationProtectionDisagree = findViewById(R.id.tv_personal_information_protection_disagree);
        mTvPersonalInformationProtectionAgree.setOnClickListener(this);
        mTvPersonalInformationProtectionDisagree.setOnClickListener(this);
        // true selects the first-stage body text.
        initSpannableText(true);
    }

    /**
     * Each call builds a new SpannableText with this dialog as its ITextListener, so taps on the
     * links arrive at onClickText. It passes the chosen body text, the two link labels and the two
     * addresses.
     */
    private void initSpannableText(boolean firstContext) {
        SpannableText spannableText = new SpannableText(getContext(), this);
        spannableText.setParam(
                getContext().getString(firstContext ? R.string.dialog_personal_information_content_text : R.string.dialog_personal_information_content_text2),
                "《用户协议》",
                "《隐私政策》",
                "http://agreements.example/gold_finger/introduction/protocol.html?tdsourcetag=s_pctim_aiomsg",
                "http://agreements.example/gold_finger/introduction/privacy.htm"
        );
        spannableText.setTargetStyle(R.color.pop_adapter_item_tv_productname_color, false);
        spannableText.setTextView(mTvPersonalInformationProtectionTips);
    }

    @Override
    public void onClickText(final String url) {
        RegistProtocolActivity.start(getContext(), url);
    }

    @Override
    public void onClick(View v) {
        // The cast holds because only the two TextView buttons are registered with this listener.
        TextView textView = (TextView) v;
        // Matching on the displayed text means that editing these string resources, or the labels
        // set in changeShowContent, changes which branch runs. Both agree labels lead to the same
        // result.
        if (getContext().getString(R.string.personal_information_protection_agree_text).contentEquals(textView.getText()) ||
                getContext().getString(R.string.personal_information_protection_agree_text2).contentEquals(textView.getText())) {
            if (listener != null) {
                listener.onAgreeClickListener();
            }
            dismiss();
        } else if (getContext().getString(R.string.personal_information_protection_disagree_text).contentEquals(textView.getText())) {
            // The first refusal neither notifies nor dismisses. It only moves the dialog to the
            // second stage.
            changeShowContent();
        } else if (getContext().getString(R.string.personal_information_protection_disagree_text2).contentEquals(textView.getText())) {
            if (listener != null) {
                listener.onDisagreeClickListener();
            }
            dismiss();
        }
    }

    /**
     * Second stage: 330dp height, the second pair of button labels and the second body text. After
     * this, a disagree tap matches the second disagree label and closes the dialog.
     */
    private void changeShowContent() {
        setHeight((int) CommonUtils.dp2PX(getContext(), 330f));
        mTvPersonalInformationProtectionAgree.setText(getContext().getString(R.string.personal_information_protection_agree_text2));
        mTvPersonalInformationProtectionDisagree.setText(getContext().getString(R.string.personal_information_protection_disagree_text2));
        initSpannableText(false);
    }


    public interface OnTipsDialogButtonClickListener {
        void onAgreeClickListener();

        void onDisagreeClickListener();
    }
}
