/*
 * Mutable bean of three strings, each null until set; setters store values exactly as given, with
 * no check that any is non-empty.
 */
package app.book.model;

/**
 * 订阅（喜欢）操作请求：type 为动作，digest 为类型码，sid 为专辑 id。
 */
public class FeedRequest extends BaseBean {
    private String type;
    private String digest;
    private String sid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
