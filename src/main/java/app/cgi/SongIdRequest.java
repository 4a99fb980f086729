/*
 * Stores a long song id, which getBangId also returns; it is 0 until setSongId is called.
 */
package app.cgi;

public class SongIdRequest extends BaseCgiRequest {
    /**
     * Song id
     */
    private long songId;

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public long getBangId() {
        return getSongId();
    }
}
