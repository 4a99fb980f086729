package cn.zenrevik.commercialization;

import app.base2.MessageCallback;

/**
 * 免流状态监听接口
 */

public interface FreeModeListener extends MessageCallback {
    // 通知免流状态更新
    void onFreeModeUpdate(FreeModeType type, long freshTime);
    // 免流状态结束
    void onFreeModeEnd();
}
