/*
 * Request for a page of collected items. type, page and count are stored as text in the order they
 * are set, and each setter returns this so calls can be chained.
 */
package request;

/**
 * FM radio request: FmCollectListRequest; its fields become the query of the url NativeApi builds for it.
 */
public class FmCollectListRequest extends BaseRequest {
    public FmCollectListRequest setType(int type) {
        put("type", type);
        return this;
    }

    public FmCollectListRequest setPage(int page) {
        put("page", page);
        return this;
    }

    public FmCollectListRequest setCount(int count) {
        put("count", count);
        return this;
    }
}
