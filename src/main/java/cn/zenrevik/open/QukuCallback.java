/*
 * Generic callback that reports a QukuRequestState, a message and a typed payload in a single
 * call.
 */
package cn.zenrevik.open;

import cn.zenrevik.mod.quku.QukuRequestState;

public interface QukuCallback<T> extends OpenCallback {
	void onResult(QukuRequestState state, String msg, T t);
}
