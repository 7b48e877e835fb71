/*
 * Drives MetronomeActivity's play button, plus and minus buttons and seek bar while counting ticks
 * played through the SoundPool held in ECuetonePlay's static field. idle advances main-looper time
 * by exact milliseconds, so the tick counts pin the interval at 60000 / BPM milliseconds,
 * truncated to an integer. beat reports which beat indicator child is selected. press sends raw
 * DOWN and UP touch events rather than calling performClick.
 */
package goldfinger.btten.com.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import goldfinger.btten.com.R;
import goldfinger.btten.com.ui.activity.midea.MetronomeActivity;
import torvivik.btten.com.commonutils.ECuetonePlay;

/** The metronome ticks every 60000/BPM ms while playing; the buttons and the seek bar set the BPM. */
@RunWith(RobolectricTestRunner.class)
public class MetronomeTest {

    private MetronomeActivity metronome;
    private ShadowSoundPool pool;

    /**
     * Only playbacks of the metronome sound are counted, and the shadow's record was cleared after
     * setup.
     */
    private int ticks() {
        return pool.getResourcePlaybacks(R.raw.voice_metronome).size();
    }

    /**
     * Returns the index of the first selected child in the beat row, or -1 when none is selected.
     */
    private int beat() {
        ViewGroup beats = metronome.findViewById(R.id.ll_view_metronome_nextview);
        for (int i = 0; i < beats.getChildCount(); i++) {
            if (beats.getChildAt(i).isSelected()) return i;
        }
        return -1;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger pressing and lifting off the button. */
    private static void press(View button) {
        // Raw events are dispatched so a touch listener on the button sees the press; performClick
        // would not deliver touch events.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void playTicksAtTheBpmWhichTheButtonsAndTheSeekBarSet() {
        ActivityController<MetronomeActivity> controller = Robolectric.buildActivity(MetronomeActivity.class).setup();
        metronome = controller.get();
        // Clearing the shadow's played list leaves only this test's ticks in the count.
        pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(ECuetonePlay.class, "mSoundPool"));
        pool.clearPlayed();
        TextView rate = metronome.findViewById(R.id.tv_metronome_rate);
        View play = metronome.findViewById(R.id.btn_metronome_play);
        // Starting from 120, one plus and two minus presses give 119, and no tick plays while
        // stopped.
        assertEquals("120", rate.getText().toString());
        press(metronome.findViewById(R.id.iv_metronome_add));
        press(metronome.findViewById(R.id.iv_metronome_minus));
        press(metronome.findViewById(R.id.iv_metronome_minus));
        assertEquals("119", rate.getText().toString());
        assertEquals(0, ticks());

        play.performClick(); // 60000 / 119 = 504 ms
        // The first tick plays at once. 60000 / 119 truncates to 504, so nothing plays at 503 ms
        // and the second tick lands at exactly 504.
        idle(0);
        assertEquals(1, ticks());
        assertEquals(1, beat());
        idle(503);
        assertEquals(1, ticks());
        idle(1);
        assertEquals(2, ticks());
        assertEquals(2, beat());
        // Changing the BPM while playing ticks straight away, and the timing restarts with a 500
        // ms interval.
        press(metronome.findViewById(R.id.iv_metronome_add)); // a press while playing: 60000 / 120 = 500 ms
        idle(0);
        assertEquals(3, ticks());
        idle(500);
        assertEquals(4, ticks());

        SeekBar seekBar = metronome.findViewById(R.id.iv_metronome_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar); // dragging pauses
        seekBar.setProgress(60);
        // While dragging, the label follows the progress, but two seconds pass with no tick.
        idle(2000);
        assertEquals(4, ticks());
        assertEquals("60", rate.getText().toString());
        drag.onStopTrackingTouch(seekBar); // releasing resumes at 60000 / 60 ms
        // Releasing at 60 BPM ticks at once (5), and the next tick comes exactly 1000 ms later
        // (6).
        idle(999);
        assertEquals(5, ticks());
        idle(1);
        assertEquals(6, ticks());

        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(0);
        drag.onStopTrackingTouch(seekBar);
        // With a BPM of 0, five seconds pass with no tick.
        idle(5000);
        assertEquals(6, ticks());

        // Stopping the drag at 120 without a new start call still resumes play: one tick at once
        // and one at 500 ms make 8.
        seekBar.setProgress(120);
        drag.onStopTrackingTouch(seekBar);
        idle(500);
        assertEquals(8, ticks());
        play.performClick(); // play again stops
        assertFalse(play.isSelected());
        idle(2000);
        assertEquals(8, ticks());

        play.performClick();
        idle(0);
        assertEquals(9, ticks());
        // Taking the activity to destroy stops the ticks as well.
        controller.pause().stop().destroy(); // leaving stops
        idle(2000);
        assertEquals(9, ticks());
    }

    @Test
    public void theButtonsStepWithin0And380() {
        metronome = Robolectric.buildActivity(MetronomeActivity.class).setup().get();
        TextView rate = metronome.findViewById(R.id.tv_metronome_rate);
        SeekBar seekBar = metronome.findViewById(R.id.iv_metronome_seekbar);
        // The buttons stay within the seek bar's range: at 0 minus leaves 0, at 380 plus leaves
        // 380, and minus still steps down to 379.
        seekBar.setProgress(0);
        press(metronome.findViewById(R.id.iv_metronome_minus));
        assertEquals("0", rate.getText().toString());
        seekBar.setProgress(380);
        press(metronome.findViewById(R.id.iv_metronome_add));
        assertEquals("380", rate.getText().toString());
        press(metronome.findViewById(R.id.iv_metronome_minus));
        assertEquals("379", rate.getText().toString());
    }
}
