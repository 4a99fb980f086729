/*
 * Callback with an integer code, a message and a typed payload; unlike most callbacks here, it
 * does not extend OpenCallback.
 */
package cn.zenrevik.open;

public interface ResponseCallback<T> {
	void onResponse(int code, String msg, T t);
}
