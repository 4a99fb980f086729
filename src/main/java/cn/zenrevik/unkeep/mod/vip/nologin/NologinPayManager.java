/*
 * Fetches temporary pay credentials for a user who is not logged in and stores them in config.
 * getTempUserInfo reads the URL from NativeApi on the caller's thread, then does an HTTP GET in a
 * NET job. A failed or empty response ends in onFail, while a body is decrypted and handed to
 * parseResult. parseResult reads the JSON, saves vid and vSid under the temporary_pay keys on
 * success, and reports through PayCallback, passing the caller's string back unchanged. Each
 * method of the class and the Runnable first let SwordProxy take over the call.
 */
package cn.zenrevik.unkeep.mod.vip.nologin;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.base.util.StringDecryptor;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class NologinPayManager {
    private static final String TAG = "NologinPayMgr";
    /**
     * Created on the first getInstance() call, unless the patch hook returns an instance instead.
     */
    private static NologinPayManager instance = null;

    public static NologinPayManager getInstance() {
        // Hotfix hook: a patch may supply the instance
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1728] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 13827);
            if (proxyOneArg.isSupported) {
                return (NologinPayManager) proxyOneArg.result;
            }
        }
        if (instance == null) {
            instance = new NologinPayManager();
        }
        return instance;
    }

    /**
     * Returns at once, and the callback runs later on the NET worker thread. str is an opaque tag
     * that is handed back to onFail or onSuccess. A null callback is allowed, and then outcomes
     * are only logged.
     */
    public void getTempUserInfo(final PayCallback payCallback, final String str) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1728] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{payCallback, str}, this, 13828).isSupported) {
            // Read before the job is queued, so the worker uses the URL as it was at call time.
            final String tempUserUrl = NativeApi.getTempUserUrl();
            KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    byte[] bArr2 = SwordSwitches.switches1;
                    if (bArr2 == null || ((bArr2[1727] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13824).isSupported) {
                        HttpSession httpSession = new HttpSession();
                        httpSession.setTimeout(10000L);
                        HttpResult httpGet = httpSession.get(tempUserUrl);
                        if (httpGet == null || !httpGet.isOk()) {
                            // Logs "is null" when no result came back; otherwise it logs the isOk
                            // value, which is false here.
                            KwLogManager.infoPlain(NologinPayManager.TAG, "toGetTempUserInfo failed result " + (httpGet == null ? "is null" : Boolean.valueOf(httpGet.isOk())));
                            PayCallback payCallback2 = payCallback;
                            if (payCallback2 == null) {
                                KwLogManager.infoPlain(NologinPayManager.TAG, "toGetTempUserInfo callback fail, listener is null");
                            } else {
                                payCallback2.onFail(str);
                            }
                        } else {
                            String dataString = httpGet.getDataString();
                            if (TextUtils.isEmpty(dataString)) {
                                KwLogManager.infoPlain(NologinPayManager.TAG, "toGetTempUserInfo failed data is empty");
                                PayCallback payCallback3 = payCallback;
                                if (payCallback3 == null) {
                                    KwLogManager.infoPlain(NologinPayManager.TAG, "toGetTempUserInfo callback fail, listener is null");
                                } else {
                                    payCallback3.onFail(str);
                                }
                            } else {
                                // The body goes through StringDecryptor.decryptWithDefaultKey, and
                                // only the resulting text is parsed as JSON.
                                NologinPayManager.this.parseResult(payCallback, str, StringDecryptor.decryptWithDefaultKey(dataString));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * str2 is the decrypted text. A null callback stops the method before parsing, so no
     * credentials are stored in that case.
     */
    private void parseResult(PayCallback payCallback, String str, String str2) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1728] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{payCallback, str, str2}, this, 13829).isSupported) {
            if (payCallback == null) {
                KwLogManager.infoPlain(TAG, "parseResult cancel, listener is null");
                return;
            }
            try {
                JSONObject jSONObject = new JSONObject(str2);
                String optString = jSONObject.optString("result");
                // Only "succ" counts as success. "fail", any other value and a missing key all
                // lead to onFail, since optString returns an empty string for a missing key.
                if ("fail".equals(optString)) {
                    jSONObject.optString("status");
                    payCallback.onFail(str);
                } else if ("succ".equals(optString)) {
                    // When vid or vSid is absent, optInt gives 0 and optString gives an empty
                    // string, and those defaults are still saved and reported as success.
                    int optInt = jSONObject.optInt("vid");
                    String optString2 = jSONObject.optString("vSid");
                    ConfigManager2.putInt("", "temporary_pay_uid", optInt, false);
                    ConfigManager2.putString("", "temporary_pay_sid", optString2, false);
                    payCallback.onSuccess(str);
                } else {
                    KwLegacyLog.infoLegacy(TAG, "获取虚拟id解析异常：" + str2);
                    payCallback.onFail(str);
                }
            } catch (Exception e) {
                KwLogManager.error(TAG, "parse result exception " + e.getMessage());
                e.printStackTrace();
                payCallback.onFail(str);
            }
        }
    }

    /**
     * Both methods receive the tag given to getTempUserInfo and are called from the worker thread.
     */
    public interface PayCallback {
        void onFail(String str);

        void onSuccess(String str);
    }
}
