/*
 * Request for the videos of one album. The album id is stored as text, read back as a long that is
 * 0 when unset, and logged under VIDEO.
 */
package request;

/**
 * video request: VideoListRequest; its fields become the query of the url NativeApi builds for it.
 */
public class VideoListRequest extends BaseRequest {
    public VideoListRequest setAlbumId(long albumId) {
        put("albumId", albumId);
        return this;
    }

    public long getAlbumId() {
        return longParam("albumId");
    }

    @Override
    protected String getModule() {
        return "VIDEO";
    }
}
