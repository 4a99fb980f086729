package request;

/**
 * FM radio request: FmCategoryRequest; its fields become the query of the url NativeApi builds for it.
 */
public class FmCategoryRequest extends BaseRequest {
}
