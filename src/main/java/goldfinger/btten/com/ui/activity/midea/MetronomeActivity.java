/*
 * Runs a metronome: the button toggles playing, and the regulation view supplies a tempo when a
 * drag ends. The tempo becomes a tick interval in milliseconds, and a runnable on a main-thread
 * Handler plays a cue sound, advances the beat view and reposts itself for as long as playing is
 * on and the interval is nonzero. Starting a drag or tapping the button cancels the pending tick,
 * so only one tick chain runs.
 */
package goldfinger.btten.com.ui.activity.midea;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import goldfinger.btten.com.R;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.ECuetonePlay;
import torvivik.btten.com.customview.MetronomeNextView;
import torvivik.btten.com.customview.MetronomeRegulationView;

public class MetronomeActivity extends ToolBarActivity {

    private MetronomeNextView mnv_metronome_showjiezou;
    private MetronomeRegulationView mrv_metronome_seeting;
    private Button btn_metronome_play;
    /**
     * The button and the runnable share this flag, and the runnable checks it on every tick, so
     * clearing it ends the chain at the next tick.
     */
    private boolean isPlaying;

    @Override
    protected void iv_toolbar_searchClick() {

    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_metronome;
    }

    @Override

    protected void initView() {
        setToolTitle(getResources().getString(R.string.ac_metronome_title));
        setRightDontShow();
        mnv_metronome_showjiezou = ((MetronomeNextView) findView(R.id.mnv_metronome_showjiezou));
        mrv_metronome_seeting = ((MetronomeRegulationView) findView(R.id.mrv_metronome_seeting));
        btn_metronome_play = ((Button) findView(R.id.btn_metronome_play));
    }

    @Override

    protected void initListener() {
        btn_metronome_play.setOnClickListener(onClickListener);
        mrv_metronome_seeting.setOnMetronomeRegulationListener(onMetronomeRegulationListener);
    }
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isPlaying = !isPlaying;
            btn_metronome_play.setSelected(isPlaying);
            // The pending tick is removed before any restart, so toggling quickly never leaves two
            // chains running.
            handler.removeCallbacks(runnable);
            if (isPlaying) {
                // Turning playing on reuses the release path, so the interval is computed from the
                // view's current progress and the first tick is posted at once.
                onMetronomeRegulationListener.onStopTrackingListener(mrv_metronome_seeting.getProgress());
            }
        }
    };


    MetronomeRegulationView.OnMetronomeRegulationListener onMetronomeRegulationListener = new MetronomeRegulationView.OnMetronomeRegulationListener() {
        @Override
        public void onStartTrackingListener() {
            // Ticking pauses while the control is being dragged and resumes with the new tempo on
            // release.
            handler.removeCallbacks(runnable);
        }

        @Override
        public void onStopTrackingListener(int speed) {
            if (speed != 0) {
                // The speed is ticks per minute, using integer division: 120 gives 500 ms, and 7
                // gives 8571 ms.
                interval = 60 * 1000 / speed;
            } else {
                // A speed of 0 sets the interval to 0, so the posted runnable runs once and makes
                // no tick.
                interval = 0;
            }
            // The tick is posted even when not playing; the runnable then does nothing.
            handler.post(runnable);
        }
    };

    private int interval = 0;
    /**
     * The Handler is created during field initialisation on the main thread, so every tick touches
     * views on the UI thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying && interval != 0) {
                eCuetonePlay.ePaly(ECuetonePlay.METRONOME);
                mnv_metronome_showjiezou.startNext();
                // The runnable reschedules itself, so the interval that was current when the chain
                // started governs every later tick.
                handler.postDelayed(this, interval);
            }

        }
    };
    private ECuetonePlay eCuetonePlay;

    @Override

    protected void initData() {
        eCuetonePlay = ECuetonePlay.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes any tick already queued return without sound.
        isPlaying = false;
        runnable = null;
    }
}
