/*
 * Video request whose setters store the video id, source, rate, update time and duration as query
 * parameters. getUrl hands the whole request to NativeApi.buildRequestUrl. build returns the log
 * record under the VIDEO module.
 */
package request;

/**
 * video request: HttpRequestBuilder; its fields become the query of the url NativeApi builds for it.
 */
public class HttpRequestBuilder extends BaseRequest {
    /**
     * This writes the mvId key, the same key setVideoId writes, so whichever is called last
     * decides the value.
     */
    public HttpRequestBuilder setUrl(long url) {
        put("mvId", url);
        return this;
    }

    /** The url this request is fetched from. */
    public String getUrl() {
        // The url comes from the parameters present when this is called, so set every field first.
        return cn.zenrevik.base.util.NativeApi.buildRequestUrl(this);
    }

    public HttpRequestBuilder setVideoId(long videoId) {
        put("mvId", videoId);
        return this;
    }

    public HttpRequestBuilder setSource(String source) {
        put("source", source);
        return this;
    }

    public HttpRequestBuilder setQuality(String quality) {
        // Quality is stored under the rate key, and getRate reads it back.
        put("rate", quality);
        return this;
    }

    public HttpRequestBuilder setUpdateTime(long updateTime) {
        put("updateTime", updateTime);
        return this;
    }

    public HttpRequestBuilder setDuration(long duration) {
        put("duration", duration);
        return this;
    }

    public String getType() {
        return param("type");
    }

    public String getMvId() {
        return param("mvId");
    }

    public String getRate() {
        return param("rate");
    }

    /** Log record of the video request. */
    public cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder build() {
        // Gives the same record as getStatBean, with its module taken from the getModule override
        // below.
        return getStatBean();
    }

    @Override
    protected String getModule() {
        return "VIDEO";
    }
}
