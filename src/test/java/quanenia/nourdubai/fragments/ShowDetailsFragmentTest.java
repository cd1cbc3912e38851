/*
 * Checks the show details screen. The canned show packet carries a header, two seasons, a default
 * season named by its title and audio rows for the asked season. A season change refetches with
 * that season's id, and a tap on an audio row plays it. Signed-in users can toggle the favourite
 * mark, while guests get a prompt and send nothing. Share posts a shortened link with the show
 * title. Rows blocked in the stored country are left out.
 */
package quanenia.nourdubai.fragments;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShowDetailsFragmentTest extends ContentTestBase {

    /**
     * Uses publish_time and always has empty geo fields, so every row built here is allowed
     * anywhere.
     */
    private static String audio(String id, String title) {
        return "{\"id\":\"" + id + "\",\"title_ar\":\"" + title + "\",\"title_en\":\"\",\"publish_time\":\"2024-01-01 21:30:00\","
                + "\"duration\":\"1800\",\"url\":\"u\",\"geo_status\":\"\",\"geo_countries\":\"\"}";
    }

    /** The show's packet, with the audio rows the server gives for the asked season. */
    private static String packet(String audios) {
        // default_season names the second season's title, which must make the spinner select index
        // 1 and request s2.
        return "{\"cat\":{\"icon\":\"c.png\",\"title_ar\":\"برنامج الصباح\",\"description_ar\":\"حديث الصباح\"},"
                + "\"seasons\":[{\"id\":\"s1\",\"title_ar\":\"الموسم الأول\"},{\"id\":\"s2\",\"title_ar\":\"الموسم الثاني\"}],"
                + "\"default_season\":\"الموسم الثاني\",\"audio\":[" + audios + "]}";
    }

    /**
     * Audio rows are children of a plain layout, not a list, so they are counted with
     * getChildCount.
     */
    private static ViewGroup rows(MainActivity main) {
        return (ViewGroup) shown(main).getView().findViewById(R.id.sd_audios_layout);
    }

    @Test
    public void headerSeasonsRowsAndPlayback() {
        answers.put("nand/show", packet(audio("21", "حلقة الموسم الثاني") + "," + audio("22", "حلقة أخرى")));
        servePlayback();
        MainActivity main = open("ShowDetailsFragment", "id", "101");
        View root = shown(main).getView();
        waitFor(() -> rows(main).getChildCount() == 2);
        assertEquals("برنامج الصباح", text(root, R.id.sd_title));
        assertEquals("حديث الصباح", text(root, R.id.sd_description));
        Spinner seasons = (Spinner) root.findViewById(R.id.sd_season_spin);
        assertEquals(2, seasons.getCount());
        assertEquals(1, seasons.getSelectedItemPosition());
        assertEquals("s2", param(request("nand/show"), "season"));
        assertEquals("حلقة الموسم الثاني", text(rows(main).getChildAt(0), R.id.ir_title));

        // The answer must be swapped before the selection changes, so the refetch gets the
        // season-one rows.
        answers.put("nand/show", packet(audio("11", "حلقة الموسم الأول")));
        seasons.setSelection(0);
        waitFor(() -> rows(main).getChildCount() == 1);
        assertEquals("s1", param(request("nand/show"), "season"));
        assertEquals("حلقة الموسم الأول", text(rows(main).getChildAt(0), R.id.ir_title));

        rows(main).getChildAt(0).performClick();
        assertPlaying(main, "11", "حلقة الموسم الأول");
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom, so index 1 is the top icon,
     * compared by the resource it was made from.
     */
    private static int icon(MainActivity main) {
        TextView like = (TextView) shown(main).getView().findViewById(R.id.sd_like);
        return shadowOf(like.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void favouriteToggleIsForSignedInUsers() {
        signIn("42");
        answers.put("nand/show", packet(""));
        // 101 is in the favourites list, so the show starts marked as a favourite.
        answers.put("plus/favorites_shows", "{\"shows\":[{\"id\":\"7\"},{\"id\":\"101\"}]}");
        answers.put("plus/favor", "{\"status\":\"ok\"}");
        MainActivity main = open("ShowDetailsFragment", "id", "101");
        // Waits for the favourites fetch before the icon is checked.
        request("plus/favorites_shows");
        waitFor(() -> icon(main) == R.mipmap.favorite_button);

        click(main, R.id.sd_like);
        // The icon and FAV_IDs change at the tap itself, before any favor answer is awaited.
        assertEquals(R.mipmap.unfavorite_button, icon(main));
        assertFalse(Constants.FAV_IDs.contains("101"));
        assertEquals("101", param(request("plus/favor"), "faved_id"));
        assertEquals("42", param(request("plus/favor"), "channel_userid"));
        click(main, R.id.sd_like);
        assertEquals(R.mipmap.favorite_button, icon(main));
        assertTrue(Constants.FAV_IDs.contains("101"));
        // Each of the two taps sends its own favor request.
        waitFor(() -> requests.stream().filter(r -> route(r).equals("plus/favor")).count() == 2);

        // Removing the stored user id makes the next opening a guest session.
        Utils.deletePref(Constants.PREFERENCE_USER_ID, main);
        MainActivity guest = open("ShowDetailsFragment", "id", "101");
        click(guest, R.id.sd_like);
        assertEquals(guest.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.favorite_button, icon(guest));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Still two favor requests, so the guest tap sent none.
        assertEquals(2, requests.stream().filter(r -> route(r).equals("plus/favor")).count());
    }

    @Test
    public void shareSendsTheShortLink() {
        answers.put("nand/show", packet(""));
        answers.put("endpoint/shorten_url/generate", "{\"data\":{\"full_shorten_link\":\"http://sho.rt/ab1\"}}");
        MainActivity main = open("ShowDetailsFragment", "id", "101");
        // Share needs the loaded details, since the shared text includes the show title.
        waitFor(() -> text(main, R.id.sd_title).equals("برنامج الصباح"));
        click(main, R.id.sd_share);
        // The show id is sent under the audio_id parameter.
        assertEquals("101", param(request("endpoint/shorten_url/generate"), "audio_id"));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("http://sho.rt/ab1") && shared.contains("برنامج الصباح"));
    }

    @Test
    public void audioBlockedInTheCountryIsNotListed() {
        Utils.setPref(Constants.PREF_COUNTRY_CODE, "AE", RuntimeEnvironment.getApplication());
        // The replace applies only to audio 22's string, because the method call binds before the
        // concatenation, so only that row is blocked for AE.
        answers.put("nand/show", packet(audio("21", "حلقة") + "," + audio("22", "محجوبة")
                .replace("\"geo_status\":\"\",\"geo_countries\":\"\"", "\"geo_status\":\"not_allowed\",\"geo_countries\":\"AE\"")));
        // Asking for audio 22 by argument does not bring back the blocked row.
        MainActivity main = open("ShowDetailsFragment", "id", "101", "audio_id", "22");
        waitFor(() -> rows(main).getChildCount() > 0);
        assertEquals(1, rows(main).getChildCount());
        assertEquals("حلقة", text(rows(main).getChildAt(0), R.id.ir_title));
    }

    @Test
    public void shareBeforeTheDetailsArriveAsksToTryAgain() {
        // No nand/show answer is set, so the share tap comes before any details.
        MainActivity main = open("ShowDetailsFragment", "id", "101");
        click(main, R.id.sd_share);
        assertEquals(main.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
    }
}
