package quanenia.nourdubai.data;

import org.json.JSONArray;

/**
 * A catch-up or schedule day (items, todaySchduels) or one of its rows.
 */
public class MediaInfo {
    public String id, custom_category_id, thumbnailURL, rowType, title, time, day;
    public JSONArray items, todaySchduels;
}
