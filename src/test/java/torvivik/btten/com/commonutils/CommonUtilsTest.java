/*
 * Unit checks of two helpers. CommonUtils.parseTimeToString turns milliseconds into mm:ss and
 * drops leftover milliseconds. Arithmetic.round rounds half up on the decimal as written, so 2.675
 * gives 2.68.
 */
package torvivik.btten.com.commonutils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void parseTimeToStringGivesMinutesAndSeconds() {
        assertEquals("00:00", CommonUtils.parseTimeToString(1));
        assertEquals("00:59", CommonUtils.parseTimeToString(59999));
        assertEquals("01:05", CommonUtils.parseTimeToString(65000));
        // 3661000 ms is 61 minutes and 1 second; minutes keep counting past 59 with no hour field.
        assertEquals("61:01", CommonUtils.parseTimeToString(3661000));
    }

    @Test
    public void roundHalfUpUsesThePrintedDecimal() {
        assertEquals(2.68, Arithmetic.round(2.675, 2), 0);
        assertEquals(1.01, Arithmetic.round(1.005, 2), 0);
    }
}
