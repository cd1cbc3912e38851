/*
 * Checks the search screen. The editor's search action sends the query, channel id and an audio
 * scope, except when the query is empty. Results are filtered by the stored country, a row with an
 * empty Arabic title shows its English one, and a tap plays the chosen audio. A later search that
 * fails must leave the rows already shown playable.
 */
package quanenia.nourdubai.fragments;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import static org.junit.Assert.assertEquals;

public class SearchFragmentTest extends ContentTestBase {

    /**
     * Rows carry no url or position; only titles and the geo fields vary.
     */
    private static String audio(String id, String ar, String en, String geo, String countries) {
        return "{\"id\":\"" + id + "\",\"title_ar\":\"" + ar + "\",\"title_en\":\"" + en + "\",\"create_time\":\"2024-05-01 14:05:30\","
                + "\"duration\":\"600\",\"geo_status\":\"" + geo + "\",\"geo_countries\":\"" + countries + "\"}";
    }

    @Test
    public void searchKeySendsTheQueryAndAllowedResultsPlay() {
        Utils.setPref(Constants.PREF_COUNTRY_CODE, "AE", RuntimeEnvironment.getApplication());
        // With AE stored, row 8 (allowed only in SA) must go, row 9 (allowed in "sa,ae", lower
        // case) must stay, and row 7 with no geo status stays, giving two rows.
        answers.put("nand/search_result", "{\"results\":{\"audios\":[" + audio("7", "", "Morning", "", "") + ","
                + audio("8", "محجوب", "", "allowed", "SA") + "," + audio("9", "الحلقة", "", "allowed", "sa,ae") + "]}}");
        servePlayback();
        MainActivity main = open("SearchFragment");
        View root = shown(main).getView();
        EditText query = (EditText) root.findViewById(R.id.search_query);
        // Searching with the box still empty; the single recorded request checked below shows it
        // sent nothing.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        query.setText("الحلقة");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        okhttp3.mockwebserver.RecordedRequest sent = request("nand/search_result");
        assertEquals("الحلقة", param(sent, "query"));
        assertEquals(Constants.CHANNEL_ID, param(sent, "channel_id"));
        assertEquals("audio", param(sent, "scope"));
        ListView lv = (ListView) root.findViewById(R.id.search_lv);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(1, requests.size()); // the empty query sent nothing
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("Morning", text(first, R.id.ir_title));
        // create_time 14:05 is shown as the UAE time, with GMT four hours earlier at 10:05.
        assertEquals("GMT - 10:05 | UAE - 14:05", text(first, R.id.ir_time));
        // After the filter, position 1 is audio 9.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertPlaying(main, "9", "الحلقة");
    }

    @Test
    public void aSecondSearchThatFailsLeavesTheShownRowsPlayable() {
        answers.put("nand/search_result", "{\"results\":{\"audios\":[" + audio("7", "الأولى", "", "", "") + "," + audio("8", "الثانية", "", "", "") + "]}}");
        servePlayback();
        MainActivity main = open("SearchFragment");
        View root = shown(main).getView();
        EditText query = (EditText) root.findViewById(R.id.search_query);
        query.setText("حلقة");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView lv = (ListView) root.findViewById(R.id.search_lv);
        waitFor(() -> lv.getAdapter() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        // The second answer ends with an object holding only an id, which this test relies on to
        // make the second search fail.
        answers.put("nand/search_result", "{\"results\":{\"audios\":[" + audio("9", "أخرى", "", "", "") + ",{\"id\":\"10\"}]}}");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until a new dialog has been shown and then dismissed, which means the second
        // search has finished.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && !ShadowDialog.getLatestDialog().isShowing());
        // Position 1 is still the first search's second row, audio 8.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertPlaying(main, "8", "الثانية");
    }
}
