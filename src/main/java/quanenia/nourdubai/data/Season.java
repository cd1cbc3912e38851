/*
 * A season's id and titleAr, kept as plain getter and setter pairs.
 */
package quanenia.nourdubai.data;

public class Season {
    private String id, titleAr;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitleAr() { return titleAr; }
    public void setTitleAr(String titleAr) { this.titleAr = titleAr; }
}
