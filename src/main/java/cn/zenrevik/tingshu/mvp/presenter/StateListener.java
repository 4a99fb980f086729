package cn.zenrevik.tingshu.mvp.presenter;

public interface StateListener {
    void onReset();
    /**
     * isSubscribe is the new subscription flag to show.
     */
    void onFlagChanged(boolean isSubscribe);
}
