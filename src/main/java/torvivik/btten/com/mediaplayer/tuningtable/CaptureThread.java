package torvivik.btten.com.mediaplayer.tuningtable;

import android.os.Handler;
import android.os.HandlerThread;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.AudioProcessor;
import be.tarsos.dsp.io.android.AudioDispatcherFactory;
import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchProcessor;

/**
 * Captures microphone audio and runs pitch detection on its own thread, away from the main thread.
 */
public class CaptureThread {

    private AudioDispatcher dispatcher;

    private final Handler mHandler;

    private final int SAMPLE_RATE = 44100;

    private final int READ_BUFFERSIZE = 32 * 1024;

    private AudioProcessor audioProcessor ;

    public CaptureThread() {
        // The dispatcher's run loop blocks while reading audio, so it runs on this dedicated
        // looper thread.
        HandlerThread mHandlerThread = new HandlerThread(
                "Audio Dispatcher");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Detection results reach pitchDetectionHandler on the "Audio Dispatcher" thread, not the main
     * thread.
     */
    public void start(PitchDetectionHandler pitchDetectionHandler) {
        // 44100 Hz, 32768-sample buffers, zero overlap; PitchProcessor is given the same rate and
        // buffer size. A stopped dispatcher cannot run again, so each start opens the microphone.
        dispatcher = AudioDispatcherFactory.fromDefaultMicrophone(SAMPLE_RATE,READ_BUFFERSIZE,0);

        //AudioProcessor为音频处理接口
        audioProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.FFT_YIN, SAMPLE_RATE, READ_BUFFERSIZE, pitchDetectionHandler);

        //添加音频处理器
        dispatcher.addAudioProcessor(audioProcessor);

        //启动音频调度程序
        mHandler.post(dispatcher);
    }

    public void close() {
        dispatcher.removeAudioProcessor(audioProcessor);
        mHandler.removeCallbacks(dispatcher);
        // Ends the blocking run loop and releases the microphone (close also follows a match).
        if (!dispatcher.isStopped()) dispatcher.stop();
    }
}
