package torvivik.btten.com.mediaplayer.tuningtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureThreadTest {

    /** The microphone plays a sine of the given frequency as 16-bit little-endian samples. */
    private static void playTone(final double hz) {
        setSource(new ShadowAudioRecord.AudioRecordSource() {
            long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, sample++) {
                    short v = (short) (12000 * Math.sin(2 * Math.PI * hz * sample / 44100));
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
    }

    @After
    public void endMicrophone() {
        // a failed read ends the dispatcher's stream, so its thread stops
        setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return -1;
            }
        });
    }

    private static void setSource(ShadowAudioRecord.AudioRecordSource source) {
        ShadowAudioRecord.setSourceProvider(record -> source);
    }

    @Test
    public void a110HzToneFromTheMicrophoneIsTheA2String() throws Exception {
        playTone(110);
        final BlockingQueue<Float> pitches = new LinkedBlockingQueue<>();
        CaptureThread captureThread = new CaptureThread();
        captureThread.start((result, event) -> pitches.add(result.getPitch()));
        Float pitch = pitches.poll(20, TimeUnit.SECONDS);
        captureThread.close();
        assertNotNull(pitch);
        assertEquals(110f, pitch, 1f);
        assertEquals("A2", Tuning.getPitchByFF(pitch).getPitchName());
    }
}
