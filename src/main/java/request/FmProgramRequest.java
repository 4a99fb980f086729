/*
 * Request carrying a channel id; getArch reads the arch parameter, which is null when it was never
 * put.
 */
package request;

/**
 * FM radio request: FmProgramRequest; its fields become the query of the url NativeApi builds for it.
 */
public class FmProgramRequest extends BaseRequest {
    public FmProgramRequest setChannelId(String channelId) {
        put("channelId", channelId);
        return this;
    }

    public String getArch() {
        return param("arch");
    }
}
