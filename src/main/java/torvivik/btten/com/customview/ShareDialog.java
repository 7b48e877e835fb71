/*
 * Bottom sheet with two share buttons that pass the stored title, content and a link made of
 * ShareUtil.WX_SHARE_URL_HOST plus tieziId to ShareUtil.share, then close the dialog.
 * showShareDialog is the entry point that fills those fields; calling show() alone leaves them
 * null or as set by the previous call.
 */
package torvivik.btten.com.customview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import torvivik.btten.com.R;
import torvivik.btten.com.commonutils.ShareUtil;

public class ShareDialog extends Dialog {
    private final TextView wx_frend_share;
    private final TextView wx_moments_share;

    public ShareDialog(Activity activity) {
        super(activity, R.style.share_Dialog);
        setContentView(R.layout.relay_platform);
        wx_frend_share = findViewById(R.id.wx_frend_share);
        wx_moments_share = findViewById(R.id.wx_moments_share);
        initListener();
    }

    private void initListener() {
        wx_frend_share.setOnClickListener(onShareClick);
        wx_moments_share.setOnClickListener(onShareClick);
    }

    private String tieziId;
    private String title;
    private String content;

    /**
     * The fields are only read when a share button is tapped, so setting them after show() still
     * reaches the listener.
     */
    public void showShareDialog(String title, String content, String tieziId) {
        show();
        this.title = title;
        this.content = content;
        this.tieziId = tieziId;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Applied after super.show(): bottom gravity, full width, and a height that wraps the
        // content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private View.OnClickListener onShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only two views get this listener, so any id other than the friend button is the
            // moments button.
            if (id == R.id.wx_frend_share) {
                ShareUtil.share(ShareUtil.WX_FRIEND, title, content, ShareUtil.WX_SHARE_URL_HOST + tieziId);
                ShareDialog.this.dismiss();
            } else {
                ShareUtil.share(ShareUtil.WX_MOMENTS, title, content, ShareUtil.WX_SHARE_URL_HOST + tieziId);
                ShareDialog.this.dismiss();
            }
        }
    };
}
