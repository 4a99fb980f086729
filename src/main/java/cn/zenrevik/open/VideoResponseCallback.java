/*
 * Video result callback with an integer code, a message and a typed payload; it has the same shape
 * as ResponseCallback but is a separate type.
 */
package cn.zenrevik.open;

public interface VideoResponseCallback<T> {
	void onResponse(int code, String msg, T t);
}
