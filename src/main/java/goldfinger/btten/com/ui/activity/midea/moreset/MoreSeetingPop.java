/*
 * A popup anchored below a given view that lets the user pick loop or single play mode and one of
 * four playback speeds, then apply them. The constructor inflates the layout and sizes the window
 * to the anchor's measured width. On opening, showPop reloads both settings from SPUtils so the
 * labels match the stored values. The mode and speed rows change only the in-memory fields and
 * labels. Only the save button pushes the values to the CustomExoMP3Player singleton, writes them
 * back under the same two keys and dismisses, so unsaved choices are dropped at the next opening.
 */
package goldfinger.btten.com.ui.activity.midea.moreset;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import goldfinger.btten.com.R;

import torvivik.btten.com.LibaryApplication;
import torvivik.btten.com.commonutils.SPUtils;
import torvivik.btten.com.mediaplayer.CustomMediaPlayer.CustomExoMP3Player;
import torvivik.btten.com.mediaplayer.CustomMediaPlayer.MoreSeetingConstant;

/**
 *   More设置pop
 */

public class MoreSeetingPop extends PopupWindow implements View.OnClickListener {
    private final Context mContext;
    private final View showLocationView;
    /**
     * Anchor position on screen, captured once at construction. On Android N and later showPop
     * uses half its x as the horizontal offset: an anchor at x=200 gives an offset of 100.
     */
    private int[] location;
    private TextView mTv_play_mode, mTv_play_speed;
    /**
     * Working copies of the two settings. showPop resets them from preferences each time the popup
     * opens, so they only outlive a dismissal until the next showPop.
     */
    private int playmod;
    private int playSpeed;

    public MoreSeetingPop(Context mContext, View showLocationView) {
        super(mContext);
        this.mContext = mContext;
        this.showLocationView = showLocationView;
        initPopupwindow();
    }

