package quanenia.nourdubai.fragments;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import quanenia.nourdubai.AppTestBase;
import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity hosting one fragment, and the host's media player for recorded playback. */
abstract class ContentTestBase extends AppTestBase {
    MediaPlayer player;

    @Before
    public void watchPlayers() {
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
    }

    /** Opens MainActivity with extras "Fragment" and the given key/value pairs. */
    MainActivity open(String fragment, String... args) {
        android.content.Intent i = intent(MainActivity.class).putExtra("Fragment", fragment);
        for (int k = 0; k < args.length; k += 2) i.putExtra(args[k], args[k + 1]);
        MainActivity main = start(MainActivity.class, i);
        waitFor(() -> shown(main) != null);
        return main;
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    static void signIn(String id) {
        Utils.setPref(Constants.PREFERENCE_USER_ID, id, org.robolectric.RuntimeEnvironment.getApplication());
        Constants.CHANNEL_USER_ID = id;
    }

    /** The server's playback URL for any audio, known to the host as a 10-minute clip. */
    String servePlayback() {
        String url = Constants.API_BASE_URL + "audio.mp3";
        answers.put("nand/get_playback_url", "{\"playback_url\":\"" + url + "\"}");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        return url;
    }

    /** Audio `id` was asked for, and the player prepared and started it under `title`. */
    void assertPlaying(MainActivity main, String id, String title) {
        assertEquals(id, param(request("nand/get_playback_url"), "id"));
        waitFor(() -> player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(Constants.API_BASE_URL + "audio.mp3"), shadowOf(player).getDataSource());
        assertEquals(title, text(main, R.id.bot_prog_title));
    }

    /** The first laid-out row of the list shows each view, with a width, inside the screen's width. */
    static void assertRowShows(android.widget.ListView list, int... ids) {
        waitFor(() -> list.getChildCount() > 0);
        int screen = list.getResources().getDisplayMetrics().widthPixels;
        for (int id : ids) {
            android.view.View v = list.getChildAt(0).findViewById(id);
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            assertTrue(v.getResources().getResourceEntryName(id) + " at " + at[0] + " width " + v.getWidth(),
                    v.getWidth() > 0 && at[0] >= 0 && at[0] + v.getWidth() <= screen);
        }
    }

    static String text(MainActivity main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }
}
