/*
 * Tests TuningTableActivity with a simulated microphone. Robolectric's ShadowAudioRecord source
 * provider hands every recorder the tone source, which sleeps 200 ms per read and fills the buffer
 * with a sine at hz. The provider also records each distinct AudioRecord in first-seen order and
 * counts how often it was asked for each one; reads(i) exposes that count, so the tests can tell
 * when a recorder is live and whether a second one was opened. Reads may run off the test thread,
 * hence the volatile frequency and the concurrent collections. The After hook swaps in a source
 * whose reads fail, so such reading stops.
 */
package goldfinger.btten.com.tools;

import android.content.pm.PackageManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.widget.TextView;

import com.yanzhenjie.permission.PermissionActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import goldfinger.btten.com.R;
import goldfinger.btten.com.TestApi;
import goldfinger.btten.com.ui.activity.midea.TuningTableActivity;

/** The tuner listens to the microphone (Robolectric's AudioRecord) and names the open string it hears. */
@RunWith(RobolectricTestRunner.class)
public class TunerTest {

    /** What the microphone hears, in Hz. */
    private volatile double hz;
    /**
     * The sample index runs on across reads, so the sine stays continuous from one buffer to the
     * next.
     */
    private long sample;
    private final List<AudioRecord> records = new CopyOnWriteArrayList<>();
    private final Map<AudioRecord, Integer> reads = new ConcurrentHashMap<>();

    /** The microphone delivers a sine of hz as 16-bit samples, a buffer each 200 ms. */
    private final ShadowAudioRecord.AudioRecordSource tone = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupted sleep makes the read report -1.
                return -1;
            }
            // Each sample takes two bytes, low byte first, at amplitude 12000 and a 44100 Hz
            // sample rate; the i + 1 < size test skips a trailing odd byte. At 440 Hz one period
            // is about 44100 / 440 ≈ 100 samples.
            for (int i = 0; i + 1 < size; i += 2, sample++) {
                short v = (short) (12000 * Math.sin(2 * Math.PI * hz * sample / 44100));
                data[offset + i] = (byte) v;
                data[offset + i + 1] = (byte) (v >> 8);
            }
            return size;
        }
    };

    /** How often the i-th recorder opened has been read. */
    private int reads(int i) {
        // A recorder that has not yet been opened counts as 0 reads.
        return i < records.size() ? reads.getOrDefault(records.get(i), 0) : 0;
    }

    @Before
    public void microphone() {
        ShadowAudioRecord.setSourceProvider(record -> {
            // Checking contains before add keeps each recorder once, in the order it was first
            // seen.
            if (!records.contains(record)) records.add(record);
            reads.merge(record, 1, Integer::sum);
            return tone;
        });
    }

    @After
    public void endMicrophone() {
        // a failed read ends any dispatcher still reading
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return -1;
            }
        });
    }

    @Test
    public void withoutTheRecordPermissionItToasts() {
        TuningTableActivity tuner = Robolectric.buildActivity(TuningTableActivity.class).setup().get();
        Intent ask = shadowOf(tuner).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        Robolectric.buildActivity(PermissionActivity.class, ask).setup().get()
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请授予APP录音权限后重新使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pitchesQueuedBehindAMatchRestartTheMicrophoneOnceAndNotAfterLeaving() throws InterruptedException {
        // Granting RECORD_AUDIO up front means no permission screen is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        hz = 440;
        ActivityController<TuningTableActivity> controller = Robolectric.buildActivity(TuningTableActivity.class).setup();
        TuningTableActivity tuner = controller.get();
        TestApi.waitFor(() -> reads(0) >= 1);
        tuner.updateDisplay(110f); // two A2s queued on the main thread: the first pauses the capture
        tuner.updateDisplay(110f);
        // Two seconds of idling run both queued updates and the delayed restart; the test then
        // waits for a second recorder to be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestApi.waitFor(() -> reads(1) >= 1);
        controller.pause().stop().destroy();
        tuner.updateDisplay(110f); // one still queued when the screen is left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The extra sleep gives a late restart time to open a recorder. Still exactly two
        // recorders, both stopped, shows the update queued after leaving restarted nothing.
        Thread.sleep(500);
        assertEquals(2, records.size());
        for (AudioRecord record : records) assertEquals(AudioRecord.RECORDSTATE_STOPPED, record.getRecordingState());
    }

    @Test
    public void aPlayedStringShowsItsNameAndLeavingClosesTheMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        hz = 440; // A4, no open string: it keeps listening
        ActivityController<TuningTableActivity> controller = Robolectric.buildActivity(TuningTableActivity.class).setup();
        TuningTableActivity tuner = controller.get();
        TextView name = tuner.findViewById(R.id.tv_tuningtable_musicname);
        TestApi.waitFor(() -> reads(0) >= 3);
        // With no open string matching 440 Hz, the name stays empty after three reads.
        assertEquals("", name.getText().toString());

        hz = 110;
        // At 110 Hz the name becomes A2, the state label shows its expected text, the needle gets
        // an animation, and the first recorder is stopped.
        TestApi.waitFor(() -> "A2".equals(name.getText().toString()));
        assertEquals("标准", ((TextView) tuner.findViewById(R.id.tv_tuning_table_state)).getText().toString());
        assertNotNull(tuner.findViewById(R.id.iv_tuning_table_dashborad_hand).getAnimation());
        assertEquals(AudioRecord.RECORDSTATE_STOPPED, records.get(0).getRecordingState()); // paused on a match

        hz = 440;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // listens again after 2 s
        // Listening resumes on a new AudioRecord rather than the first one, so the wait is for a
        // second recorder read twice.
        TestApi.waitFor(() -> records.size() == 2 && reads(1) >= 2);
        controller.pause().stop().destroy();
        // After destroy, every recorder opened is in the stopped state.
        for (AudioRecord record : records) assertEquals(AudioRecord.RECORDSTATE_STOPPED, record.getRecordingState());
    }
}
