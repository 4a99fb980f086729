package cn.zenrevik.changtingkit.mgr.subscribe;

/**
 * 订阅（收藏）操作和订阅状态的回调。各方法的默认实现依次转到下一个，子类只需覆盖其中一个。
 */
public final class SubscribeCallbacks {

    private SubscribeCallbacks() {
    }

    /**
     * 订阅、取消订阅的结果。成功时从 onSuccess(boolean) 开始，失败时从 onFailed(boolean) 开始，
     * 未登录而未发出请求时从 onCancel() 开始。
     */
    public interface SubscribeCallback {

        /**
         * @param subscribed 操作后的订阅状态
         */
        default void onSuccess(boolean subscribed) {
            onSuccess();
        }

        default void onSuccess() {
            onResult(true);
        }

        /**
         * @param subscribed 订阅状态（失败时未变）
         */
        default void onFailed(boolean subscribed) {
            onFailed();
        }

        default void onFailed() {
            onFailure();
        }

        default void onFailure() {
            onResult(false);
        }

        default void onResult(boolean ok) {
        }

        default void onCancel() {
            onFailure();
        }
    }

    /**
     * 订阅状态：1 未订阅，2 已订阅，-1 未登录，-2 网络异常。从 onStateChanged 开始。
     */
    public interface SubscribeStateListener {

        default void onStateChanged(int state) {
            onSubscribeState(state);
        }

        default void onSubscribeState(int state) {
            onResult(state);
        }

        default void onResult(int state) {
        }
    }
}
