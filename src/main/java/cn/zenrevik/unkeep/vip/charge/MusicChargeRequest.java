/*
 * Charge request that adds a count limit and a force-charge flag to ChargeRequest's message,
 * entrance, minimum quality and song list, which it passes to the superclass constructor.
 */
package cn.zenrevik.unkeep.vip.charge;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.DownloadProxy;

import java.util.List;

public class MusicChargeRequest extends ChargeRequest {
    /**
     * 限额
     */
    public int maxCount;

    public boolean forceCharge;

    public MusicChargeRequest(String msg, MusicChargeConstant.MusicChargeEntrance entrance,DownloadProxy.Quality minQuality, List<Music> musics, boolean forceCharge,int maxCount) {
        super(msg, entrance, minQuality,musics);
        this.forceCharge = forceCharge;
        this.maxCount = maxCount;
    }
}
