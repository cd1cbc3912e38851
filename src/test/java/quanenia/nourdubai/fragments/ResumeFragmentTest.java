/*
 * Checks the resume list against canned JSON rows, each carrying a saved position in seconds. The
 * fragment must send the signed-in user's id with its request, show every row and, on a tap, start
 * the player at that offset. A pause and play must go on from where playback had reached. A row
 * whose position is JSON null must start near zero.
 */
package quanenia.nourdubai.fragments;

import android.widget.ListView;

import org.junit.Test;

import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResumeFragmentTest extends ContentTestBase {

    /**
     * Builds one resume row. The English title is always "Episode" and duration and url are fixed,
     * so only the Arabic title and the position vary between rows.
     */
    private static String audio(String id, String title, String position) {
        return "{\"id\":\"" + id + "\",\"title_ar\":\"" + title + "\",\"title_en\":\"Episode\",\"create_time\":\"2024-01-01 14:05:30\","
                + "\"duration\":\"1800\",\"position\":\"" + position + "\",\"url\":\"u\",\"geo_status\":\"\",\"geo_countries\":\"\"}";
    }

    @Test
    public void resumesAnAudioFromItsSavedPosition() {
        signIn("42");
        answers.put("nand/getResumeAudios", "[" + audio("31", "حلقة الأمس", "40") + "," + audio("32", "", "95") + "]");
        servePlayback();
        MainActivity main = open("ResumeFragment");
        assertEquals("42", param(request("nand/getResumeAudios"), "channel_userid"));
        ListView list = (ListView) shown(main).getView().findViewById(R.id.resume_lv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The second row's Arabic title is empty, and the title shown for it is the English one.
        assertEquals("Episode", text(list.getAdapter().getView(1, null, list), R.id.ir_title));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertPlaying(main, "32", "Episode");
        int at = player.getCurrentPosition();
        // A saved position of "95" seconds must put the player between 95000 and 95999 ms.
        assertTrue("at " + at, at >= 95000 && at < 96000);

        // Five seconds on, pause and play again: playback goes on from there.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        main.findViewById(R.id.bot_live_icon).performClick();
        main.findViewById(R.id.bot_live_icon).performClick();
        shadowOf(getMainLooper()).idle();
        at = player.getCurrentPosition();
        // 95 s saved plus the 5 s idled means at least 100000 ms if the pause and play kept the
        // place.
        assertTrue("at " + at, at >= 100000);
    }

    @Test
    public void aNullPositionStartsAtTheBeginning() {
        signIn("42");
        // Swaps the quoted empty position for a bare JSON null, so the parser meets a null field
        // rather than an empty string.
        answers.put("nand/getResumeAudios", "[" + audio("33", "حلقة جديدة", "").replace("\"position\":\"\"", "\"position\":null") + "]");
        servePlayback();
        MainActivity main = open("ResumeFragment");
        ListView list = (ListView) shown(main).getView().findViewById(R.id.resume_lv);
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertPlaying(main, "33", "حلقة جديدة");
        // Under one second counts as starting from the beginning.
        assertTrue("at " + player.getCurrentPosition(), player.getCurrentPosition() < 1000);
    }
}
