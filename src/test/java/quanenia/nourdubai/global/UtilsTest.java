/*
 * Robolectric tests for Utils: country gating by a stored country code, clock-time shifting and
 * formatting, and schedule checks against the current time. The schedule test builds its
 * timestamps with two helpers. channel formats instants on the GMT+4 clock, and localDay formats
 * dates in the device's default zone.
 */
package quanenia.nourdubai.global;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void allowCountryReadsTheGeoLists() {
        Context c = RuntimeEnvironment.getApplication();
        // With "AE" stored, a "not_allowed" list that holds AE blocks. An "allowed" list must hold
        // it, in any letter case. A null list blocks in "allowed" mode only.
        Utils.setPref(Constants.PREF_COUNTRY_CODE, "AE", c);
        assertFalse(Utils.AllowCountry("not_allowed", "SA,AE", c));
        assertTrue(Utils.AllowCountry("not_allowed", "SA", c));
        assertTrue(Utils.AllowCountry("not_allowed", null, c));
        assertTrue(Utils.AllowCountry("Allowed", "sa,ae", c));
        assertFalse(Utils.AllowCountry("allowed", "SA", c));
        assertFalse(Utils.AllowCountry("allowed", null, c));
        // An empty mode string lets the country through even when the list names it.
        assertTrue(Utils.AllowCountry("", "AE", c));
        // Without a stored code nothing is held back.
        Utils.deletePref(Constants.PREF_COUNTRY_CODE, c);
        assertTrue(Utils.AllowCountry("allowed", "SA", c));
    }

    @Test
    public void rowTimesShiftFourHoursBackToGmt() {
        // 02:30 minus four hours wraps past midnight to 22:30.
        assertEquals("22:30", Utils.timeStampGMT("02:30"));
        assertEquals("", Utils.timeStampGMT(""));
        assertEquals("21:15", Utils.ConvertToDate("01:15:00", "HH:mm:ss"));
        assertEquals("14:05", Utils.ConvertDateToHM("14:05:30", "HH:mm:ss"));
        assertEquals("14:05", Utils.formatChange("2024-05-01 14:05:30", "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        // The input lacks the date part of the pattern, so it fails to parse and the result is "".
        assertEquals("", Utils.formatChange("14:05", "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        // 3725 s is 1 h, 2 min and 5 s, padded to two digits each.
        assertEquals("01:02:05", Utils.convertSecondsToHMmSs(3725));
    }

    /** Now + hours on the channel's clock (GMT+4), or its day plus a time when `time` is given. */
    private static String channel(double hours, String time) {
        SimpleDateFormat f = new SimpleDateFormat(time == null ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd " + time);
        f.setTimeZone(TimeZone.getTimeZone("GMT+4"));
        // The offset is converted to milliseconds before the cast, so -1.5 hours becomes -5400000
        // ms.
        return f.format(System.currentTimeMillis() + (long) (hours * 3600000));
    }

    private static String localDay(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        // Uses the default zone, not GMT+4.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void scheduleDaysAndAiringsFollowTheClock() {
        assertTrue(Utils.isScheduleFuture(channel(-1, null), channel(1, null)));
        assertFalse(Utils.isScheduleFuture(channel(-3, null), channel(-2, null)));
        // An airing at noon is read on the 24-hour clock: it is over only once 12:59:59 has passed.
        String noonEnd = channel(0, "12:59:59");
        // The expected value comes from the clock, so the assertion holds at any time of day.
        assertEquals(channel(0, null).compareTo(noonEnd) < 0, Utils.isScheduleFuture(channel(0, "12:00:00"), noonEnd));

        assertEquals(localDay(0), Utils.findOutTodayDate(Arrays.asList(localDay(-1), localDay(0), localDay(1)).iterator()));
        assertEquals("", Utils.findOutTodayDate(Arrays.asList(localDay(-1), localDay(1)).iterator()));
    }
}
