/*
 * Generic holder for a parsed response: a numeric code, a typed data payload, a message and an
 * extra string, each set and read through plain accessors. ResponseParser returns it, and
 * ParserRegistry maps string keys to those parsers.
 */
package app.registry;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ApiResponse<T> {
    private int code;
    private T data;
    private String extra;
    private String message;

    public int getCode() {
        return this.code;
    }

    public T getData() {
        return this.data;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(int code2) {
        this.code = code2;
    }

    public void setData(T data2) {
        this.data = data2;
    }

    public void setExtra(String extra2) {
        this.extra = extra2;
    }

    public void setMessage(String message2) {
        this.message = message2;
    }

    @Override
    public String toString() {
        if (SwordSwitches.switches1 != null && (1 & (SwordSwitches.switches1[1245] >> 5)) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9966);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Begins with Object's default class-and-hash text, then appends code, message and extra;
        // data is left out. For example, code 0 and message ok give "...@1a2b code: 0 message: ok
        // extra: null" when extra was never set.
        return super.toString() + " code: " + this.code + " message: " + this.message + " extra: " + this.extra;
    }
}
