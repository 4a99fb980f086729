/*
 * Request that carries a channel id. getKey reads that same id back as the request's key, and it
 * is null when the id was never set.
 */
package request;

/**
 * FM radio request: CheckCollectRequest; its fields become the query of the url NativeApi builds for it.
 */
public class CheckCollectRequest extends BaseRequest {
    public CheckCollectRequest setChannelId(String channelId) {
        put("channelId", channelId);
        return this;
    }

    public String getKey() {
        return param("channelId");
    }
}
