/*
 * Request for the channels of one category. The id is stored as text and read back through
 * longParam, which gives 0 when it is unset.
 */
package request;

/**
 * FM radio request: FmByCategoryRequest; its fields become the query of the url NativeApi builds for it.
 */
public class FmByCategoryRequest extends BaseRequest {
    public FmByCategoryRequest setCategoryId(long categoryId) {
        put("categoryId", categoryId);
        return this;
    }

    public long getCategoryId() {
        return longParam("categoryId");
    }
}
