/*
 * Wraps an inflated button in a RelativeLayout. Once started, it disables clicks and counts down
 * one step per second on a shared handler, then shows a resend label and becomes clickable again.
 * startCountdown, the runnable and stopCountDown share the second counter and the handler.
 */
package torvivik.btten.com.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import torvivik.btten.com.R;
import torvivik.btten.com.commonutils.CommonUtils;

/**
 * 验证Button
 */
public class GetYzmButtonView extends RelativeLayout {
    private final Button btn_getyzm;
    private int second;
    private final Handler handler;

    public GetYzmButtonView(Context context,AttributeSet attrs) {
        super(context,attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_get_yzm_button,this);
        btn_getyzm = rootView.findViewById(R.id.btn_getyzm);
        handler = CommonUtils.getHandler();
    }

    public void setGetYZMClickListener(OnClickListener listener) {
        btn_getyzm.setOnClickListener(listener);
    }

    public void startCountdown() {
        // The first post runs at once and pre-decrements, so the label goes 59, 58 … 0. The run
        // after "0秒", one second later, shows the resend text.
        second = 60;
        btn_getyzm.setClickable(false);
        handler.post(countdownRunnable);
    }

    public void stopCountDown() {
        // Drops any tick that is still pending. The runnable also calls this itself when it
        // reaches zero.
        handler.removeCallbacks(countdownRunnable);
        btn_getyzm.setClickable(true);
    }

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (second == 0) {
                btn_getyzm.setText("重新发送");
                stopCountDown();
                return;
            } else {
                btn_getyzm.setText(--second + "秒");
            }
            handler.postDelayed(this, 1000);
        }
    };
}
