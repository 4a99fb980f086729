/*
 * Carries one charge or permission request: an action such as "play" or "download", an entrance, a
 * quality and the songs. All of it is set only by the constructors. Controllers build it and the
 * tasks read it back through the getters.
 */
package cn.zenrevik.unkeep.vip.charge;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.DownloadProxy;

import java.util.List;

public class ChargeRequest {
    private MusicChargeConstant.MusicChargeEntrance entrance;
    /**
     * Stored as given, so ChargeTask's updates to these Music objects are seen by whoever built
     * the request.
     */
    private List<Music> musics;
    private DownloadProxy.Quality quality;
    private String action;
    private boolean fromVip;

    public ChargeRequest(String action, MusicChargeConstant.MusicChargeEntrance entrance,
            DownloadProxy.Quality quality, List<Music> musics) {
        this.quality = quality;
        this.entrance = entrance;
        this.action = action;
        this.musics = musics;
    }

    public ChargeRequest(String action, MusicChargeConstant.MusicChargeEntrance entrance,
            DownloadProxy.Quality quality, List<Music> musics, List<Music> nextMusics) {
        this.quality = quality;
        this.entrance = entrance;
        this.action = action;
        this.musics = musics;
    }

    /**
     * The VIP form sets only fromVip and musics; action, entrance and quality stay null.
     */
    public ChargeRequest(boolean fromVip, List<Music> musics) {
        this.fromVip = fromVip;
        this.musics = musics;
    }

    public MusicChargeConstant.MusicChargeEntrance getEntrance() {
        return entrance;
    }

    public List<Music> getMusics() {
        return musics;
    }

    public DownloadProxy.Quality getQuality() {
        return quality;
    }

    public String getAction() {
        return action;
    }

    public boolean isFromVip() {
        return fromVip;
    }
}
