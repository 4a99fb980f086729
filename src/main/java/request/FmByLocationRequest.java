/*
 * Request for the channels of one location. The id is stored as text and read back through
 * longParam, which gives 0 when it is unset.
 */
package request;

/**
 * FM radio request: FmByLocationRequest; its fields become the query of the url NativeApi builds for it.
 */
public class FmByLocationRequest extends BaseRequest {
    public FmByLocationRequest setLocationId(long locationId) {
        put("locationId", locationId);
        return this;
    }

    public long getLocationId() {
        return longParam("locationId");
    }
}
