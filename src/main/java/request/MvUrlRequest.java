/*
 * Request for the play url of one video, carrying its id as videoId and logged under the VIDEO
 * module.
 */
package request;

/**
 * video request: MvUrlRequest; its fields become the query of the url NativeApi builds for it.
 */
public class MvUrlRequest extends BaseRequest {
    public MvUrlRequest setVideoId(long videoId) {
        put("videoId", videoId);
        return this;
    }

    @Override
    protected String getModule() {
        return "VIDEO";
    }
}
