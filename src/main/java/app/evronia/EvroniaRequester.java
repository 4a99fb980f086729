/*
 * Fetches q16 and q36 values from a remote proxy service on a background thread and hands them to
 * an EvroniaCallback. requestEvronia starts doRequest with timestamp 0; doRequest posts a signed
 * JSON body from buildRequestBody, retrying up to three times, parses the nested response and may
 * re-request once with a server timestamp. isEvroniaValid2 checks cached values through the same
 * EvroniaSDK instance. Each method first tests a SwordSwitches bit and returns SwordProxy's result
 * when it reports the call supported.
 */
package app.evronia;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;

import com.ixtatix.tme.star.sdk.EvroniaSDK;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ads.Md5Signer;

import java.net.Proxy;

import org.json.JSONObject;

public class EvroniaRequester {
	private static final String TAG = "KWOStarRequester";

	public static void requestEvronia(Context context, EvroniaCallback callback) {
		// Hook: intercept evronia request
		{
			byte[] sSwitches = SwordSwitches.switches1;
			if(sSwitches != null && (sSwitches[ 1024 ] >> 1 & 0x1) > 0)
			{
				SwordProxyResult swordProxyResult =  SwordProxy.proxyMoreArgs(new Object[]{context, callback}, null, 8194);
				if (swordProxyResult.isSupported) {
					return ;
				}
			}
		}

		doRequest(context, 0, callback);
	}

	private static void doRequest(final Context context, final long timestamp, final EvroniaCallback callback) {
		// Hook: intercept doRequest
		{
			byte[] sSwitches = SwordSwitches.switches1;
			if(sSwitches != null && (sSwitches[ 1024 ] >> 5 & 0x1) > 0)
			{
				SwordProxyResult swordProxyResult =  SwordProxy.proxyMoreArgs(new Object[]{context, timestamp, callback}, null, 8198);
				if (swordProxyResult.isSupported) {
					return ;
				}
			}
		}

		// The work runs on a NORMAL pool thread, so the callback fires off the caller's thread,
		// and not at all if every attempt or the parsing fails.
		KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new Runnable() {
			@Override
			public void run() {
				// Hook: intercept evronia runnable
				{
					byte[] sSwitches = SwordSwitches.switches1;
					if(sSwitches != null && (sSwitches[ 1023 ] >> 7 & 0x1) > 0)
					{
						SwordProxyResult swordProxyResult =  SwordProxy.proxyOneArg(null, this, 8192);
						if (swordProxyResult.isSupported) {
							return ;
						}
					}
				}

				HttpResult result = null;
				boolean success = false;
				// Each of up to three attempts uses a new session; the loop stops at the first OK
				// response with non-empty content.
				for(int i = 0; i < 3; i++) {
					HttpSession session = new HttpSession();
					byte[] requestData = buildRequestBody(session, timestamp);
					result = session.post(ConfigManager2.getString("safeurl", "safe_evronia_url", "https://api.service.example/trpc/proxy"), requestData);
					if(result != null && result.isOk() && !TextUtils.isEmpty(result.getContent())) {
						success = true;
						break;
					}
				}
				if(success) {
					String info = result.getContent();
					try {
						KwLogManager.info("EVRONIA", info);
						JSONObject root = new JSONObject(info);
						// Code -30000 on the first pass triggers one more request with the
						// response's timestamp; that call has a non-zero timestamp so it cannot
						// repeat, and a missing timestamp ends with no callback.
						if("-30000".equals(root.optString("code")) && timestamp == 0) {
							long serverTime = root.optLong("timestamp");
							if(serverTime != 0) {
								doRequest(context, serverTime, callback);
							}
						} else {
							// The data field holds JSON as a string, so it is parsed a second
							// time, and its inner data object carries q16 and q36.
							String dataString = root.optString("data");
							JSONObject dataObject = new JSONObject(dataString);
							dataObject = dataObject.optJSONObject("data");
							if(dataObject == null) {
								KwLogManager.error("EVRONIA", "parser subObject is null");
								return;
							}
							String q16 = dataObject.optString("q16");
							String q36 = dataObject.optString("q36");

							callback.onEvroniaReceived(q16, q36);
						}
					} catch(Exception e) {
						KwLogManager.error(TAG, " m:getEvronia parser exception " + e.getMessage());
					}
				}
			}
		});
	}

	private static byte[] buildRequestBody(HttpSession session, long timestamp) {
		// Hook: intercept buildRequestBody
		{
			byte[] sSwitches = SwordSwitches.switches1;
			if(sSwitches != null && (sSwitches[ 1024 ] >> 7 & 0x1) > 0)
			{
				SwordProxyResult swordProxyResult =  SwordProxy.proxyMoreArgs(new Object[]{session, timestamp}, null, 8200);
				if (swordProxyResult.isSupported) {
					return (byte[]) swordProxyResult.result;
				}
			}
		}

		session.setHeader("Content-Type", "application/json");

		session.setHeader("appid", "YOUR_APP_ID");

		StringBuilder sb = new StringBuilder();
		sb.append("YOUR_APP_ID");
		sb.append("YOUR_APP_SECRET");

		// Zero means the current Unix time in seconds; the same string feeds both the signature
		// and the timestamp header.
		if(timestamp == 0) {
			timestamp = System.currentTimeMillis() / 1000;
		}
		String tstamp = String.valueOf(timestamp);
		sb.append(tstamp);
		// The sign header is the MD5 signer's output over app id, app secret and timestamp joined
		// in that order.
		String mysign = Md5Signer.sign(sb.toString());

		session.setHeader("timestamp", tstamp);
		session.setHeader("sign", mysign);

		session.setHeader("service", "trpc.tme_datasvr.qimeiproxy.QimeiProxy");
		session.setHeader("method", "GetQimei");

        // NO_PROXY sends the request directly, bypassing any system proxy setting.
        session.setProxy(Proxy.NO_PROXY);

		JSONObject postData = new JSONObject();
		try {
			postData.put("app", 2);
			postData.put("os", 1);
			// If the SDK token is not valid JSON, the exception is logged and the body is sent
			// with only app and os.
			postData.put("qimeiParams", new JSONObject(EvroniaSDK.getInstance("YOUR_EVRONIA_APP_KEY").getToken()));
		} catch (Exception e) {
			KwLogManager.error(TAG, " m:getQstarRequestData " + e.getMessage());
		}

		return postData.toString().getBytes();
	}

	public static boolean isEvroniaValid2(String q16, String q36) {
		// Hook: intercept evronia validation
		{
			byte[] sSwitches = SwordSwitches.switches1;
			if(sSwitches != null && (sSwitches[ 1025 ] >> 2 & 0x1) > 0)
			{
				SwordProxyResult swordProxyResult =  SwordProxy.proxyMoreArgs(new Object[]{q16, q36}, null, 8203);
				if (swordProxyResult.isSupported) {
					return (boolean) swordProxyResult.result;
				}
			}
		}

		return EvroniaSDK.getInstance("YOUR_EVRONIA_APP_KEY").isEvroniaValid(q16, q36);
	}

	public interface EvroniaCallback {
		void onEvroniaReceived(String q16, String q36);
	}
}
