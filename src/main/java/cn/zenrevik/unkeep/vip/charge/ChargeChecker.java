/*
 * Contract for deciding whether one song or a song list may be charged under a count limit and
 * quality, with cancellation.
 */
package cn.zenrevik.unkeep.vip.charge;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.DownloadProxy;

import java.util.List;

public interface ChargeChecker {
    public boolean canChargeSingle(Music music, boolean newCheck,int maxConutLimit,DownloadProxy.Quality quality);

    public boolean canChargeBatch(List<Music> musics,int maxConutLimit,DownloadProxy.Quality quality);

    public void cancel();
}
