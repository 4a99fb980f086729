/*
 * Video category request with no parameters of its own; only its log module, VIDEO, differs from
 * the base.
 */
package request;

/**
 * video request: VideoCategoryRequest; its fields become the query of the url NativeApi builds for it.
 */
public class VideoCategoryRequest extends BaseRequest {
    @Override
    protected String getModule() {
        return "VIDEO";
    }
}
