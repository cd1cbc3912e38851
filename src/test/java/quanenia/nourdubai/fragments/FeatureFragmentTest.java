/*
 * Checks the featured screen. Shows come from plus/shows_by_channel with featured=yes. The first
 * becomes the banner, whose audio list is fetched from nand/show, and the rest become rows below
 * it. The banner's play button plays that show's first audio, and a row or the banner image opens
 * ShowDetailsFragment with its show id. "All shows" switches to HomeFragment on the programmes
 * page.
 */
package quanenia.nourdubai.fragments;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeatureFragmentTest extends ContentTestBase {

    /**
     * Builds one show as JSON with empty geo fields; the icon name follows the id, so 101 gives
     * 101.png.
     */
    private static String show(String id, String title) {
        return "{\"id\":\"" + id + "\",\"title_ar\":\"" + title + "\",\"create_time\":\"2024-01-01 18:30:00\","
                + "\"icon\":\"" + id + ".png\",\"geo_status\":\"\",\"geo_countries\":\"\"}";
    }

    @Test
    public void bannerPlaysItsFirstAudioAndRowsOpenShows() {
        answers.put("plus/shows_by_channel", "[" + show("101", "برنامج الصباح") + "," + show("102", "برنامج المساء") + "]");
        answers.put("nand/show", "{\"audio\":[{\"id\":\"7\",\"title_ar\":\"الحلقة الأولى\",\"start_time\":\"18:30:00\"},"
                + "{\"id\":\"8\",\"title_ar\":\"الحلقة الثانية\",\"start_time\":\"19:30:00\"}]}");
        servePlayback();
        MainActivity main = open("FeatureFragment");
        assertEquals("yes", param(request("plus/shows_by_channel"), "featured"));
        // Only the first show, 101, is fetched for audio, because it becomes the banner.
        assertEquals("101", param(request("nand/show"), "show_id"));
        View root = shown(main).getView();
        waitFor(() -> root.findViewById(R.id.tr_feature_play).getVisibility() == View.VISIBLE);
        assertEquals("الحلقة الأولى", text(root, R.id.feature_title));
        assertEquals(View.GONE, root.findViewById(R.id.feature_pb).getVisibility());

        ViewGroup rows = (ViewGroup) root.findViewById(R.id.feature_parent_layout);
        // Two shows give one row: the first is taken by the banner, so only 102 is listed.
        assertEquals(1, rows.getChildCount());
        assertEquals("برنامج المساء", text(rows.getChildAt(0), R.id.il_title));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_feature).getVisibility());

        root.findViewById(R.id.img_feature_play).performClick();
        // Playing the banner asks for audio 7, the first in its list, and puts its title in the
        // bottom bar.
        assertPlaying(main, "7", "الحلقة الأولى");

        rows.getChildAt(0).performClick();
        waitFor(() -> shown(main) instanceof ShowDetailsFragment);
        assertEquals("102", shown(main).getArguments().getString("id"));
        // Back recreates FeatureFragment's view, so the banner image is looked up again through
        // shown(main).
        main.onBackPressed();
        waitFor(() -> shown(main) instanceof FeatureFragment);
        shown(main).getView().findViewById(R.id.feature_top_img).performClick();
        waitFor(() -> shown(main) instanceof ShowDetailsFragment);
        assertEquals("101", shown(main).getArguments().getString("id"));
    }

    @Test
    public void allShowsOpensTheProgrammesTab() {
        answers.put("plus/shows_by_channel", "[]");
        MainActivity main = open("FeatureFragment");
        shown(main).getView().findViewById(R.id.tv_all_shows).performClick();
        waitFor(() -> shown(main) instanceof HomeFragment);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) shown(main).getView().findViewById(R.id.viewpager);
        // Index 3 is the programmes page; the loop below confirms that ShowsFragment is the
        // visible child there.
        assertEquals(3, pager.getCurrentItem());
        waitFor(() -> !shown(main).getChildFragmentManager().getFragments().isEmpty());
        boolean showsTab = false;
        for (android.support.v4.app.Fragment f : shown(main).getChildFragmentManager().getFragments())
            showsTab |= f instanceof ShowsFragment && f.getUserVisibleHint();
        assertTrue(showsTab);
    }
}
