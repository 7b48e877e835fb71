/*
 * Robolectric tests of Tuning.getPitchByFF, which maps a played frequency to one of six string
 * pitches from E2 to E4. A tone 4% sharp or flat of a string still finds that string. A tone of
 * 123.47 Hz, between A2 and D3, or 1000 Hz, above E4, gives an empty name and 0 Hz.
 */
package torvivik.btten.com.mediaplayer.tuningtable;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TuningTest {

    /**
     * The returned pitch's frequency is compared within 0.001 Hz.
     */
    private static void assertString(float played, String name, float frequency) {
        Pitch pitch = Tuning.getPitchByFF(played);
        assertEquals(name, pitch.getPitchName());
        assertEquals(frequency, pitch.getFrequency(), 0.001f);
    }

    @Test
    public void eachStringIsFoundWithinASemitone() {
        assertString(82.41f, "E2", 82.41f);
        assertString(110f * 1.04f, "A2", 110.00f);
        assertString(146.83f / 1.04f, "D3", 146.83f);
        assertString(196.00f, "G3", 196.00f);
        assertString(246.94f, "B3", 246.94f);
        assertString(329.63f, "E4", 329.63f);
    }

    @Test
    public void aToneBetweenStringsMatchesNone() {
        assertString(123.47f, "", 0f);
        assertString(1000f, "", 0f);
    }
}
