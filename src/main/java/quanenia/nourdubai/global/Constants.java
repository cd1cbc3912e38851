/*
 * Shared server addresses, fixed request values, preference key names and mutable static fields,
 * which screens read and write to pass data between them. Any screen that assigns a field changes
 * it for every other reader.
 */
package quanenia.nourdubai.global;

import android.app.AlertDialog;
import android.support.design.widget.AppBarLayout;
import android.widget.ImageView;

import quanenia.nourdubai.data.MediaInfo;
import quanenia.nourdubai.videoad.SampleVideoPlayer;

import java.util.ArrayList;

/**
 * Server settings, preference keys and state shared between screens.
 */
public class Constants {

    // Not final: tests point the app at another server.
    public static String API_BASE_URL = "http://localhost:8080/";
    /**
     * Not final either, but RestClient compares only API_BASE_URL, so a change here does not
     * rebuild its client.
     */
    public static String IMG_BASE_URL = "http://localhost:8080/img/";

    /**
     * Fixed strings of the kind ApiService takes as key, user_id and app_id.
     */
    public static final String KEY = "nd-7f3a2c";
    public static final String USER_ID = "1";
    public static final String APP_ID = "5";
    public static final String CHANNEL_ID = "11";
    public static final String VISUAL_CHANNEL_ID = "12";
    public static final String PAGE = "1";
    public static final String LIMIT = "20";

    /**
     * Key names only; stored values are found by these exact strings, so renaming one loses what
     * was saved under the old name.
     */
    public static final String PREFERENCE_USER_ID = "channel_user_id";
    public static final String PREF_SOCIAL_LOGIN = "social_login";
    public static final String PREF_COUNTRY_CODE = "country_code";

    // Home tabs, in ViewPagerAdapter's order: live radio, live TV, featured, programmes,
    // continue listening, favourites.
    public static final String[] homeTitles = {"استمع مباشرة", "شاهد مباشرة", "مميز", "البرامج", "تابع الاستماع", "المفضلة"};

    public static final int DIALOG_TYPE = AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;

    /**
     * These start as empty strings rather than null, so string calls on them do not throw before
     * they are set.
     */
    public static String DEVICE_ID = "", CHANNEL_USER_ID = "", EMAIL = "", PHONE = "", NAME = "";
    /**
     * One list shared by reference; callers change it in place.
     */
    public static ArrayList<String> FAV_IDs = new ArrayList<>();
    public static String selectedList;
    public static MediaInfo selectedScheduleCatchup;
    /**
     * Views and the player are held statically and keep whatever was assigned last.
     */
    public static AppBarLayout appBarLayout;
    public static SampleVideoPlayer sampleVideoPlayer;
    public static ImageView topPlay;
}
