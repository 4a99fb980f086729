/*
 * Generic holder for a parse outcome: a status code, a message, and a payload of type T that stays
 * null when nothing was parsed.
 */
package dns.parser;

/**
 * DnsResult
 */
public class DnsResult<T> {

    private int code;
    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
