/*
 * Covers live radio in MainActivity, whose default screen is the live tab. The player is read by
 * reflection from the host's mediaPlayer field. The mock server hosts a stream and a recorded
 * file, both given durations for the shadow player. Tests check the now/next schedule and stream
 * playback, and pause and resume from the bottom bar. They also check that switching from a
 * programme to live saves its position and stops its reports. A notification flag starts live
 * radio once, and failed server answers leave nothing playing.
 */
package quanenia.nourdubai.fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;
import quanenia.nourdubai.AppTestBase;
import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;
import quanenia.nourdubai.global.Utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveFragmentTest extends AppTestBase {

    /**
     * The live tab plays through the host's own player, so the test reads that field rather than a
     * fragment's.
     */
    private static MediaPlayer player(MainActivity main) {
        return ReflectionHelpers.getField(main, "mediaPlayer");
    }

    /**
     * Every schedule item shares id 1; only the title and start time differ.
     */
    private static String item(String title, String time) {
        return "{\"id\":\"1\",\"title\":\"" + title + "\",\"start_time\":\"" + time + "\",\"custom_icon\":\"i.png\"}";
    }

    @Test
    public void liveTabListsNowAndNextAndPlaysTheStream() {
        String stream = server.url("/live.mp3").toString();
        // Registers the stream as one hour long with the shadow player, so preparing that URL
        // succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        answers.put("nand/live", "{\"now\":[" + item("الصباح", "08:00") + "],\"next\":["
                + item("الظهيرة", "12:00") + "," + item("المساء", "18:00") + "]}");
        answers.put("nand/get_channel_stream_url", "{\"URL\":\"" + stream + "\"}");
        final MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        final View root = main.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.live_title).equals("الصباح"));
        // Channel 11 is used both here and in the stream URL request below.
        assertEquals("11", param(request("nand/live"), "channel_id"));
        LinearLayout next = (LinearLayout) main.findViewById(R.id.live_parent_layout);
        assertEquals(2, next.getChildCount());
        // Both next items become rows; the second one's time label ends with " | UAE - " and its
        // start time, here 18:00.
        assertEquals("المساء", text(next.getChildAt(1), R.id.il_title));
        assertTrue(text(next.getChildAt(1), R.id.il_time).endsWith(" | UAE - 18:00"));
        assertEquals(View.GONE, main.findViewById(R.id.live_pb).getVisibility());

        click(main, R.id.live_bt_play);
        RecordedRequest url = request("nand/get_channel_stream_url");
        assertEquals("11", param(url, "channel_id"));
        waitFor(() -> player(main).isPlaying());
        assertEquals(DataSource.toDataSource(stream), shadowOf(player(main)).getDataSource());
        assertEquals("الصباح", text(root, R.id.bot_prog_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bot_bar).getVisibility());
        // Live playback hides the seek row and the top play button.
        assertEquals(View.GONE, main.findViewById(R.id.bot_seek_tr).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.live_top_play).getVisibility());

        // The bottom live icon toggles pause and play, and its drawable switches between play_bot
        // and pause_bot.
        click(main, R.id.bot_live_icon);
        assertFalse(player(main).isPlaying());
        assertEquals(R.mipmap.play_bot, icon(main));
        click(main, R.id.bot_live_icon);
        assertTrue(player(main).isPlaying());
        assertEquals(R.mipmap.pause_bot, icon(main));
    }

    /**
     * Reads back which resource the icon's drawable was created from.
     */
    private static int icon(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.bot_live_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void goingLiveSavesTheProgrammePositionAndStopsItsReports() {
        String file = server.url("/a.mp3").toString(), stream = server.url("/live.mp3").toString();
        // A 2-minute recorded file and the one-hour stream, so the player can prepare either one.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(120000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        answers.put("nand/get_playback_url", "{\"playback_url\":\"" + file + "\"}");
        answers.put("nand/get_channel_stream_url", "{\"URL\":\"" + stream + "\"}");
        final MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        main.getPlayBack("7", "الحلقة 7", 0);
        waitFor(() -> player(main).isPlaying());
        // 5 s of playback gives the position saved when live takes over: 5, in whole seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        click(main, R.id.live_bt_play);
        RecordedRequest saved = request("nand/setResumePosition");
        assertEquals("7", param(saved, "audio_id"));
        assertEquals("5", param(saved, "position"));
        // A guest's position is saved under the device id with an empty channel_userid.
        assertEquals(DEVICE, param(saved, "device_id"));
        assertEquals("", param(saved, "channel_userid"));
        waitFor(() -> player(main).isPlaying() && DataSource.toDataSource(stream).equals(shadowOf(player(main)).getDataSource()));
        // If reports for audio 7 went on during 61 s of live, the count would be above the 2
        // expected.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(2, reports("7"));
    }

    @Test
    public void aNotificationWithoutAShowStartsLiveRadioOnce() {
        String stream = server.url("/live.mp3").toString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        answers.put("nand/live", "{\"now\":[" + item("الصباح", "08:00") + "],\"next\":[]}");
        answers.put("nand/get_channel_stream_url", "{\"URL\":\"" + stream + "\"}");
        Context app = RuntimeEnvironment.getApplication();
        // With a stored Bundle_cat_id, radio_live_play set to "yes" and the LiveFragment extra,
        // the stream starts without a click. The flag is then reset to "no", so this happens once.
        Utils.setPref("Bundle_cat_id", "3", app);
        Utils.setPref("radio_live_play", "yes", app);
        final MainActivity main = start(MainActivity.class, intent(MainActivity.class).putExtra("Fragment", "LiveFragment"));
        waitFor(() -> player(main).isPlaying());
        assertEquals("الصباح", text(main.getWindow().getDecorView(), R.id.bot_prog_title));
        assertEquals("no", Utils.getPref("radio_live_play", app));
    }

    @Test
    public void serverFailuresLeaveTheTabIdle() {
        // No answers are set, so the schedule and stream requests fail; the spinner must still
        // hide and no rows are added.
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        waitFor(() -> main.findViewById(R.id.live_pb).getVisibility() == View.GONE);
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.live_parent_layout)).getChildCount());
        click(main, R.id.live_bt_play);
        request("nand/get_channel_stream_url");
        // The progress dialog for the stream request is closed on failure, and the bottom bar
        // stays hidden.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.bot_bar).getVisibility());
        assertFalse(player(main).isPlaying());
    }

    /** Listening reports sent for a programme. */
    private int reports(String audioId) {
        int n = 0;
        // Counts online/update requests whose audio_id matches, across all requests recorded in
        // the test.
        for (RecordedRequest r : requests) if (route(r).equals("online/update") && audioId.equals(param(r, "audio_id"))) n++;
        return n;
    }
}
