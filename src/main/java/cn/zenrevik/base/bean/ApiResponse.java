/*
 * Generic response wrapper holding a payload, a numeric code, a message, a reason, a success flag
 * and an HttpResult. The code lives in the field named isSuccess, which getCode and isOk read.
 * isSuccess() reads the separate success flag, so the two can disagree. Callers fill the object
 * through the setters and read it back; nothing here checks or links the fields.
 */
package cn.zenrevik.base.bean;

import cn.zenrevik.base.http.HttpResult;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import v2.StringDecoder;

/**
 * 通用响应结构
 */
public class ApiResponse<T> {
    private T data;
    /**
     * Holds the response code, not a flag; 0 is the value isOk treats as success.
     */
    private int isSuccess = 0;
    private String message;
    private String reason = "";
    /**
     * Independent of the code: starts true and changes only through setSuccess.
     */
    private boolean success = true;

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");

    }

    private HttpResult httpResult;

    public boolean isSuccess() { return success; }

    public int getCode() { return isSuccess; }

    public T getData() { return data; }

    public String getMessage() { return message; }

    public HttpResult getHttpResult() { return httpResult; }

    public String getReason() {
        return reason;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.isSuccess = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHttpResult(HttpResult httpResult) {
        this.httpResult = httpResult;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isOk() {
        return this.isSuccess == 0;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[970] >> 1 & 1) > 0) {
            // When bit 1 of switches1[970] is set and the proxy reports support, its result
            // replaces the built-in text.
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7762);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Joins code, reason and message with no separators: code 3, reason "r" and message "m"
        // give "3rm"; a null message shows as "null".
        return "" + isSuccess + "" + reason + "" + message;
    }
}
