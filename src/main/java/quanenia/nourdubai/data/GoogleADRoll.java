package quanenia.nourdubai.data;

import com.google.gson.annotations.SerializedName;

/**
 * One ad: a preroll entry of getChannelDetails, or a mid-roll tag URL with its cue point in ms.
 */
public class GoogleADRoll {
    @SerializedName("ad_type")
    private String adType;
    @SerializedName("google_doubleclick")
    private String googleDoubleclick;
    private String m3u8, adroll;
    private int position;

    public String getAdType() { return adType; }
    public String getGoogleDoubleclick() { return googleDoubleclick; }
    public String getM3u8() { return m3u8; }
    public String getAdroll() { return adroll; }
    public int getPosition() { return position; }
}
