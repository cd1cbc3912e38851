package quanenia.nourdubai.data;

import java.util.List;

/**
 * The "ads" object of getChannelDetails.
 */
public class AdRollVideo {
    private List<GoogleADRoll> preroll;

    public List<GoogleADRoll> getPreroll() { return preroll; }
}
