/*
 * Three callbacks for a waiting state: prepare, finish and error.
 */
package cn.zenrevik.unkeep.vip.charge;

/**
 * 等待态监听
 */
public interface ChargeStateListener {
    void onPrepare();

    void onFinish();

    void onError();
}
