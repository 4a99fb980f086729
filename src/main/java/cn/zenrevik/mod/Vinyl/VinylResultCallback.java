package cn.zenrevik.mod.Vinyl;

/**
 * 黑胶唱片操作结果回调接口。
 * 用于接收收藏/取消收藏等操作的结果通知。
 */
public interface VinylResultCallback {
    /**
     * 操作结果回调。
     *
     * @param code 结果码：1=非VIP用户，2=网络未连接，5=已收藏，6=未收藏
     */
    void onResult(int code);
}
