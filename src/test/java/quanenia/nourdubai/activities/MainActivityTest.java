package quanenia.nourdubai.activities;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;
import quanenia.nourdubai.AppTestBase;
import quanenia.nourdubai.R;
import quanenia.nourdubai.fragments.FavoriteFragment;
import quanenia.nourdubai.fragments.HomeFragment;
import quanenia.nourdubai.fragments.LiveFragment;
import quanenia.nourdubai.fragments.ProfileChange;
import quanenia.nourdubai.fragments.ResumeFragment;
import quanenia.nourdubai.fragments.SchedulesCatchupFragment;
import quanenia.nourdubai.fragments.SearchFragment;
import quanenia.nourdubai.fragments.ShowDetailsFragment;
import quanenia.nourdubai.fragments.ShowsFragment;
import quanenia.nourdubai.fragments.VisualFragment;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exercises MainActivity through its views and its mediaPlayer field against the mock server.
 * openShow stubs a 120 s media source and the show and playback-URL replies, then starts the
 * activity with notification extras and waits for playback to begin. shown and page find the
 * fragment in main_fragment and the home pager's current page, and reports counts the listening
 * reports sent for an audio id. Playback time is driven by advancing the main looper clock, and
 * saved positions are read back from recorded requests.
 */
public class MainActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * One audio entry whose Arabic title is a fixed prefix followed by the id, with a duration of
     * "120"; tests compare that title with bot_prog_title.
     */
    private static String audio(String id) {
        return "{\"id\":\"" + id + "\",\"title_ar\":\"الحلقة " + id + "\",\"title_en\":\"\",\"publish_time\":\"2024-01-01 21:30:00\","
                + "\"duration\":\"120\",\"url\":\"u\",\"geo_countries\":\"\",\"geo_status\":\"\"}";
    }

    /** MainActivity as SplashActivity opens it for a notification about show 101, audio 7 (120 s long). */
    private ActivityController<MainActivity> openShow() {
        String url = server.url("/a.mp3").toString();
        // ShadowMediaPlayer is told that this source lasts 120000 ms and needs no preparation
        // delay, so it plays without fetching anything.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(120000, 0));
        // One season with id 2 and two audio entries, 7 and 8; the rows built from them are
        // clicked later by index.
        answers.put("nand/show", "{\"cat\":{\"icon\":\"s.png\",\"title_ar\":\"برنامج\",\"description_ar\":\"وصف\"},"
                + "\"seasons\":[{\"id\":\"2\",\"title_ar\":\"الموسم 2\"}],\"default_season\":\"الموسم 2\",\"audio\":["
                + audio("7") + "," + audio("8") + "]}");
        answers.put("nand/get_playback_url", "{\"playback_url\":\"" + url + "\"}");
        Intent intent = intent(MainActivity.class).putExtra("Fragment", "ShowDetailsFragment").putExtra("id", "101")
                .putExtra("season", "2").putExtra("audio_id", "7");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        final MainActivity main = controller.get();
        // Callers begin from a playing player, so any timing they do starts at playback.
        waitFor(() -> main.mediaPlayer.isPlaying());
        return controller;
    }

    private static Fragment shown(MainActivity main) {
        // Runs pending fragment transactions so the lookup sees the latest replacement.
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** Listening reports sent for a programme. */
    private int reports(String audioId) {
        int n = 0;
        // param also reads form bodies, so this counts POSTed reports as well as GETs.
        for (RecordedRequest r : requests) if (route(r).equals("online/update") && audioId.equals(param(r, "audio_id"))) n++;
        return n;
    }

    @Test
    public void notificationOpensTheShowAndPlaysItsAudio() {
        MainActivity main = openShow().get();
        assertTrue(shown(main) instanceof ShowDetailsFragment);
        RecordedRequest show = request("nand/show");
        assertEquals("101", param(show, "show_id"));
        assertEquals("2", param(show, "season"));
        assertEquals("7", param(request("nand/get_playback_url"), "id"));
        assertEquals("الحلقة 7", text(main.getWindow().getDecorView(), R.id.bot_prog_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bot_bar).getVisibility());
    }

    @Test
    public void homeTabsAndSideMenu() {
        Utils.setPref(Constants.PREFERENCE_USER_ID, "42", app);
        Constants.CHANNEL_USER_ID = "42";
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(6, tabs.getTabCount());
        for (int i = 0; i < 6; i++) assertEquals(Constants.homeTitles[i], text(tabs.getTabAt(i).getCustomView(), R.id.tab_text));
        // With a user id set, the home pager is expected to start on the live page.
        assertTrue(page(main) instanceof LiveFragment);

        // Each pair gives a menu item id and the class of the pager page it should select; the
        // menu must open on top_menu and close after the item is clicked.
        Object[][] entries = {{R.id.menu_visual, VisualFragment.class}, {R.id.menu_programs, ShowsFragment.class},
                {R.id.menu_watch_list, ResumeFragment.class}, {R.id.menu_favorites, FavoriteFragment.class},
                {R.id.menu_listen_live, LiveFragment.class}};
        for (Object[] entry : entries) {
            click(main, R.id.top_menu);
            assertEquals(View.VISIBLE, main.findViewById(R.id.main_tr_menu).getVisibility());
            click(main, (Integer) entry[0]);
            assertEquals(View.GONE, main.findViewById(R.id.main_tr_menu).getVisibility());
            assertEquals(entry[1], page(main).getClass());
        }
        // These three items replace main_fragment itself rather than changing the pager page, and
        // afterwards the back stack is expected to hold exactly one entry.
        click(main, R.id.top_menu);
        click(main, R.id.menu_catch_schedule);
        assertTrue(shown(main) instanceof SchedulesCatchupFragment);
        click(main, R.id.menu_profile);
        assertTrue(shown(main) instanceof ProfileChange);
        click(main, R.id.top_search);
        assertTrue(shown(main) instanceof SearchFragment);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The home pager's current page. */
    private static Fragment page(MainActivity main) {
        HomeFragment home = (HomeFragment) shown(main);
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; the result
        // is null if that page has not been created.
        return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem());
    }

    @Test
    public void recordedPlaybackTracksSeeksReportsAndSavesThePosition() {
        Utils.setPref(Constants.PREFERENCE_USER_ID, "42", app);
        Constants.CHANNEL_USER_ID = "42";
        ActivityController<MainActivity> controller = openShow();
        final MainActivity main = controller.get();
        // Two reports for audio 7 are expected before the position checks.
        waitFor(() -> reports("7") == 2);
        RecordedRequest online = request("online/update");
        assertEquals("7", param(online, "audio_id"));
        // Both ids are compared as exact strings, including the trailing newline, in the form the
        // app sends them.
        assertEquals("MQ==\n", param(online, "user_id"));
        assertEquals("Nw==\n", param(online, "running_id"));

        // The bar is refreshed about once a second: play on until it shows 1:30 left of 2:00.
        View root = main.getWindow().getDecorView();
        // At most 320 steps of 100 ms, which is 32 s of looper time; 1:30 left of 2:00 means 30 s
        // have played.
        for (int i = 0; i < 320 && !text(root, R.id.bot_prog_time).equals("00:01:30"); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("00:01:30", text(root, R.id.bot_prog_time));
        SeekBar bar = (SeekBar) main.findViewById(R.id.bot_seek_player);
        // 30 s out of 120 s is 25 % of the bar.
        assertEquals(25, bar.getProgress());
        waitFor(() -> reports("7") == 3);

        // A tap at 40 % of the bar: the finger lifts where it went down.
        float x = bar.getPaddingLeft() + 0.4f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // Down and up share one point and one time, so the touch is a tap, not a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(40, bar.getProgress());
        // 40 % of 120000 ms is 48000 ms.
        assertEquals(48000, main.mediaPlayer.getCurrentPosition());

        LinearLayout rows = (LinearLayout) main.findViewById(R.id.sd_audios_layout);
        // Clicking the second row switches to audio 8, which first saves audio 7's position: 48000
        // ms is sent as "48".
        rows.getChildAt(1).performClick();
        RecordedRequest saved = request("nand/setResumePosition");
        assertEquals("7", param(saved, "audio_id"));
        assertEquals("48", param(saved, "position"));
        assertEquals("42", param(saved, "channel_userid"));
        // device_id is empty because startServer cleared it and this user is logged in.
        assertEquals("", param(saved, "device_id"));
        // The playback-URL request is read again on each check until the last one asks for 8 and
        // playback has resumed.
        waitFor(() -> "8".equals(param(request("nand/get_playback_url"), "id")) && main.mediaPlayer.isPlaying());
        assertEquals("الحلقة 8", text(root, R.id.bot_prog_title));

        // After 10 s of playing audio 8, tearing the activity down is expected to save position
        // "10" for it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        controller.pause().stop().destroy();
        waitFor(() -> "8".equals(param(request("nand/setResumePosition"), "audio_id")));
        assertEquals("10", param(request("nand/setResumePosition"), "position"));
    }

    /** A stream the player can't open closes the loading dialog and is not tried again. */
    @Test
    public void aStreamThatCannotBeOpenedIsGivenUp() {
        String url = server.url("/gone.mp3").toString();
        // The shadow player throws this IOException when given this URL as its data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreadable"));
        answers.put("nand/get_playback_url", "{\"playback_url\":\"" + url + "\"}");
        final MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        // Called directly with an id, a title and a start position of 0.
        main.getPlayBack("7", "الحلقة 7", 0);
        // The loading dialog must have been created and then dismissed.
        waitFor(() -> main.pd != null && !main.pd.isShowing());
        // IDLE means the player was not set up again after the failure.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(main.mediaPlayer).getState());
    }

    @Test
    public void logoutClearsTheUserAndAGuestSignsUp() {
        Utils.setPref(Constants.PREFERENCE_USER_ID, "42", app);
        Constants.CHANNEL_USER_ID = "42";
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        click(main, R.id.top_menu);
        click(main, R.id.menu_logout);
        assertNull(Utils.getPref(Constants.PREFERENCE_USER_ID, app));
        assertEquals("", Constants.CHANNEL_USER_ID);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // A second MainActivity with no stored user shows sign_up on the logout item, and clicking
        // it opens SignUpActivity.
        MainActivity guest = start(MainActivity.class, intent(MainActivity.class));
        assertEquals(guest.getString(R.string.sign_up), text(guest.getWindow().getDecorView(), R.id.menu_logout));
        click(guest, R.id.menu_logout);
        assertEquals(SignUpActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // This path copies the ANDROID_ID set in startServer into DEVICE_ID.
        assertEquals(DEVICE, Constants.DEVICE_ID);
        assertTrue(guest.isFinishing());
    }
}
