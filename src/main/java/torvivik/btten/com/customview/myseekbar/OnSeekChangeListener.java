package torvivik.btten.com.customview.myseekbar;

/**
 * IndicatorSeekBar's callbacks: each progress change, and the start and end of a drag.
 */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
