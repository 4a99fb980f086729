package cn.zenrevik.base.bean;

public class ErrorCallback {
    public void onComplete(String data) {
    }

    public void onError(String reason) {
    }
}
