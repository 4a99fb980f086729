/*
 * Video feed request that reads firstId and secondaryId back as longs, each 0 when it was never
 * put. Its log module is VIDEO.
 */
package request;

/**
 * video request: VideoFeedRequest, a page of the video feed after the first and secondary ids
 * given; its fields become the query of the url NativeApi builds for it.
 */
public class VideoFeedRequest extends BaseRequest {
    public long getFirstId() {
        return longParam("firstId");
    }

    public long getSecondaryId() {
        return longParam("secondaryId");
    }

    @Override
    protected String getModule() {
        return "VIDEO";
    }
}
