/*
 * Search request holding one keyword; a null keyword removes the parameter instead of storing it.
 */
package request;

/**
 * FM radio request: FmSearchRequest; its fields become the query of the url NativeApi builds for it.
 */
public class FmSearchRequest extends BaseRequest {
    public FmSearchRequest setKeyword(String keyword) {
        put("keyword", keyword);
        return this;
    }
}
