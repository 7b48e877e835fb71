/*
 * A RelativeLayout inflates a one-track music bar (toggle button, title, seek bar, elapsed and
 * total time) and keeps it in step with the player returned by
 * CustomExoMP3Player.getCustomExoMP3Player(). A click on the toggle only flips its selected state
 * and tells the listener; the bar itself changes only when play(), pause() or stop() is called
 * from outside. play() starts a runnable on a shared handler that reads position and duration once
 * a second, and pause() and stop() remove it. Dragging the seek bar halts that loop and, on
 * release, either seeks the player and restarts the loop or snaps the bar back to zero.
 */
package torvivik.btten.com.mediaplayer.CustomView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import torvivik.btten.com.R;
import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.customview.myseekbar.IndicatorSeekBar;
import torvivik.btten.com.customview.myseekbar.OnSeekChangeListener;
import torvivik.btten.com.customview.myseekbar.SeekParams;
import torvivik.btten.com.mediaplayer.CustomMediaPlayer.CustomExoMP3Player;

public class JZMusicPlayView extends RelativeLayout {
    private final ImageView iv_music_control;
    private final TextView iv_music_play_name, tv_music_play_currenttime, tv_music_play_alltime;
    private final IndicatorSeekBar sb_music_play_prog;
    private OnJZMusicPlayViewListener onJZMusicPlayViewListener;
    /**
     * Set true by play() and false by stop(); pause() leaves it as it is, so a drag made after
     * pause() still seeks the player.
     */
    private boolean isPlaying;//是否正在播放
    /**
     * Only stored by setMusicInfo and handed back by getMusicUrl; nothing in this view plays it.
     */
    private String musicUrl;//音频地址

    public String getMusicUrl() {
        return musicUrl;
    }

    public JZMusicPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's children to this view, so the lookups
        // below search this view's own subtree.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_music_play, this);
        iv_music_control = inflate.findViewById(R.id.iv_music_control);
        iv_music_play_name = inflate.findViewById(R.id.iv_music_play_name);
        sb_music_play_prog = inflate.findViewById(R.id.sb_music_play_prog);
        tv_music_play_currenttime = inflate.findViewById(R.id.tv_music_play_currenttime);
        tv_music_play_alltime = inflate.findViewById(R.id.tv_music_play_alltime);
        // Runs after every view field is assigned, because both listeners read those fields.
        initListener();
    }

    private void initListener() {
        iv_music_control.setOnClickListener(onClickListener);
        sb_music_play_prog.setOnSeekChangeListener(onSeekChangeListener);
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The state is flipped first, so the branch below reads the new state: an unselected
            // button becomes selected and reports a play click.
            iv_music_control.setSelected(!iv_music_control.isSelected());
            if (iv_music_control.isSelected()) {
                if (onJZMusicPlayViewListener != null)
                    onJZMusicPlayViewListener.onPlayClickListener(JZMusicPlayView.this);
            } else {
                if (onJZMusicPlayViewListener != null)
                    onJZMusicPlayViewListener.onPauseClickListener(JZMusicPlayView.this);
            }
        }
    };

    /**
     * Only the title and URL change; times and progress keep whatever the last track left until
     * stop() resets them.
     */
    public void setMusicInfo(String musicUrl, String musicName) {
        iv_music_play_name.setText(musicName);
        this.musicUrl = musicUrl;
    }

    /**
     * Shared handler from CommonUtils; every runnable post and removal in this view goes through
     * it.
     */
    private Handler handler = CommonUtils.getHandler();

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The duration is read only while the total-time text still equals the placeholder
            // string, which stop() puts back. So it is fetched on the first tick after a stop, and
            // later ticks skip this block. For example, a duration of 185000 sets the bar maximum
            // to 185000 and shows the formatted time.
            if (getResources().getString(R.string.play_music_common_time).equals(tv_music_play_alltime.getText().toString())) {
                long duration = CustomExoMP3Player.getCustomExoMP3Player().getDuration();
                tv_music_play_alltime.setText(CommonUtils.parseTimeToString((int) duration));
                sb_music_play_prog.setMax((int) duration);
            }
            // The position is cast to int so it lands in the same units as the maximum set above.
            int Position = (int) CustomExoMP3Player.getCustomExoMP3Player().getCurrentPosition();
            tv_music_play_currenttime.setText(CommonUtils.parseTimeToString(Position));
            sb_music_play_prog.setProgress(Position);
            // The runnable reposts itself, so it keeps ticking until some call to removeCallbacks
            // removes it.
            handler.postDelayed(this, 1000);//每隔1s执行
        }
    };

    public void play() {
        iv_music_control.setSelected(true);
        // Removing before posting keeps repeated play() calls from stacking two loops that would
        // each tick once a second.
        handler.removeCallbacks(runnable);
        // post() rather than postDelayed(), so the first update does not wait a full second.
        handler.post(runnable);
        isPlaying = true;
    }

    public void pause() {
        iv_music_control.setSelected(false);
        handler.removeCallbacks(runnable);
    }

    public void stop() {
        iv_music_control.setSelected(false);
        handler.removeCallbacks(runnable);
        // Restoring the placeholder lets the next tick fetch the duration again for the next
        // track.
        tv_music_play_currenttime.setText(getResources().getString(R.string.play_music_common_time));
        tv_music_play_alltime.setText(getResources().getString(R.string.play_music_common_time));
        // Only progress is reset; the bar maximum keeps the previous track's duration until the
        // next tick replaces it.
        sb_music_play_prog.setProgress(0);
        isPlaying = false;
    }

    OnSeekChangeListener onSeekChangeListener = new OnSeekChangeListener() {
        @Override
        public void onSeeking(SeekParams seekParams) {

        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            // The loop stops during the drag so its ticks don't move the thumb away from the
            // user's finger.
            handler.removeCallbacks(runnable);
        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            // When playing, the player seeks to the released position and the loop starts again;
            // otherwise the bar snaps back to zero and the player is not touched.
            if (isPlaying) {
                CustomExoMP3Player.getCustomExoMP3Player().seekTo(sb_music_play_prog.getProgress());
                handler.post(runnable);
            } else {
                sb_music_play_prog.setProgress(0);
            }
        }
    };

    public void setOnJZMusicPlayViewListener(OnJZMusicPlayViewListener onJZMusicPlayViewListener) {
        this.onJZMusicPlayViewListener = onJZMusicPlayViewListener;
    }

    /**
     * Each callback receives the view that was clicked, so one listener can serve several bars and
     * read their URLs.
     */
    public interface OnJZMusicPlayViewListener {
        public void onPlayClickListener(JZMusicPlayView jzMusicPlayView);

        public void onPauseClickListener(JZMusicPlayView jzMusicPlayView);

    }

}
