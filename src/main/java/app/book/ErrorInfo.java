/*
 * Error record passed as the first argument of ResultCallback.onResult. code starts at 30001 until
 * it is set, and toString joins code, msg and extra, printing null for unset strings.
 */
package app.book;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

//错误结果
public class ErrorInfo {

    public int code = 30001;

    public String msg;
    public String extra;

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1343] >> 4 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyOneArg(null, this, 10749);
            if (replace.isSupported) {
                return (String) replace.result;
            }
        }
        return "code： " + this.code + " msg: " + this.msg + " extra: " + this.extra;
    }
}
