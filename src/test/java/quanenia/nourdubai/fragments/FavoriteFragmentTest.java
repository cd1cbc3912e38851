/*
 * Checks the favourites tab for both kinds of user. A signed-in user's id goes to
 * plus/favorites_shows as channel_userid, and each returned show becomes a list row with its
 * title. A guest sees the sign-in message and no request is made.
 */
package quanenia.nourdubai.fragments;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavoriteFragmentTest extends ContentTestBase {

    @Test
    public void listsTheSignedInUsersFavouriteShows() {
        signIn("42");
        answers.put("plus/favorites_shows", "{\"shows\":[{\"id\":\"101\",\"title_ar\":\"برنامج الصباح\",\"create_time\":\"2024-01-01 18:30:00\","
                + "\"icon\":\"a.png\",\"geo_status\":\"\",\"geo_countries\":\"\"}]}");
        MainActivity main = open("FavoriteFragment");
        // signIn set both the stored preference and CHANNEL_USER_ID, and the request carries that
        // id.
        assertEquals("42", param(request("plus/favorites_shows"), "channel_userid"));
        View root = shown(main).getView();
        ListView list = (ListView) root.findViewById(R.id.fav_lv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("برنامج الصباح", text(list.getAdapter().getView(0, null, list), R.id.il_title));
        // Once results arrive, the message and the spinner are both hidden.
        assertEquals(View.GONE, root.findViewById(R.id.tvs).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.fav_pb).getVisibility());
    }

    @Test
    public void aGuestSeesTheSignInMessage() {
        MainActivity main = open("FavoriteFragment");
        View root = shown(main).getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvs).getVisibility());
        assertEquals(main.getString(R.string.fav_login_message), text(root, R.id.tvs));
        assertEquals(View.GONE, root.findViewById(R.id.fav_lv).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.fav_pb).getVisibility());
        // Idling first lets any late request be recorded before checking that none went to
        // favorites_shows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(requests.stream().noneMatch(r -> route(r).equals("plus/favorites_shows")));
    }
}
