/*
 * Callback that carries only a QukuRequestState and a message, with no payload.
 */
package cn.zenrevik.open;

import cn.zenrevik.mod.quku.QukuRequestState;

public interface QukuFailureCallback extends OpenCallback {
	void onFailure(QukuRequestState state, String msg);
}
