/*
 * Request that names a channel together with type, page and count. Each setter stores its value as
 * text and returns this for chaining, and parameters are kept in the order they are set.
 */
package request;

/**
 * FM radio request: FmCollectRequest; its fields become the query of the url NativeApi builds for it.
 */
public class FmCollectRequest extends BaseRequest {
    public FmCollectRequest setChannelId(String channelId) {
        put("channelId", channelId);
        return this;
    }

    public FmCollectRequest setType(int type) {
        put("type", type);
        return this;
    }

    public FmCollectRequest setPage(int page) {
        put("page", page);
        return this;
    }

    public FmCollectRequest setCount(int count) {
        put("count", count);
        return this;
    }
}
