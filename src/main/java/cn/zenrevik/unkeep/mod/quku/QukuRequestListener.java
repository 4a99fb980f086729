/*
 * Single-method callback that receives a QukuRequestState, an OnlineRootInfo and an error message
 * string together.
 */
package cn.zenrevik.unkeep.mod.quku;

import cn.zenrevik.mod.quku.QukuRequestState;
import app.online.OnlineRootInfo;

public interface QukuRequestListener
{
    void onRequestResult(QukuRequestState state, OnlineRootInfo onlineRootInfo, String errorMsg);
}
