/*
 * Success and failure hooks for string results; both bodies do nothing.
 */
package cn.zenrevik.base.bean;

public class StringCallback {
    public void onSuccess(String data) {
    }

    public void onFailure(String error) {
    }
}
