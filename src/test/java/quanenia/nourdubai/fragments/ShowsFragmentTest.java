/*
 * Checks the shows list: it is fetched with featured set to no, filtered by the stored country,
 * shown with GMT and UAE times, and a tap on a row opens that show's details with its id.
 */
package quanenia.nourdubai.fragments;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import static org.junit.Assert.assertEquals;

public class ShowsFragmentTest extends ContentTestBase {

    private static String show(String id, String title, String status, String countries) {
        return "{\"id\":\"" + id + "\",\"title_ar\":\"" + title + "\",\"create_time\":\"2024-01-01 14:05:30\",\"icon\":\"i.png\","
                + "\"geo_status\":\"" + status + "\",\"geo_countries\":\"" + countries + "\"}";
    }

    @Test
    public void listsTheShowsAllowedInTheCountryAndOpensOne() {
        Utils.setPref(Constants.PREF_COUNTRY_CODE, "AE", RuntimeEnvironment.getApplication());
        // An allowed status keeps a show only where the country is listed; not_allowed drops it
        // only where listed. With AE this drops 201 and 203 and keeps 202 and 204, in that order.
        answers.put("plus/shows_by_channel", "[" + show("201", "محجوب", "not_allowed", "SA,AE") + ","
                + show("202", "مسموح هنا", "allowed", "AE,KW") + "," + show("203", "لغيرنا", "allowed", "US") + ","
                + show("204", "بلا قيود", "not_allowed", "US") + "]");
        MainActivity main = open("ShowsFragment");
        assertEquals("no", param(request("plus/shows_by_channel"), "featured"));
        ListView list = (ListView) shown(main).getView().findViewById(R.id.show_lv);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("مسموح هنا", text(adapter.getView(0, null, list), R.id.il_title));
        // The GMT half is computed by Utils.timeStampGMT from the UAE create time 14:05.
        assertEquals("GMT - " + Utils.timeStampGMT("14:05") + " | UAE - 14:05", text(adapter.getView(0, null, list), R.id.il_time));
        assertEquals("بلا قيود", text(adapter.getView(1, null, list), R.id.il_title));
        assertRowShows(list, R.id.il_img, R.id.il_title, R.id.il_time);

        // The tap goes to the row view itself, not through performItemClick.
        adapter.getView(0, null, list).performClick();
        waitFor(() -> shown(main) instanceof ShowDetailsFragment);
        assertEquals("202", shown(main).getArguments().getString("id"));
    }
}
