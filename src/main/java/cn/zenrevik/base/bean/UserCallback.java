/*
 * Code, message and progress hooks whose bodies all do nothing.
 */
package cn.zenrevik.base.bean;

public class UserCallback {
    public void onCode(int code) {

    }
    public void onMessage(String message) {

    }
    public void onProgress(int progress) {

    }
}
