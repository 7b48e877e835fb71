/*
 * A tempo control made of a seek bar, a number label and minus and plus buttons, all editing one
 * progress value. A button tap steps the value by one and pushes it to the bar, and the bar's
 * change callback writes the value back and refreshes the label, so both paths end up in the same
 * field. Button presses are sent through the seek bar's start and stop callbacks. A listener set
 * through setOnMetronomeRegulationListener therefore gets a start and then a stop carrying the new
 * value, whichever control the user touched.
 */
package torvivik.btten.com.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import torvivik.btten.com.R;

/**
 * 节拍器调节Seekbar
 */
public class MetronomeRegulationView extends RelativeLayout {
    private ImageView mIv_metronome_minus;
    private ImageView mIv_metronome_add;
    private SeekBar mIv_metronome_seekbar;
    private TextView mTv_metronome_rate;
    /**
     * Mirrors the bar's position. It is read from the bar at construction so the label starts in
     * step with it.
     */
    private int progress;
    private OnMetronomeRegulationListener onMetronomeRegulationListener;

    public void setOnMetronomeRegulationListener(OnMetronomeRegulationListener onMetronomeRegulationListener) {
        this.onMetronomeRegulationListener = onMetronomeRegulationListener;
    }

    /**
     * Start fires on touch-down or drag start. Stop passes the value as it stands after the
     * change.
     */
    public interface OnMetronomeRegulationListener {
        public void onStartTrackingListener();

        public void onStopTrackingListener(int progress);
    }

    public MetronomeRegulationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootVew = LayoutInflater.from(context).inflate(R.layout.view_metronome_regulation_layout, this);
        mIv_metronome_minus = rootVew.findViewById(R.id.iv_metronome_minus);
        mTv_metronome_rate = rootVew.findViewById(R.id.tv_metronome_rate);
        mIv_metronome_add = rootVew.findViewById(R.id.iv_metronome_add);
        mIv_metronome_seekbar = rootVew.findViewById(R.id.iv_metronome_seekbar);
        progress = mIv_metronome_seekbar.getProgress();
        mTv_metronome_rate.setText(String.valueOf(progress));

        initListener();
    }

    private void initListener() {
        mIv_metronome_minus.setOnClickListener(onClickListener);
        mIv_metronome_add.setOnClickListener(onClickListener);
        mIv_metronome_minus.setOnTouchListener(onTouchListener);
        mIv_metronome_add.setOnTouchListener(onTouchListener);
        mIv_metronome_seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Steps the value by one, clamped to the range 0 to 380. Plus does nothing at 380, and minus
     * does nothing at 0.
     */
    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_metronome_minus) {
                if (progress > 0) {
                    progress--;
                }
            } else if (id == R.id.iv_metronome_add) {
                if (progress < 380) {
                    progress++;
                }
            }
            // The label is set here as well, because the bar calls onProgressChanged only when its
            // value actually changes.
            mTv_metronome_rate.setText(String.valueOf(progress));
            // SeekBar clamps the value to its own max. When that clamp changes it,
            // onProgressChanged writes the clamped value back into the field.
            mIv_metronome_seekbar.setProgress(progress);
        }
    };

    /**
     * Makes a button press look like a seek-bar drag: ACTION_DOWN reports start, ACTION_UP steps
     * the value and then reports stop. Returning true consumes every event, so performClick is the
     * only route to onClick.
     */
    OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any other action, such as a move, has no effect here but is still consumed by the
            // true return below.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    onSeekBarChangeListener.onStartTrackingTouch(mIv_metronome_seekbar);
                }
                    break;
                case MotionEvent.ACTION_UP: {
                    int id = v.getId();
                    if (id == R.id.iv_metronome_minus) {
                        mIv_metronome_minus.performClick();
                    } else if (id == R.id.iv_metronome_add) {
                        mIv_metronome_add.performClick();
                    }
                    // Runs after performClick, so onStopTrackingListener gets this press's value.
                    onSeekBarChangeListener.onStopTrackingTouch(mIv_metronome_seekbar);
                }
                    break;
            }
            return true;
        }
    };

    /**
     * This one listener serves both real drags on the bar and the simulated drags from the
     * buttons.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // With no listener set, start and stop events are simply dropped. The value is still
            // tracked.
            if (onMetronomeRegulationListener != null) {
                onMetronomeRegulationListener.onStopTrackingListener(getProgress());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (onMetronomeRegulationListener != null) {
                onMetronomeRegulationListener.onStartTrackingListener();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
            // The qualified name is needed because the parameter hides the field of the same name.
            MetronomeRegulationView.this.progress = progress;
            mTv_metronome_rate.setText(String.valueOf(progress));
        }
    };

    public int getProgress() {
        return progress;
    }
}
