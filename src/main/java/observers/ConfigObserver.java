package observers;

import app.base2.MessageCallback;

/**
 * 在线配置（OBSERVER_CONF）加载结果的观察者
 */
public interface ConfigObserver extends MessageCallback {

    /**
     * @param success 配置是否更新成功（未到更新时间时也视为成功）
     */
    void onConfigLoaded(boolean success);
}
