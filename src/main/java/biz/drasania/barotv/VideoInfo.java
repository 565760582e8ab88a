/*
 * Holds one list entry's data as plain mutable fields with no checks; the list fragment fills it
 * from a parsed search row, and the row view reads it back. Title and description each come in a
 * fetched form and a custom form, and the row view shows customTitle whenever it is non-null. id
 * stays 0 and every string stays null until set.
 */
package biz.drasania.barotv;

public class VideoInfo {
    private int id;
    private String title;
    /**
     * When non-null, VideoItemView shows this in place of title.
     */
    private String customTitle;
    private String thumbnail;
    private String description;
    /**
     * The list fragment fills this when descriptions are hidden; this class has no getter for it.
     */
    private String customDescription;
    private String videoUrl;
    private String uploader;
    private String duration;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setCustomDescription(String customDescription) {
        this.customDescription = customDescription;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
