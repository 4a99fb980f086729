/*
 * Fetches the feedback QR code through KwOpenApi and passes the payload, or null, to the caller's
 * Callback.
 */
package app.info;

import feedback.FeedbackQrCode;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class InfoRequester {

    public interface Callback {
        void onResult(FeedbackQrCode data);
    }

    public static void request(Callback callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1017] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(callback, null, 8142).isSupported) {
            return;
        }
        // A null callback ends the call before any request is made, since there would be nowhere
        // to deliver the result.
        if (callback == null) {
            return;
        }

        KwOpenApi.fetchFeedbackQrCode(new DataCallback<FeedbackQrCode>() {
            @Override
            public void onResult(ApiResponse<FeedbackQrCode> apiResponse) {
                // When this proxy check succeeds, the method returns before the caller's callback
                // is invoked, so that callback never hears about this response.
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && (innerSwitches[1016] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(apiResponse, this, 8131).isSupported) {
                    return;
                }
                // Callback.onResult receives null when the response itself is null and otherwise
                // whatever getData returns, so callers must handle a null result.
                FeedbackQrCode data = null;
                if (apiResponse != null) {
                    data = apiResponse.getData();
                }
                callback.onResult(data);
            }
        });
    }
}
