/*
 * Request bean that carries an action string and song ids for one cloud list, the list itself
 * coming from CloudRequest.
 */
package cloud;

/**
 * Adds ("ADD") songs to or removes ("DEL") songs from a cloud song list.
 */
public class CloudSongsOperationRequest extends CloudRequest {
    /**
     * Final and set only by the constructor, so one instance always keeps its action.
     */
    private final String action;
    /**
     * The setter stores the caller's array itself, so later changes to that array show here.
     */
    private long[] songIds;

    public CloudSongsOperationRequest(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public long[] getSongIds() {
        return songIds;
    }

    public void setSongIds(long[] songIds) {
        this.songIds = songIds;
    }
}