    private void initPopupwindow() {
        View sampleView = LayoutInflater.from(mContext).inflate(R.layout.pop_media_more_set, null);
        location = new int[2];
        // Position and measured width are read only here and never refreshed. The anchor must
        // already be laid out, or both the offset and the popup width come from unmeasured values.
        showLocationView.getLocationOnScreen(location);
        int width = showLocationView.getMeasuredWidth();
        setContentView(sampleView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // On older Android versions a PopupWindow dismisses on an outside touch only when it has a
        // background, so a transparent drawable is set rather than none.
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
        setAnimationStyle(R.style.view_select_pop_anim);
        initView(sampleView);
    }

    private void initView(View sampleView) {
        // The background view has no handler of its own: its click is routed through onClick,
        // which dismisses without saving.
        View view = sampleView.findViewById(R.id.view_popfilter_bg);
        RelativeLayout rl_play_mode = sampleView.findViewById(R.id.rl_play_mode);
        mTv_play_mode = sampleView.findViewById(R.id.tv_play_mode);
        RelativeLayout rl_play_speed = sampleView.findViewById(R.id.rl_play_speed);
        mTv_play_speed = sampleView.findViewById(R.id.tv_play_speed);
        TextView tv_save = sampleView.findViewById(R.id.tv_play_media_setsave);

        view.setOnClickListener(this);
        rl_play_mode.setOnClickListener(this);
        rl_play_speed.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    public void showPop() {
        // Acts as a toggle: calling it while the popup is showing closes it instead of reopening
        // it.
        if (this.isShowing()) {
            this.dismiss();
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                showAsDropDown(showLocationView);
            } else {
                showAsDropDown(showLocationView, location[0] / 2, 0, Gravity.BOTTOM);
            }
            // With nothing stored, the defaults are single mode and 1x speed.
            playmod = SPUtils.getInt(LibaryApplication.libaryApplication, "MOESEETING_PLAYMODE", MoreSeetingConstant.MOESEETING_PLAYMODE_SING);
            playSpeed = SPUtils.getInt(LibaryApplication.libaryApplication, "MOESEETING_PLAYSPEED", MoreSeetingConstant.MOESEETING_PLAYSPEED_YI);
            mTv_play_mode.setText(playmod == MoreSeetingConstant.MOESEETING_PLAYMODE_LOOP ? "循环" : "单次");
            // Any stored value other than the three named speed constants is labelled "2x".
            mTv_play_speed.setText(playSpeed == MoreSeetingConstant.MOESEETING_PLAYSPEED_LINGDIANWU ? "0.5x" : playSpeed == MoreSeetingConstant.MOESEETING_PLAYSPEED_YI ? "1x" :
                    playSpeed == MoreSeetingConstant.MOESEETING_PLAYSPEED_YIDIANWU ? "1.5x" : "2x");
        }
    }


    /**
     * 2 3 4 5
     * 0.5 1 1.5 2
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_popfilter_bg:
                dismiss();
                break;
            case R.id.rl_play_mode:
                // Flips between the two modes. Any value that is not loop becomes loop.
                playmod = playmod == MoreSeetingConstant.MOESEETING_PLAYMODE_LOOP ? MoreSeetingConstant.MOESEETING_PLAYMODE_SING : MoreSeetingConstant.MOESEETING_PLAYMODE_LOOP;
                mTv_play_mode.setText(playmod == MoreSeetingConstant.MOESEETING_PLAYMODE_LOOP ? "循环" : "单次");
                break;
            case R.id.rl_play_speed:
                // Steps through the speeds in the cycle 0.5x → 1x → 1.5x → 2x → 0.5x. A value
                // matching none of the four cases stays unchanged.
                switch (playSpeed) {
                    case MoreSeetingConstant.MOESEETING_PLAYSPEED_LINGDIANWU:
                        playSpeed = MoreSeetingConstant.MOESEETING_PLAYSPEED_YI;
                        break;
                    case MoreSeetingConstant.MOESEETING_PLAYSPEED_YI:
                        playSpeed = MoreSeetingConstant.MOESEETING_PLAYSPEED_YIDIANWU;
                        break;
                    case MoreSeetingConstant.MOESEETING_PLAYSPEED_YIDIANWU:
                        playSpeed = MoreSeetingConstant.MOESEETING_PLAYSPEED_ER;
                        break;
                    case MoreSeetingConstant.MOESEETING_PLAYSPEED_ER:
                        playSpeed = MoreSeetingConstant.MOESEETING_PLAYSPEED_LINGDIANWU;
                        break;
                }
                mTv_play_speed.setText(playSpeed == MoreSeetingConstant.MOESEETING_PLAYSPEED_LINGDIANWU ? "0.5x" : playSpeed == MoreSeetingConstant.MOESEETING_PLAYSPEED_YI ? "1x" :
                        playSpeed == MoreSeetingConstant.MOESEETING_PLAYSPEED_YIDIANWU ? "1.5x" : "2x");
                break;
            case R.id.tv_play_media_setsave:
                // The player receives the values first, and only then are they persisted, using
                // the same keys showPop reads.
                CustomExoMP3Player.getCustomExoMP3Player().setLoopMode(playmod == MoreSeetingConstant.MOESEETING_PLAYMODE_LOOP);
                // Uses the same mapping as the label, so any unmatched value becomes speed 2.
                CustomExoMP3Player.getCustomExoMP3Player().
                        setSpeed( playSpeed == MoreSeetingConstant.MOESEETING_PLAYSPEED_LINGDIANWU ? 0.5f : playSpeed == MoreSeetingConstant.MOESEETING_PLAYSPEED_YI ? 1.0f:playSpeed == MoreSeetingConstant.MOESEETING_PLAYSPEED_YIDIANWU ? 1.5f : 2);

                SPUtils.put(LibaryApplication.libaryApplication, "MOESEETING_PLAYMODE", playmod);
                SPUtils.put(LibaryApplication.libaryApplication, "MOESEETING_PLAYSPEED", playSpeed);
                dismiss();
                break;
        }
    }

}
