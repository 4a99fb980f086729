/*
 * Fetches a feedback QR code image through the HttpRequestWorker pipeline. It replaces
 * parser-based decoding with direct bitmap decoding, so the response bytes become the Bitmap of a
 * FeedbackQrCode.
 */
package cn.zenrevik.open.inner.runnable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.open.DataCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.BaseCgiRequest;

import feedback.FeedbackQrCode;

public class QrCodeWorker extends HttpRequestWorker<FeedbackQrCode> {
    private static final String TAG = "QrCodeWorker";

    public QrCodeWorker(Handler handler, BaseCgiRequest baseCgiRequest, DataCallback<FeedbackQrCode> dataCallback) {
        super(handler, baseCgiRequest, dataCallback);
    }

    @Override
    public ApiResponse<FeedbackQrCode> parseResponse(byte[] data) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1535] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 12281);
            if (result.isSupported) {
                return (ApiResponse) result.result;
            }
        }
        // Null and zero-length bodies both count as no data. In that case decoding is not
        // attempted, and code 3 is returned with a FeedbackQrCode whose bitmap was never set.
        boolean hasData = data != null && data.length > 0;
        ApiResponse<FeedbackQrCode> apiResponse = new ApiResponse<>();
        FeedbackQrCode feedbackQrCode = new FeedbackQrCode();
        if (hasData) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores two bytes per pixel and inSampleSize 2 halves width and height.
                // For example, a 400x400 image decodes to 200x200 in 80,000 bytes instead of
                // 640,000 bytes at ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                feedbackQrCode.setBitmap(bitmap);
            } catch (Throwable t) {
                KwLogManager.warn(TAG, "parse: " + t);
            }
        }
        apiResponse.setData(feedbackQrCode);
        // Code and reason depend only on whether bytes arrived. Undecodable bytes make
        // decodeByteArray return null, and that null bitmap still comes back with code 0.
        apiResponse.setCode(hasData ? 0 : 3);
        apiResponse.setReason(hasData ? "图片解析成功" : "图片解析失败");
        return apiResponse;
    }
}
