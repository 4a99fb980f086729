/*
 * Serves as the base for the two search request types. It holds title, artist and album strings
 * plus search mode, search number and snum strings. Each has a plain getter and setter and is null
 * until set.
 */
package app.cgi;

public class TitleArtistAlbumRequest extends BaseCgiRequest {

    private String title;
    private String artist;
    private String album;

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * These search fields are separate from the search mode that subclasses put into the Builder,
     * so setSearchMode does not change the logged mode.
     */
    private String searchMode;
    private String searchNo;
    private String snum;

    public String getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(String searchMode) {
        this.searchMode = searchMode;
    }

    public String getSearchNo() {
        return searchNo;
    }

    public void setSearchNo(String searchNo) {
        this.searchNo = searchNo;
    }

    public String getSnum() {
        return snum;
    }

    public void setSnum(String snum) {
        this.snum = snum;
    }
}
