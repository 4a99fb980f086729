package cn.zenrevik.mod.Vinyl;

/**
 * 黑胶唱片收藏状态检查回调接口。
 * 用于接收专辑收藏状态查询的结果。
 */
public interface VinylCheckCallback {
    /**
     * 收藏状态检查结果回调。
     *
     * @param code 结果码：1=非VIP用户，2=网络未连接，3=本地内存中已收藏，4=本地内存中未收藏，5=线上已收藏，6=线上未收藏
     */
    void onCheckResult(int code);
}
