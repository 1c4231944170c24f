/*
 * Pins the JVM-wide default time zone to Asia/Shanghai around each test so that TimeUtil's
 * conversions give fixed results, then restores the saved zone for later tests.
 */
package com.brinetra.patientsyrs.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

public class TimeUtilTest {
    private TimeZone saved;

    @Before
    public void chinaTime() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void serverUtcTimesShowInThePhonesZone() {
        // Shanghai is UTC+8: 08:30Z becomes 16:30 on the same day, and 17:05:59Z crosses midnight
        // to 01:05 on the next day, because the seconds are dropped, not rounded.
        assertEquals("2024-05-06 16:30", TimeUtil.utcTodate("2024-05-06T08:30:00.000Z"));
        assertEquals("2024-05-07 01:05", TimeUtil.utcTodate("2024-05-06T17:05:59Z"));
        assertEquals("2024-05-07", TimeUtil.utcTodateYMD("2024-05-06T17:05:00.000Z"));
        // text that is no time is shown as it came
        assertEquals("", TimeUtil.utcTodate(null));
        assertEquals("-", TimeUtil.utcTodateYMD("-"));
    }

    @Test
    public void pickedCheckDateInSecondsIsSentAsItsDay() {
        // 2024-03-01 00:00 in China, as the date picker gives it
        assertEquals("2024-03-01", TimeUtil.getFormatEssenceTime(1709222400L));
    }
}
