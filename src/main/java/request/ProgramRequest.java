package request;

/**
 * Radio program request; its fields become the query of the url NativeApi builds for it, and
 * its cache key comes from QukuUrlUtils.
 */
public class ProgramRequest extends BaseRequest {
}
