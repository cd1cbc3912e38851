/*
 * Drives the live TV tab through MainActivity. open answers the channel details (geo flag,
 * country, preroll list), stream URL and online report routes, and sets Bundle_cat_id so the TV
 * tab is shown. Each test follows the ShadowVideoView's path and state through a local preroll
 * with a skip countdown, a double-click ad, no ads, an unknown ad type and a geo block. Further
 * tests run mid-rolls through the fragment's VideoPlayerController and count type-3 online reports
 * across pauses and resumes.
 */
package quanenia.nourdubai.fragments;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

import okhttp3.mockwebserver.RecordedRequest;
import quanenia.nourdubai.AppTestBase;
import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;
import quanenia.nourdubai.data.GoogleADRoll;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;
import quanenia.nourdubai.videoad.VideoPlayerController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VisualFragmentTest extends AppTestBase {
    static final String STREAM = "http://cdn.example/tv-live.m3u8";

    /** Opens the TV tab as the side menu does (Bundle_cat_id "1") with the given preroll entry. */
    private MainActivity open(String allowed, String preroll) {
        // allowed and preroll are spliced in raw; preroll must be one JSON object, or empty for an
        // empty list.
        answers.put("plus/getChannelDetails", "{\"id\":\"12\",\"title_ar\":\"قناة الهدى\",\"geo_details\":{\"allowed\":\""
                + allowed + "\",\"country\":\"AE\"},\"ads\":{\"preroll\":[" + preroll + "]}}");
        answers.put("plus/getStreamURL", "{\"URL\":\"" + STREAM + "\"}");
        answers.put("online/update", "{\"success\":\"yes\"}");
        // Must be set before the activity starts so it opens on the TV tab.
        Utils.setPref("Bundle_cat_id", "1", RuntimeEnvironment.getApplication());
        // Also checks that the details request asked for channel 12 with geo data.
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        RecordedRequest details = request("plus/getChannelDetails");
        assertEquals("12", param(details, "channel_id"));
        assertEquals("yes", param(details, "need_geo"));
        return main;
    }

    private static ShadowVideoView video(MainActivity main) {
        return shadowOf((VideoView) main.findViewById(R.id.sampleVideoPlayer));
    }

    private long reports() {
        // Counts type 3 online updates among every request recorded so far.
        return requests.stream().filter(r -> route(r).equals("online/update") && "3".equals(param(r, "type"))).count();
    }

    @Test
    public void localPrerollCountsDownToSkipThenPlaysTheStream() throws Exception {
        MainActivity main = open("yes", "{\"ad_type\":\"local_server\",\"google_doubleclick\":\"\",\"m3u8\":\"ads.example/preroll.m3u8\"}");
        ShadowVideoView video = video(main);
        waitFor(() -> "http://ads.example/preroll.m3u8".equals(video.getVideoPath()));
        assertEquals("12", param(request("plus/getStreamURL"), "channel_id"));
        Button skip = (Button) main.findViewById(R.id.skipButton);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The skip button shows at once but stays disabled until the countdown ends.
        assertFalse(skip.isEnabled());

        // The host prepares the 30 s ad.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getVideoPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MediaPlayer ad = new MediaPlayer();
        ad.setDataSource(video.getVideoPath());
        ad.prepare();
        video.getOnPreparedListener().onPrepared(ad);
        // The button counts down once a second from 6, then offers the skip.
        List<String> shown = new ArrayList<>();
        // Advances the clock 100 ms at a time, at most 65 steps (6.5 s), and stops as soon as the
        // skip is enabled.
        for (int ms = 0; ms < 6500 && !skip.isEnabled(); ms += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // Records a label only when it differs from the last one, so each countdown text
            // appears once.
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(skip.getText().toString())) shown.add(skip.getText().toString());
        }
        assertEquals(Arrays.asList("You can skip ad in (6 seconds)", "You can skip ad in (5 seconds)", "You can skip ad in (4 seconds)",
                "You can skip ad in (3 seconds)", "You can skip ad in (2 seconds)", "You can skip ad in (1 seconds)", "Skip"), shown);
        assertEquals(View.GONE, main.findViewById(R.id.progressBar_live).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.play_top).getVisibility());

        skip.performClick();
        assertEquals(STREAM, video.getVideoPath());
        assertEquals(View.GONE, skip.getVisibility());

        // Controls: a touch shows them; play_top, pause and play drive the player.
        main.findViewById(R.id.sampleVideoPlayer).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.parent_control).getVisibility());
        click(main, R.id.play_top);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, main.findViewById(R.id.play_top).getVisibility());
        click(main, R.id.pause_btn);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, main.findViewById(R.id.play_btn).getVisibility());
        click(main, R.id.play_btn);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pause_btn).getVisibility());

        click(main, R.id.zoom_btn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(View.GONE, main.findViewById(R.id.top_bar).getVisibility());
        // The app bar is reached through a static field in Constants rather than through the
        // activity's views.
        assertEquals(View.GONE, Constants.appBarLayout.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.live_linear_parent).getVisibility());
        click(main, R.id.zoom_btn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, main.getRequestedOrientation());
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_bar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.live_linear_parent).getVisibility());

        // Online reports: two on resume, then one every 10 s.
        waitFor(() -> reports() == 2);
        RecordedRequest report = request("online/update");
        assertEquals("12", param(report, "running_id"));
        // The session value must begin with the channel id 12.
        assertTrue(param(report, "session").startsWith("12"));
        // One 10 s tick must add exactly one report, making three.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10000));
        waitFor(() -> reports() == 3);
    }

    @Test
    public void doubleClickPrerollEndsOnTheStream() {
        // The tag keeps its &amp; entity as served.
        MainActivity main = open("yes", "{\"ad_type\":\"double_click\",\"google_doubleclick\":\"https://ads.example/tag?a=1&amp;b=2\",\"m3u8\":\"\"}");
        ShadowVideoView video = video(main);
        waitFor(() -> STREAM.equals(video.getVideoPath()));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // A double-click preroll leaves the skip button hidden.
        assertEquals(View.GONE, main.findViewById(R.id.skipButton).getVisibility());
    }

    @Test
    public void withoutAdsOrDetailsTheStreamPlaysAtOnce() {
        // "YES" in any case allows; an empty preroll list plays the stream straight away.
        ShadowVideoView video = video(open("YES", ""));
        waitFor(() -> STREAM.equals(video.getVideoPath()));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // A failed details request still fetches and plays the stream, without ads.
        answers.remove("plus/getChannelDetails");
        requests.clear();
        ShadowVideoView again = video(start(MainActivity.class, intent(MainActivity.class)));
        waitFor(() -> STREAM.equals(again.getVideoPath()));
        assertEquals(ShadowVideoView.START, again.getCurrentVideoState());
        assertEquals("12", param(request("plus/getStreamURL"), "channel_id"));
    }

    @Test
    public void channelNotAllowedShowsTheMessageAndRequestsNoStream() throws Exception {
        // A not allowed flag must stop before any stream is fetched.
        MainActivity main = open("no", "");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(main.getString(R.string.this_channel_is_not_allowed_in_your_country),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals("قناة الهدى", text(main.getWindow().getDecorView(), R.id.visual_title));
        assertEquals(View.GONE, main.findViewById(R.id.progressBar_live).getVisibility());
        // Gives background work time to send a stream request before the check that none was sent.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertFalse(requests.stream().anyMatch(r -> route(r).equals("plus/getStreamURL")));
        assertNull(video(main).getVideoPath());
    }

    /**
     * The TV fragment sits inside another fragment, so each top-level fragment's child manager is
     * searched; if none is found, the test fails.
     */
    private static VisualFragment fragment(MainActivity main) {
        for (Fragment home : main.getSupportFragmentManager().getFragments())
            for (Fragment f : home.getChildFragmentManager().getFragments()) if (f instanceof VisualFragment) return (VisualFragment) f;
        throw new AssertionError("no TV tab");
    }

    /**
     * Parses a single roll cued at 30000 ms and wraps it in a mutable ArrayList, as
     * showMidAdsLoader takes.
     */
    private static ArrayList<GoogleADRoll> rolls(String url) {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson("[{\"adroll\":\"" + url + "\",\"position\":30000}]", GoogleADRoll[].class)));
    }

    @Test
    public void skippedLocalPrerollStaysGoneThroughLaterMidrolls() throws Exception {
        MainActivity main = open("yes", "{\"ad_type\":\"local_server\",\"google_doubleclick\":\"\",\"m3u8\":\"ads.example/preroll.m3u8\"}");
        ShadowVideoView video = video(main);
        waitFor(() -> "http://ads.example/preroll.m3u8".equals(video.getVideoPath()));
        // A 5 s ad: the skip is offered at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getVideoPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaPlayer ad = new MediaPlayer();
        ad.setDataSource(video.getVideoPath());
        ad.prepare();
        video.getOnPreparedListener().onPrepared(ad);
        // 200 ms is enough for a 5 s ad to enable the skip.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        click(main, R.id.skipButton);
        assertEquals(STREAM, video.getVideoPath());

        // An IMA mid-roll cued at 30 s completes: the stream comes back, not the pre-roll.
        VideoView player = (VideoView) main.findViewById(R.id.sampleVideoPlayer);
        // Puts the stream past the 30 s cue.
        player.seekTo(30500);
        VideoPlayerController controller = fragment(main).mVideoPlayerController;
        controller.showMidAdsLoader(rolls("https://ads.example/mid?a=1"), false);
        // Lets the IMA attempt run to its end.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(STREAM, video.getVideoPath());
        // The stream resumes at 30500, not from zero.
        assertEquals(30500, player.getCurrentPosition());

        // A local mid-roll cued at 30 s plays its file, and the skipped pre-roll's end does not cut it.
        controller.showMidAdsLoader(rolls("http://ads.example/mid.m3u8"), true);
        assertEquals("http://ads.example/mid.m3u8", video.getVideoPath());
        assertEquals(View.VISIBLE, main.findViewById(R.id.skipButton).getVisibility());
        // 5 s is the skipped preroll's length; the path must still be the mid-roll.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals("http://ads.example/mid.m3u8", video.getVideoPath());
    }

    @Test
    public void unknownAdTypePlaysTheStream() {
        // "vast" is neither local_server nor double_click, and the stream must still start.
        ShadowVideoView video = video(open("yes", "{\"ad_type\":\"vast\",\"google_doubleclick\":\"\",\"m3u8\":\"\"}"));
        waitFor(() -> STREAM.equals(video.getVideoPath()));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void pauseAndResumeKeepOneReportLoop() throws Exception {
        MainActivity main = open("yes", "");
        waitFor(() -> reports() == 2);
        // Two pause and resume cycles add two reports each, so six in all.
        for (int i = 0; i < 2; i++) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        }
        waitFor(() -> reports() == 6);
        // After one 10 s tick exactly one more report arrives; a second report loop left running
        // by a resume would add more.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10000));
        waitFor(() -> reports() >= 7);
        // Gives any extra report time to arrive before the count is fixed at seven.
        Thread.sleep(300);
        assertEquals(7, reports());
    }
}
