/*
 * Turns live microphone pitch into a tuner display once the record-audio permission is granted. A
 * CaptureThread sends each detection to the pitch handler, which passes the frequency to the UI
 * thread. There, updateDisplay maps it to a named pitch, shows the name and drives the dashboard
 * meter and pointer. Each match closes capture, and a runnable on the shared handler restarts the
 * same thread two seconds later. If the permission is denied, only a toast is shown and capture
 * never starts.
 */
package goldfinger.btten.com.ui.activity.midea;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchDetectionResult;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.customview.TuningTableDashBoardView;
import torvivik.btten.com.mediaplayer.tuningtable.CaptureThread;
import torvivik.btten.com.mediaplayer.tuningtable.Pitch;
import torvivik.btten.com.mediaplayer.tuningtable.Tuning;

import java.util.List;

public class TuningTableActivity extends ToolBarActivity {
    private TextView tv_tuningtable_musicname;
    private TuningTableDashBoardView ac_tuningtable_tdb;

    @Override
    protected void iv_toolbar_searchClick() {

    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tuning_table;
    }

    @Override
    protected void initView() {
        setToolTitle(getResources().getString(R.string.ac_tuning_table_title));
        setRightDontShow();
        tv_tuningtable_musicname = findView(R.id.tv_tuningtable_musicname);
        ac_tuningtable_tdb = findView(R.id.ac_tuningtable_tdb);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Capture starts only from the grant callback, so nothing records until the permission is
        // given.
        startcheckPermission();
    }

    private void startcheckPermission() {
        AndPermission.with(this)
                .permission("android.permission.RECORD_AUDIO")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        startTuningTable();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // On denial captureThread stays null, and the toast asks the user to grant
                        // the permission and come back.
                        CommonUtils.showToast(GoldfingerApplication.applicationInstance, "请授予APP录音权限后重新使用");
                    }
                }).start();
    }

    private void startTuningTable() {
        // One CaptureThread object is created per grant; later restarts call start on this same
        // object with the same handler.
        captureThread = new CaptureThread();
        captureThread.start(pitchDetectionHandler);
    }

    private CaptureThread captureThread;
    PitchDetectionHandler pitchDetectionHandler = new PitchDetectionHandler() {
        @Override
        public void handlePitch(PitchDetectionResult pitchDetectionResult, AudioEvent audioEvent) {
            // The pitch is final so the Runnable can capture it, and views are updated only after
            // the hop to the UI thread.
            final float pitchInHz = pitchDetectionResult.getPitch();
            Log.d("TuningTableActivitsy", "pitchInHz:" + pitchInHz);

            CommonUtils.runOnuiThread(new Runnable() {
                @Override
                public void run() {
                    updateDisplay(pitchInHz);
                }
            });
        }
    };

    public void updateDisplay(float pitchInHz) {
        // TarsosDSP reports -1 when no pitch was found, so the display keeps its last reading.
        if (pitchInHz == -1)
            return;
        Pitch pitchByFF = Tuning.getPitchByFF(pitchInHz);
        Log.d("PTuneActivitssy", "pitchByIndex:" + pitchByFF + "===frequency==" + pitchInHz);

        String pitchName = pitchByFF.getPitchName();
        float frequency = pitchByFF.getFrequency();
        // A frequency that maps to no named pitch is ignored, and capture keeps running.
        if (TextUtils.isEmpty(pitchName)) {
            return;
        } else {
            // After a match, capture closes and restarts 2000 ms later, so the shown note holds
            // for two seconds. A result queued behind the match moves that one restart rather
            // than adding another.
            captureThread.close();
            CommonUtils.getHandler().removeCallbacks(runnable);
            CommonUtils.getHandler().postDelayed(runnable, 2000);//两秒后重启录制
            tv_tuningtable_musicname.setText(pitchName);
            // The meter gets the matched pitch's reference frequency, while the pointer is rotated
            // by the measured frequency.
            ac_tuningtable_tdb.setMeterData(frequency);
            ac_tuningtable_tdb.pointerRotation(pitchInHz);
        }


    }

    /**
     * Capture is restarted with the same detection handler, unless the activity has been destroyed
     * by then.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed()) captureThread.start(pitchDetectionHandler);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending restart is removed before closing, and one a result still queued here
        // posts finds the screen destroyed, so capture cannot restart after destroy.
        // captureThread is null if permission was never granted.
        CommonUtils.getHandler().removeCallbacks(runnable);
        if (captureThread != null)
            captureThread.close();
    }
}
