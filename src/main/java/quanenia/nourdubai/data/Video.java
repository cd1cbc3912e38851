/*
 * One row of audio, show or programme data, kept in string fields with plain accessors and no
 * checks or conversion.
 */
package quanenia.nourdubai.data;

/**
 * One audio, show or programme row.
 */
public class Video {
    /**
     * Start time, duration and schedule are strings, so any parsing or formatting is left to the
     * callers.
     */
    private String id, title, startTime, img, duration, url, schedule;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public void setDuration(String duration) { this.duration = duration; }
    public void setUrl(String url) { this.url = url; }
    public String getSchedule() { return schedule; }
    public void setSchedule(String schedule) { this.schedule = schedule; }
}
