/*
 * Checks the day list that joins catch-up and schedule data. Canned catch-up rows and schedule
 * days are built around one fixed instant, with times written on a GMT+4 clock. The list must have
 * five rows: three fixed labels, then weekday and day-of-month rows for tomorrow and the day
 * after. A schedule day lists rows without a play mark and opens nothing on a tap. Today lists
 * allowed catch-up rows and upcoming airings: a row with a category opens that show, and a row
 * without one plays.
 */
package quanenia.nourdubai.fragments;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SchedulesCatchupFragmentTest extends ContentTestBase {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    private static final String[] DAYS = {"الأحد", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت"};
    /**
     * Taken once per test instance, so every time made by at refers to the same instant, and
     * expected strings match what the rows were built from.
     */
    private final long now = System.currentTimeMillis();

    /** now + hours on a clock of the given offset from GMT, in the pattern. */
    private String at(double hours, int offset, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+" + offset));
        // Hours become milliseconds through 3600000; -2 gives now minus 7,200,000 ms and 1.5 gives
        // now plus 5,400,000 ms.
        return f.format(now + (long) (hours * 3600000));
    }

    /**
     * cat is spliced in unquoted, so callers pass either "null" or an already quoted id. more
     * follows geo_countries directly, so it must be empty or begin with a comma.
     */
    private static String row(String id, String cat, String title, String start, String geo, String more) {
        return "{\"id\":\"" + id + "\",\"custom_category_id\":" + cat + ",\"title_en\":\"" + title + "\",\"title\":\"" + title
                + "\",\"custom_icon\":\"i.png\",\"start_time\":\"" + start + "\",\"geo_status\":\"" + geo
                + "\",\"geo_countries\":\"AE\"" + more + "}";
    }

    /**
     * A today schedule row with an HH:mm start_time and full start and stop stamps one hour apart,
     * all on GMT+4. From -2 the airing ended an hour ago; from 1 it begins in an hour.
     */
    private String airing(String id, double from) {
        return row(id, "null", "بث " + id, at(from, 4, "HH:mm"), "", ",\"start\":\"" + at(from, 4, "yyyy-MM-dd HH:mm:ss")
                + "\",\"stop\":\"" + at(from + 1, 4, "yyyy-MM-dd HH:mm:ss") + "\"");
    }

    /**
     * Formats in the default zone, giving the yyyy-MM-dd keys the schedule answer is keyed by.
     */
    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static ListView list(MainActivity main, int id) {
        ListView lv = (ListView) shown(main).getView().findViewById(id);
        waitFor(() -> lv.getAdapter() != null);
        return lv;
    }

    private static View tap(ListView lv, int i) {
        View v = lv.getAdapter().getView(i, null, lv);
        // The position is passed as the item id as well.
        lv.performItemClick(v, i, i);
        return v;
    }

    @Test
    public void catchUpDaysAndScheduleDaysOpenShowsOrPlay() {
        // With the country set to AE, row 23 (not_allowed for AE) is the catch-up row that must be
        // dropped.
        Utils.setPref(Constants.PREF_COUNTRY_CODE, "AE", RuntimeEnvironment.getApplication());
        answers.put("nand/channel_catchup", "{\"b4yesterday\":[],\"yesterday\":[],\"today_catch\":["
                + row("21", "\"101\"", "أخبار", "08:00:00", "", "") + "," + row("22", "null", "حديث", "01:15:00", "", "")
                + "," + row("23", "null", "محجوب", "09:00:00", "not_allowed", "") + "]}");
        answers.put("nand/get_schedule", "{\"" + day(0) + "\":[" + airing("31", -2) + "," + airing("32", 1) + "],\""
                + day(1) + "\":[" + row("41", "null", "أول", "10:00", "", "") + "," + row("42", "null", "ثان", "11:30", "", "")
                + "],\"" + day(2) + "\":[]}");
        servePlayback();
        MainActivity main = open("SchedulesCatchupFragment");
        assertEquals(Constants.CHANNEL_ID, param(request("nand/channel_catchup"), "channel_id"));
        assertEquals(Constants.CHANNEL_ID, param(request("nand/get_schedule"), "channel_id"));
        ListView days = list(main, R.id.schedules_catchup_lv);
        // Five rows: previous, yesterday, today, then the two schedule days after today.
        assertEquals(5, days.getAdapter().getCount());
        String[] titles = {"السابق", "الأمس", "اليوم", null, null};
        for (int i = 0; i < 5; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, i - 2);
            View v = days.getAdapter().getView(i, null, days);
            // Rows 3 and 4 are one and two days ahead (i - 2), named by weekday.
            assertEquals(i < 3 ? titles[i] : DAYS[c.get(Calendar.DAY_OF_WEEK) - 1], text(v, R.id.text_view));
            // substring(8) of yyyy-MM-dd keeps only the two-digit day of the month; the three
            // fixed rows show no day.
            assertEquals(i < 3 ? "" : day(i - 2).substring(8), text(v, R.id.text_view_day));
        }

        // A schedule day: rows in feed order, with no play mark, and a tap opens nothing.
        tap(days, 3);
        waitFor(() -> shown(main) instanceof CatchupFragment);
        ListView rows = list(main, R.id.catchup_lv);
        assertEquals(2, rows.getAdapter().getCount());
        View first = tap(rows, 0);
        assertEquals("أول", text(first, R.id.text_view_title));
        // 10:00 on the UAE clock is shown as GMT 06:00, four hours earlier.
        assertEquals("GMT - 06:00 | UAE - 10:00", text(first, R.id.text_view_date));
        assertEquals(View.GONE, first.findViewById(R.id.img_catchup).getVisibility());
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof CatchupFragment);
        // No playback URL was requested, so the tap on a schedule row started nothing.
        assertTrue(requests.stream().noneMatch(r -> route(r).equals("nand/get_playback_url")));

        // Today: allowed catch-up rows newest first, then the airings not yet over.
        click(main, R.id.top_back);
        waitFor(() -> shown(main) instanceof SchedulesCatchupFragment);
        tap(list(main, R.id.schedules_catchup_lv), 2);
        waitFor(() -> shown(main) instanceof CatchupFragment);
        assertEquals("اليوم", text(shown(main).getView(), R.id.catchup_tilte));
        rows = list(main, R.id.catchup_lv);
        // Rows 21 and 22 stay while 23 is blocked, and of the airings only 32 is not over, since
        // 31 ended an hour ago; that makes three rows.
        assertEquals(3, rows.getAdapter().getCount());
        View next = rows.getAdapter().getView(2, null, rows);
        assertEquals("بث 32", text(next, R.id.text_view_title));
        // Airing 32 starts an hour from now, shown on both the GMT and GMT+4 clocks.
        assertEquals("GMT - " + at(1, 0, "HH:mm") + " | UAE - " + at(1, 4, "HH:mm"), text(next, R.id.text_view_date));
        View noShow = tap(rows, 0);
        // 01:15 UAE minus four hours wraps back to 21:15 GMT.
        assertEquals("GMT - 21:15 | UAE - 01:15", text(noShow, R.id.text_view_date));
        assertEquals(View.VISIBLE, noShow.findViewById(R.id.img_catchup).getVisibility());
        assertRowShows(rows, R.id.thumbnail, R.id.text_view_title, R.id.text_view_date, R.id.img_catchup);
        // Row 22 has a null category, so the tap plays it.
        assertPlaying(main, "22", "حديث");
        tap(rows, 1);
        waitFor(() -> shown(main) instanceof ShowDetailsFragment);
        // Row 21's custom_category_id 101 becomes the details fragment's id argument.
        assertEquals("101", shown(main).getArguments().getString("id"));
    }
}
