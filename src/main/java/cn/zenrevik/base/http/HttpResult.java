/*
 * Mutable record of one HTTP fetch: success flag, codes, body bytes, timings, error text and
 * network details. Each timing field comes in a wall-clock and an elapsed-realtime pair. The class
 * is Parcelable: writeToParcel and the Parcel constructor must handle fields in exactly the same
 * order, and CREATOR rebuilds objects through that constructor. Body text is decoded only when ok
 * is set, while isSuccess also accepts certain codes when ok is false.
 */
package cn.zenrevik.base.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ByteDecoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HttpResult implements Parcelable {
    private static final String TAG = HttpResult.class.getSimpleName();
    public boolean ok;        // 是否获取数据成功
    /**
     * FileTcpProxy stores negative stage codes here; isSuccess treats 200, 201 and 206 as success.
     */
    public int code;
    public int responseCode;
    public String sessionId;
    public int sourceType;
    public byte[] data;

    // 性能统计
    public long requestTime;            // 开始请求的时间
    /**
     * The elapsed fields come from SystemClock.elapsedRealtime, so wall-clock changes do not
     * affect them.
     */
    public long elapsedRequestTime;            // 开始请求的时间
    public long startTime;                // 实际开始的时间
    public long elapsedStartTime;                // 实际开始的时间
    public long totalTime;            // 总时间
    public long elapsedTotalTime;            // 总时间

    public int err;                        // 错误码
    public String errorDescribe;    // 错误信息 描述
    public String errorMessage;    // 错误信息 描述
    public String exception;        // 异常信息 描述
    // 网络数据
    public String targetIP;            // 目标ip
    public String serverIP;            // 本次连接的服务器IP
    public String proxy;            // 代理
    public String proxyType;
    public String url;
    public String url302;
    public long timeConnect;    // 连接时间
    public long timeRead;

    public String extraInfo1;
    public String extraInfo2;
    public String extraInfo;

    public int statusFlag;

    /**
     * Request and start times begin at the same instant. errorDescribe "init" marks a result no
     * code path has touched, and sessionId and data stay null.
     */
    public HttpResult() {
        ok = false;
        code = 0;
        responseCode = 0;
        sourceType = 0;

        requestTime = System.currentTimeMillis();
        elapsedRequestTime = SystemClock.elapsedRealtime();

        startTime = requestTime;
        elapsedStartTime = elapsedRequestTime;

        totalTime = 0;
        elapsedTotalTime = 0;

        err = 0;
        errorDescribe = "init";
        errorMessage = "";
        exception = "";
        targetIP = "";
        serverIP = "";
        proxy = "";
        proxyType = "none";
        url = "";
        url302 = "";
    }

    /**
     * Must read in writeToParcel's order. statusFlag and elapsedTotalTime follow timeRead rather
     * than sitting next to totalTime, and the extra info strings come last, so a new field has to
     * go in at the same spot in both methods.
     */
    public HttpResult(Parcel in) {
        ok = in.readByte() != 0;
        code = in.readInt();
        responseCode = in.readInt();
        sessionId = in.readString();
        sourceType = in.readInt();
        // A null array written by writeByteArray comes back as null here.
        data = in.createByteArray();

        // 性能统计
        requestTime = in.readLong();
        elapsedRequestTime = in.readLong();
        startTime = in.readLong();
        elapsedStartTime = in.readLong();
        totalTime = in.readLong();

        err = in.readInt();
        errorDescribe = in.readString();
        errorMessage = in.readString();
        exception = in.readString();
        // 网络数据
        targetIP = in.readString();
        serverIP = in.readString();
        proxy = in.readString();
        proxyType = in.readString();
        url = in.readString();
        url302 = in.readString();
        timeConnect = in.readLong();
        timeRead = in.readLong();
        statusFlag = in.readInt();
        elapsedTotalTime = in.readLong();

        extraInfo1 = in.readString();
        extraInfo2 = in.readString();
        extraInfo = in.readString();
    }

    public static final Creator<HttpResult> CREATOR = new Creator<HttpResult>() {
        @Override
        public HttpResult createFromParcel(Parcel in) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1024] >> 2 & 1) > 0) {
                SwordProxyResult proxyRet = SwordProxy.proxyOneArg(in, this, 8195);
                if (proxyRet.isSupported) {
                    return (HttpResult) proxyRet.result;
                }
            }
            return new HttpResult(in);
        }

        @Override
        public HttpResult[] newArray(int size) {
            return new HttpResult[size];
        }
    };

    /**
     * Decodes as UTF-8 and returns null under the same conditions as dataToString.
     */
    public String getDataString() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1028] >> 5 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 8230);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }
        return dataToString("UTF-8");
    }

    public String getContent() {
        return getDataString();
    }

    /**
     * Returns null when ok is false, when data is null, or when decoding throws, in which case the
     * error is logged. The do/while(false) block only provides break exits.
     */
    public String dataToString(String charSet) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1028] >> 7 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(charSet, this, 8232);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }
        String result = null;
        do {
            if (!isOk())
                break;
            if (data == null)
                break;
            ByteDecoder bDecoder = new ByteDecoder();
            try {
                result = bDecoder.decode(data, charSet);
            } catch (Throwable e) {
                KwLogManager.errorWithCause(TAG, " m:dataToString ", e);
            }
        } while (false);
        return result;
    }

    /**
     * Success if ok is set or code is 200, 201 or 206. For example, ok false with code 206 still
     * returns true, while ok false with code -605 returns false.
     */
    public boolean isSuccess() {
        if (!ok) {
            if (200 != code && 201 != code && 206 != code) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isOk() {
        return this.ok;
    }

    /**
     * Leaves out data, sessionId, sourceType, errorMessage, proxyType, elapsedTotalTime,
     * statusFlag and the extra info strings.
     */
    @Override
    public String toString() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1091] >> 7 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 8736);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }
        return "HttpResult{" +
                "ok=" + ok +
                ", code=" + code +
                ", response_code=" + responseCode +
                ", requestTime=" + requestTime +
                ", elapsedRequestTime=" + elapsedRequestTime +
                ", startTime=" + startTime +
                ", elapsedStartTime=" + elapsedStartTime +
                ", totalTime=" + totalTime +
                ", err=" + err +
                ", errorDescribe='" + errorDescribe + '\'' +
                ", exception='" + exception + '\'' +
                ", targetIP='" + targetIP + '\'' +
                ", serverIP='" + serverIP + '\'' +
                ", proxy='" + proxy + '\'' +
                ", url='" + url + '\'' +
                ", url302='" + url302 + '\'' +
                ", timeConnect=" + timeConnect +
                ", timeRead=" + timeRead +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1090] >> 3 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 8724);
            if (proxyRet.isSupported) {
                return;
            }
        }
        // The boolean travels as one byte, which the Parcel constructor turns back with a non-zero
        // test.
        dest.writeByte((byte) (ok ? 1 : 0));
        dest.writeInt(code);
        dest.writeInt(responseCode);
        dest.writeString(sessionId);
        dest.writeInt(sourceType);
        dest.writeByteArray(data);

        // 性能统计
        dest.writeLong(requestTime);
        dest.writeLong(elapsedRequestTime);
        dest.writeLong(startTime);
        dest.writeLong(elapsedStartTime);
        dest.writeLong(totalTime);

        dest.writeInt(err);
        dest.writeString(errorDescribe);
        dest.writeString(errorMessage);
        dest.writeString(exception);
        // 网络数据
        dest.writeString(targetIP);
        dest.writeString(serverIP);
        dest.writeString(proxy);

        dest.writeString(proxyType);
        dest.writeString(url);
        dest.writeString(url302);
        dest.writeLong(timeConnect);
        dest.writeLong(timeRead);
        dest.writeInt(statusFlag);
        dest.writeLong(elapsedTotalTime);

        dest.writeString(extraInfo1);
        dest.writeString(extraInfo2);
        dest.writeString(extraInfo);
    }

}
