/*
 * Carries the outcome of an action as a string code, a message and optional data, and converts it
 * into Intent extras or a map. Static factories fix each code: "0" success, "21" need login, "22"
 * need VIP, "24" page opened, "25" no data, "26" illegal argument, "27" data error and "33" other
 * error, all built through create except success. Each method other than the constructor and
 * setData first tests a bit of SwordSwitches.switches1 and, if it is set and SwordProxy reports
 * the call supported, returns the proxy's result instead of running its body.
 */
package app.valrolio;

import android.content.Intent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class ActionResult {

    /**
     * Optional payload; only toMap exports it, while writeToIntent and toString leave it out.
     */
    private String data;
    private String code;
    private String msg;

    /**
     * Sets only code and message; data stays null until setData is called.
     */
    public ActionResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Delegates to successWithData(null), so toMap of this result has no "kw-data" entry.
     */
    public static ActionResult success() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[5] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 45);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        return successWithData(null);
    }

    public static ActionResult otherError(String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[11] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(msg, null, 92);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        return create("33", msg == null ? "other error" : msg);
    }

    public static ActionResult noData() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[9] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 79);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        return create("25", "\u6ca1\u6709\u6570\u636e");
    }

    public static ActionResult pageOpened() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[10] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 84);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        return create("24",
                "\u9875\u9762\u5df2\u7ecf\u6253\u5f00\u4e86");
    }

    /**
     * dataError, illegalArgument and otherError each keep a caller's message and use their own
     * default text only when msg is null; an empty string is kept as is.
     */
    public static ActionResult dataError(String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[10] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(msg, null, 88);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        return create("27", msg == null ? "\u6570\u636e\u5f02\u5e38" : msg);
    }

    public static ActionResult illegalArgument(String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[9] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(msg, null, 73);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        return create("26", msg == null ? "\u975e\u6cd5\u53c2\u6570" : msg);
    }

    /**
     * needLogin and needVip take no message and use fixed text, with codes 21 and 22.
     */
    public static ActionResult needLogin() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[7] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 61);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        return create("21", "\u9700\u8981\u767b\u5f55");
    }


    public static ActionResult needVip() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[7] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 63);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        return create("22", "\u9700\u8981VIP");
    }


    /**
     * 新建成功的 result
     */
    public static ActionResult successWithData(String data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[6] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, null, 51);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        // Code "0" marks success; data is attached afterwards through setData, so a null argument
        // leaves the result without data.
        ActionResult result = new ActionResult("0", "success");
        result.setData(data);
        return result;
    }

    /**
     * All non-success factories end here, so the proxy check on bit 0 of switches1[7] applies to
     * each of them in addition to their own check.
     */
    public static ActionResult create(String code, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[7] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{code, msg}, null, 57);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        return new ActionResult(code, msg);
    }


    public void writeToIntent(Intent intent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[4] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(intent, this, 34).isSupported) {
            return;
        }
        // A null Intent is ignored; otherwise "kw-code" and "kw-msg" are written even when their
        // values are null.
        if (intent == null) {
            return;
        }

        intent.putExtra("kw-code", code);
        intent.putExtra("kw-msg", msg);
    }

    public void setData(String data) {
        this.data = data;
    }


    /**
     * Builds a fresh HashMap each call; "kw-data" appears only when data is non-null, so
     * queryPlayMode's result for mode 2 maps to kw-code "0", kw-msg "success" and kw-data "2".
     */
    public Map<String, String> toMap() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[2] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 18);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        Map<String, String> ret = new HashMap<>();
        ret.put("kw-code", code);
        ret.put("kw-msg", msg);
        if (data != null) {
            ret.put("kw-data", data);
        }
        return ret;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The text names the class AutoSdkResult and shows code and message only.
        return "AutoSdkResult{code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    public static Map<String, String> resultToMap(ActionResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[4] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(result, null, 38);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }
        // A null result is replaced by otherError, so callers get a map with kw-code "33" and
        // kw-msg "AutoSdkResult is null" rather than a NullPointerException.
        if (result == null) {
            result = otherError("AutoSdkResult is null");
        }
        return result.toMap();
    }
}
