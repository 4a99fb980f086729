/*
 * Base class for QukuCallback implementations that keeps the OpenCallback given at construction
 * and returns it from getCallback.
 */
package cn.zenrevik.open;

public abstract class BaseQukuCallback<T> implements QukuCallback<T> {
	private OpenCallback callback;
	public BaseQukuCallback(OpenCallback cb) {
		callback = cb;
	}
	public OpenCallback getCallback() {
		return callback;
	}

}
