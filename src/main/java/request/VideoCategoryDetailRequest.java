/*
 * Video category detail request with no parameters of its own; only its log module, VIDEO, differs
 * from the base.
 */
package request;

/**
 * video request: VideoCategoryDetailRequest; its fields become the query of the url NativeApi builds for it.
 */
public class VideoCategoryDetailRequest extends BaseRequest {
    @Override
    protected String getModule() {
        return "VIDEO";
    }
}
