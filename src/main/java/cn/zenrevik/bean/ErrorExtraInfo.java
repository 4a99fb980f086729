/*
 * Records details of a failed network request (codes, message, URL, native player error, exception
 * text, CDN and server IPs, proxy type) and moves them to and from JSON keyed by the KEY_*
 * constants. Values come either from setHttpResult, which copies an HttpResult's fields, or from
 * fromJson. The Parcelable side sends toJson() as a single string and rebuilds it with fromJson,
 * so both must use the same keys. The attached HttpResult is never written to JSON, so it is null
 * on any object rebuilt from a parcel or string. Every method is first offered to SwordProxy when
 * its bit in SwordSwitches.switches1 is set.
 */
package cn.zenrevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zenrevik.base.http.HttpResult;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class ErrorExtraInfo implements Parcelable {
    private static final String DEF_EMPTY_STR = null;
    private static final String DEF_ERROR_DESCRIBE = "init";
    /**
     * These values are the literal JSON keys; renaming one stops fromJson from reading JSON
     * written under the old name.
     */
    private static final String KEY_CND_IP = "KEY_CDN_IP";
    private static final String KEY_CODE = "KEY_CODE";
    private static final String KEY_EXCPTION = "KEY_EXCEPTION";
    private static final String KEY_MESSAGE = "KEY_MESSAGE";
    private static final String KEY_NATIVE_ERR = "KEY_NATIVE_ERR";
    private static final String KEY_PROXY_TYPE = "KEY_PROXY_TYPE";
    private static final String KEY_RESPONSE_CODE = "KEY_RESPONSE_CODE";
    private static final String KEY_SERVER_IP = "KEY_SERVER_IP";
    private static final String KEY_URL = "KEY_URL";
    public int code = 0;
    /**
     * Starts as "init", which is also what fromJson uses when the message key is missing.
     */
    public String errorDescribe = DEF_ERROR_DESCRIBE;
    /**
     * Kept only in memory; toJson does not include it.
     */
    public HttpResult httpResult;
    public int response_code = 0;
    public String cdnIP = "";
    public String exception = "";
    public String nativeMpError = "";
    /**
     * Defaults to "none" here, but fromJson gives "" when the key is missing, so a rebuilt object
     * can differ from a fresh one.
     */
    public String proxyType = "none";
    public String serverIp = "";
    public String url = "";

    public static ErrorExtraInfo fromJson(String json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1234] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(json, null, 9880);
            if (result.isSupported) {
                return (ErrorExtraInfo) result.result;
            }
        }
        JSONObject object = null;
        // Parse errors are swallowed and leave object null, so input that is not valid JSON
        // returns null rather than throwing.
        try {
            object = new JSONObject(json);
        } catch (Exception e) {
        }
        if (object != null) {
            ErrorExtraInfo errorExtraInfo = new ErrorExtraInfo();
            // Each field falls back to the same default as its declaration except proxyType; e.g.
            // {"KEY_CODE":5} gives code 5, response_code 0 and errorDescribe "init".
            errorExtraInfo.code = object.optInt(KEY_CODE, 0);
            errorExtraInfo.response_code = object.optInt(KEY_RESPONSE_CODE, 0);
            errorExtraInfo.errorDescribe = object.optString(KEY_MESSAGE, DEF_ERROR_DESCRIBE);
            errorExtraInfo.url = object.optString(KEY_URL, "");
            errorExtraInfo.nativeMpError = object.optString(KEY_NATIVE_ERR, "");
            errorExtraInfo.exception = object.optString(KEY_EXCPTION, "");
            errorExtraInfo.cdnIP = object.optString(KEY_CND_IP, "");
            errorExtraInfo.serverIp = object.optString(KEY_SERVER_IP, "");
            errorExtraInfo.proxyType = object.optString(KEY_PROXY_TYPE, "");
            return errorExtraInfo;
        }
        return null;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Copies the result's fields into the flat fields so they survive toJson; passing null clears
     * httpResult but keeps any values copied earlier.
     */
    public void setHttpResult(HttpResult result) {
        this.httpResult = result;
        if (this.httpResult != null) {
            this.code = this.httpResult.code;
            this.response_code = this.httpResult.responseCode;
            this.errorDescribe = this.httpResult.errorDescribe;
            this.nativeMpError = this.httpResult.errorMessage;
            this.exception = this.httpResult.exception;
            this.cdnIP = this.httpResult.targetIP;
            this.serverIp = this.httpResult.serverIP;
            this.url = this.httpResult.url;
            this.proxyType = this.httpResult.proxyType;
        }
    }

    public String toJson() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1235] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9885);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // org.json removes a key whose value is null, so null strings, such as ones copied from an
        // HttpResult, are left out and fromJson later fills them with defaults.
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_CODE, this.code);
            object.put(KEY_RESPONSE_CODE, this.response_code);
            object.put(KEY_MESSAGE, this.errorDescribe);
            object.put(KEY_URL, this.url);
            object.put(KEY_NATIVE_ERR, this.nativeMpError);
            object.put(KEY_EXCPTION, this.exception);
            object.put(KEY_CND_IP, this.cdnIP);
            object.put(KEY_SERVER_IP, this.serverIp);
            object.put(KEY_PROXY_TYPE, this.proxyType);
        } catch (Exception e) {
        }
        // ContentPlayInfo.toJson checks for this null before writing its "errorInfo" key.
        if (object.length() <= 0) {
            return null;
        }
        return object.toString();
    }

    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1236] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9891);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Prints only code, response code, description and URL; the IP, proxy, native error and
        // exception fields are left out.
        return "ErrorExtraInfo{code=" + this.code + ", resonse_code=" + this.response_code + ", errorDescribe='" + this.errorDescribe + "', url='" + this.url + "'}";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1236] >> 0) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 9889).isSupported) {
            return;
        }
        // Same single-string layout that createFromParcel reads back through fromJson.
        parcel.writeString(toJson());
    }

    public static final Parcelable.Creator<ErrorExtraInfo> CREATOR = new Parcelable.Creator<ErrorExtraInfo>() {
        @Override // android.os.Parcelable.Creator
        public ErrorExtraInfo[] newArray(int i) {
            return new ErrorExtraInfo[i];
        }

        @Override // android.os.Parcelable.Creator
        public ErrorExtraInfo createFromParcel(Parcel parcel) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && ((switches1[1233] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 9866);
                if (result.isSupported) {
                    return (ErrorExtraInfo) result.result;
                }
            }
            return ErrorExtraInfo.fromJson(parcel.readString());
        }
    };
}
