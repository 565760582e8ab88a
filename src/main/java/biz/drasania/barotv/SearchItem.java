/*
 * A mutable holder for one row's fields; the constructor copies url, uploader, date, title and
 * thumbnail as passed.
 */
package biz.drasania.barotv;

/**
 * One parsed row of a board or search page. id is the page id as a number, 0 where it is none.
 */
public class SearchItem {
    public int id;
    public String url;
    public String title;
    public String thumbnail;
    public String uploader;
    public String date;
    public String duration;
    public String description;

    public SearchItem(int mode, String url, String uploader, String date, String rawTitle, String title, String thumbnail, String pageId) {
        this.url = url;
        this.uploader = uploader;
        this.date = date;
        this.title = title;
        this.thumbnail = thumbnail;
        try {
            // parseInt throws NumberFormatException for null, empty, non-numeric or out-of-range
            // text such as "27a", which leaves id at 0.
            this.id = Integer.parseInt(pageId);
        } catch (NumberFormatException ex) {
        }
    }
}
