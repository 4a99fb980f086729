/*
 * Loads the songs of a Hi-Res zone and keeps them for the view. loadZone shows the empty state,
 * gathers one id per zone module and asks KwApi.fetchMusics for the songs, with onResult as the
 * callback. On a non-empty success, onResult tags the songs with the current source type, appends
 * them to the shared list and calls the view's onSuccess. The source type is expected to be set
 * before results arrive.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresmusics;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.KwApi;
import cn.zenrevik.statistics.SourceType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

class HiresMusicsPresenter extends BaseRequestPresenter<HiresMusicsView> {
    private final List<Music> musics = new ArrayList<>();
    private SourceType sourceType;

    /**
     * Results are dropped when no view is attached. LOADING shows the empty state, an empty
     * success shows error 3, and any other state goes to showStateError.
     */
    private void onResult(QukuRequestState state, String msg, List list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[481] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{state, msg, list}, this, 3855).isSupported) {
            return;
        }
        if (getView() == null) {
            return;
        }
        switch (state) {
            case LOADING:
                super.showEmpty();
                break;
            case SUCCESS:
                if (list.size() == 0) {
                    showError(3);
                } else {
                    setPlayList(list);
                    // Appends rather than replaces, so a second successful load adds to the
                    // earlier songs.
                    musics.addAll(list);
                    getView().onSuccess();
                }
                break;
            default:
                showStateError(state);
                break;
        }
    }

    /**
     * Tags each song with the current source type; if setSourceType was never called, null is
     * passed.
     */
    public void setPlayList(List<Music> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[481] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(list, this, 3853).isSupported) {
            return;
        }
        MusicOperationUtil.applyMusicSource(list, getSourceType(), true);
    }

    /**
     * Returns the live list, so callers see later appends.
     */
    public List<Music> getMusics() {
        return musics;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void loadZone(HiResZone zone) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[480] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(zone, this, 3847).isSupported) {
            return;
        }
        super.showEmpty();
        List<Long> ids = new ArrayList<>();
        // Each module contributes the value of getSize as a requested id, in module order.
        for (HiResZone.HiResModule module : zone.getModules()) {
            ids.add(module.getSize());
        }
        KwApi.fetchMusics(ids, this::onResult);
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }
}
