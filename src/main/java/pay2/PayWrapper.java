package pay2;

public class PayWrapper {
    private int code;
    private TryTokenInfo info;

    public int getCode() {
        return this.code;
    }

    public TryTokenInfo getInfo() {
        return this.info;
    }

    public void setCode(int value) {
        this.code = value;
    }

    public void setInfo(TryTokenInfo tryTokenInfo) {
        this.info = tryTokenInfo;
    }
}
