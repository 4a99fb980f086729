/*
 * Drives the vinyl album detail screen for one album set through setAlbumInfo. loadDetail shows
 * the empty state and asks KwVinylPartApiImpl for the album detail. The detail comes back through
 * onDetailResult, which dispatches on the request state. A success with no tracks becomes error 3;
 * otherwise the view receives the detail. collectAlbum toggles the album's collected state, and
 * uncollectAlbum queries it; both map numeric result codes from VinylCollectManager to
 * setCollected on the view.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vinylmusic;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumDetailInfo;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.mod.Vinyl.VinylCheckCallback;
import cn.zenrevik.mod.Vinyl.VinylCollectManager;
import cn.zenrevik.mod.Vinyl.VinylResultCallback;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.unkeep.vinyl.KwVinylPartApiImpl;
import cn.zenrevik.kwmusiccar.util.ToastUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class VinylMusicPresenter extends BaseRequestPresenter<VinylAlbumDetailView> {

    /**
     * Source of album detail requests; created once per presenter.
     */
    private KwVinylPartApiImpl vinylModel = new KwVinylPartApiImpl();
    /**
     * Must be set before loadDetail, collectAlbum or uncollectAlbum; uncollectAlbum dereferences
     * it directly and throws NullPointerException while it is null.
     */
    private VinylAlbumInfo albumInfo;

    public VinylMusicPresenter() {
    }

    private void onDetailLoaded(VinylAlbumDetailInfo detail) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[506] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(detail, this, 4055).isSupported) {
            return;
        }
        // Only the track list decides emptiness; a detail with zero tracks is shown as error 3
        // even if other fields are filled.
        if (detail.getMusics().size() == 0) {
            showError(3);
            return;
        }

        showDetail(detail);
    }

    /**
     * The tag parameter is accepted to match the callback signature and is not read.
     */
    private void onDetailResult(QukuRequestState state,
                                       String tag,
                                       VinylAlbumDetailInfo detail) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[507] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{state, tag, detail}, this, 4062).isSupported) {
            return;
        }
        switch (state){
            case LOADING:
                super.showEmpty();
                break;
            case SUCCESS:
                onDetailLoaded(detail);
                break;
            default:
                super.showStateError(state);
                break;
        }
    }

    public void showDetail(VinylAlbumDetailInfo detail) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[507] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(detail, this, 4057).isSupported) {
            return;
        }
        // A detached view (null) silently drops the detail.
        VinylAlbumDetailView view = getView();
        if (view != null) {
            view.showAlbumDetail(detail);
        }
    }

    public void setAlbumInfo(VinylAlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }

    /**
     * Sends albumInfo to toggleCollect and reflects the returned code. Code 2 posts a toast and
     * marks the album not collected, 5 marks it collected, and 6 or 7 mark it not collected. Any
     * other code leaves the view unchanged.
     */
    public void collectAlbum() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[507] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4059).isSupported) {
            return;
        }
        VinylCollectManager.getInstance().toggleCollect(albumInfo, new VinylResultCallback() {
            @Override
            public void onResult(int result) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[503] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(result, this, 4032).isSupported) {
                    return;
                }
                switch (result) {
                    case 2:
                        // Every branch checks for an attached view, so a result arriving after the
                        // view detaches does nothing, including skipping the toast.
                        if (getView() != null) {
                            ToastUtil.postToast("网络错误");
                            getView().setCollected(false);
                        }
                        break;
                    case 5:
                        if (getView() != null) {
                            getView().setCollected(true);
                        }
                        break;
                    case 6:
                    case 7:
                        if (getView() != null) {
                            getView().setCollected(false);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Despite the name, this only checks the album's collected state by id and updates the view.
     * Code 3 marks it collected; 1, 2 and 4 mark it not collected; other codes change nothing.
     */
    public void uncollectAlbum() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[506] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4053).isSupported) {
            return;
        }
        VinylCollectManager.getInstance().checkCollected(albumInfo.getId(), new VinylCheckCallback() {
            @Override
            public void onCheckResult(int checkResult) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[503] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(checkResult, this, 4031).isSupported) {
                    return;
                }
                switch (checkResult) {
                    case 3:
                        if (getView() != null) {
                            getView().setCollected(true);
                        }
                        break;
                    case 1:
                    case 2:
                    case 4:
                        if (getView() != null) {
                            getView().setCollected(false);
                        }
                        break;
                }
            }
        });
    }

    public void loadDetail() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[505] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4046).isSupported) {
            return;
        }
        // The empty state is set before the fetch starts. Results then arrive through the
        // onDetailResult method reference, where LOADING shows the empty state again.
        super.showEmpty();
        vinylModel.fetchAlbumDetailInfo(albumInfo, this::onDetailResult);
    }
}
