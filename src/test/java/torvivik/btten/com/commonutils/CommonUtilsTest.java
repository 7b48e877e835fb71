package torvivik.btten.com.commonutils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void parseTimeToStringGivesMinutesAndSeconds() {
        assertEquals("00:00", CommonUtils.parseTimeToString(1));
        assertEquals("00:59", CommonUtils.parseTimeToString(59999));
        assertEquals("01:05", CommonUtils.parseTimeToString(65000));
        assertEquals("61:01", CommonUtils.parseTimeToString(3661000));
    }
}
