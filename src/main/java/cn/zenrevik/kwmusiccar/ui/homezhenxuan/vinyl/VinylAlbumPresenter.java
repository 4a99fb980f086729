/*
 * Loads the vinyl album list and routes the outcome to an attached VinylAlbumListView. loadAlbums
 * puts the view into its empty state, then asks AlbumInfoProvider for albums. The callback
 * dispatches on the request state: LOADING keeps the empty state, SUCCESS goes through
 * onAlbumsLoaded, and any other state goes to showStateError. onAlbumsLoaded turns an empty list
 * into error 3, and only a non-empty list reaches the view through showAlbums. Each method first
 * tests one bit of SwordSwitches.switches1 and returns early when SwordProxy reports the call as
 * supported.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vinyl;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.VinylAlbumListCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.vinyl2.AlbumInfoProvider;

class VinylAlbumPresenter extends BaseRequestPresenter<VinylAlbumListView> {

    private void onAlbumsLoaded(List<VinylAlbumInfo> albums) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 6 of byte 499 gates the proxy; when it is set and the proxy handles the call, the
        // method body is skipped.
        if (switches1 != null && (switches1[499] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(albums, this, 3999).isSupported) {
            return;
        }
        // An empty success result is reported as error 3 instead of an empty list; a null list
        // would throw here.
        if (albums.size() == 0) {
            showError(3);
            return;
        }
        showAlbums(albums);
    }

    public void loadAlbums() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[499] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3996).isSupported) {
            return;
        }
        // The empty state is shown before the request starts, so the view has a state even if the
        // callback never arrives.
        super.showEmpty();
        AlbumInfoProvider.fetchAlbumInfo(new VinylAlbumListCallback() {
            @Override
            public void onAlbumList(QukuRequestState state, String host, List<VinylAlbumInfo> albums) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[497] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{state, host, albums}, this, 3982).isSupported) {
                    return;
                }
                switch (state){
                    case LOADING:
                        // The qualified super call reaches the presenter's base methods from
                        // inside the anonymous callback.
                        VinylAlbumPresenter.super.showEmpty();
                        break;
                    case SUCCESS:
                        onAlbumsLoaded(albums);
                        break;
                    default:
                        VinylAlbumPresenter.super.showStateError(state);
                        break;
                }
            }
        });
    }

    public void showAlbums(List<VinylAlbumInfo> albums) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[500] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(albums, this, 4001).isSupported) {
            return;
        }
        // The view may be detached by the time the callback fires, so a null view drops the
        // result.
        VinylAlbumListView view = getView();
        if (view != null) {
            view.showAlbums(albums);
        }
    }

}
