package request;

/**
 * FM radio request: AllLocationRequest; its fields become the query of the url NativeApi builds for it.
 */
public class AllLocationRequest extends BaseRequest {
}
