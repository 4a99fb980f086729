/*
 * Runs on a worker thread to fetch one MV's playback URL and hands the result to its owner's
 * notifyUrl. It builds the request URL natively from the MV id and a format picked from the
 * quality. It logs the HTTP result and scans the UTF-8 response body for the first non-empty
 * "url=" line. After the proxy check, every path ends in exactly one normal notifyUrl call. That
 * call passes either the trimmed URL or null.
 */
package cn.zenrevik.unkeep.mod.playcontrol;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.HttpUtil;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.util.NativeApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class MVUrlFetchTask implements Runnable {
    /**
     * The caller must set mvId, quality and owner before run. owner must be non-null, because
     * every path after the proxy check calls owner.notifyUrl.
     */
    long mvId;
    MVAntistealing.Quality quality;
    MVAntistealing owner;

    @Override
    public void run() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1682] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13459).isSupported) {
            return;
        }
        try {
            // Only LOW maps to "MP4L"; HIGH, BD and a null quality all request "MP4".
            // Quality.getFormat is not used here.
            String url = NativeApi.buildMvUrl(this.mvId, this.quality == MVAntistealing.Quality.LOW ? "MP4L" : "MP4");
            // The host IP is taken from the URL before the request, so it can be attached to the
            // result for the request log.
            String ipFromUrl = HttpUtil.getIpFromUrl(url);
            HttpResult result = new HttpSession().get(url);
            String str;
            if (result != null) {
                result.serverIP = ipFromUrl;
                if (result.isOk() && result.data != null) {
                    str = result.dataToString("UTF-8");
                } else {
                    str = null;
                }
            } else {
                str = null;
            }
            // The request is reported whatever the outcome, including a non-OK status or an empty
            // body, and before any parsing.
            CgiRequestLog.report(new CgiRequestLog.Builder("ANTI_STEALING_MV").putHttpResult(result));
            if (str == null) {
                this.owner.notifyUrl(null);
                return;
            }
            // Lines split on either "\n" or "\r\n". Example: a body of "code=0\r\nurl= abc \n"
            // gives "code=0" and "url= abc ", and the second yields "abc".
            for (String line : str.split("\\n|\\r\\n")) {
                if (line.startsWith("url=")) {
                    // Because the line starts with "url=", the first '=' is at index 3, so the
                    // value starts at index 4 and surrounding whitespace is trimmed.
                    int indexOf = line.indexOf("=");
                    if (indexOf != -1) {
                        indexOf++;
                        String trim = line.substring(indexOf).trim();
                        if (!TextUtils.isEmpty(trim)) {
                            this.owner.notifyUrl(trim);
                            return;
                        }
                    }
                }
            }
            // Reached when no line starts with "url=" or every such line has only whitespace after
            // the '='.
            this.owner.notifyUrl(null);
        } catch (Throwable th) {
            this.owner.notifyUrl(null);
            KwLogManager.error("MVAntistealing", "e:" + th.getMessage());
        }
    }
}
