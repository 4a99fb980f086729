/*
 * Holds a status code, a tm string and a message, filled through setters and read through getters.
 * Success depends on the status alone, and toString may come from a supported SwordProxy result
 * before falling back to a dump of all three fields.
 */
package cn.zenrevik.open.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PhoneCodeResult {

    /**
     * 状态 只要status为200就代表成功
     */
    private int status;

    private String tm;

    private String message;

    public String getMessage() {
        return message;
    }

    public String getTm() {
        return tm;
    }


    /**
     * True only for exactly 200; status defaults to 0, so a fresh instance reports failure until
     * setStatus(200).
     */
    public boolean isSuccess() {
        return status == 200;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    @Override
    public String toString() {
        String ret;
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1491] >> 2 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 11931);
            if (localSwordProxyResult.isSupported) {
                ret = (String) localSwordProxyResult.result;
                return ret;
            }
        }

        // String concatenation prints a null tm or message as null inside the quotes, e.g.
        // tm='null'.
        ret = "PhoneCodeResult{status=" + this.status + ", tm='" + this.tm + '\'' + ", message='" + this.message + '\'' + '}';
        return ret;
    }
}
