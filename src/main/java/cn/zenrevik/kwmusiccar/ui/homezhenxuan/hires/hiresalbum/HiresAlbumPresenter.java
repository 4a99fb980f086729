/*
 * Loads the songs of an album or a song list through KwOpenApi and hands them to HiresAlbumView.
 * loadAlbum and loadSongs each register one request through addRequest with a count of 30, and
 * each passes the caller's source type and id on to the result handling. On success the items are
 * marked with the source type through MusicOperationUtil before showSongs receives them along with
 * the id. A null or empty list becomes showError(3), and a failed response goes through
 * mapErrorCode. A response that arrives after the view has detached is dropped.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresalbum;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import cn.zenrevik.statistics.SourceType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

class HiresAlbumPresenter extends BaseRequestPresenter<HiresAlbumView> {

  HiresAlbumPresenter() {
    new ArrayList();
  }

  /**
   * Result handler for loadAlbum; j is the requested id, passed back to showSongs with the songs.
   */
  private void handleAlbumResult(SourceType sourceType, long j, ApiResponse apiResponse) {
    byte[] bArr = SwordSwitches.switches1;
    if (bArr != null && ((bArr[478] >> 6) & 1) > 0 && SwordProxy.proxyMoreArgs(
        new Object[]{sourceType, Long.valueOf(j), apiResponse}, this, 3831).isSupported) {
      return;
    }
    // The view may be gone by the time the response arrives, and the calls below would then fail.
    if (getView() == null) {
      return;
    }
    if (apiResponse.isOk()) {
      KwList kwList = (KwList) apiResponse.getData();
      // Null and empty data are treated the same, as error 3, so showSongs never gets an empty
      // list.
      if (kwList == null || kwList.size() == 0) {
        getView().showError(3);
        return;
      }

      // Marks the items with sourceType before they reach the view.
      MusicOperationUtil.applyMusicSource(kwList.getItems(), sourceType, true);
      getView().showSongs(kwList.getItems(), j);
    } else {
      // mapErrorCode from the base presenter turns the response code into the value passed to
      // showError.
      getView().showError(mapErrorCode(apiResponse.getCode()));
    }
  }

  @Override
  public void onDestroy() {
    byte[] bArr = SwordSwitches.switches1;
    if (bArr != null && ((bArr[478] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(null, this,
        3830).isSupported) {
      return;
    }
    super.onDestroy();
  }

  public void loadAlbum(long j, int i, SourceType sourceType) {
    byte[] bArr = SwordSwitches.switches1;
    if (bArr != null && ((bArr[478] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(
        new Object[]{Long.valueOf(j), Integer.valueOf(i), sourceType}, this, 3826).isSupported) {
      return;
    }
    // Only the id is set, as the decimal string of j.
    AlbumInfo albumInfo = new AlbumInfo();

    albumInfo.setId(String.valueOf(j));

    // i is passed through unchanged, together with a fixed count of 30.
    addRequest(KwOpenApi.fetchAlbumMusic(albumInfo, i, 30,
        response -> handleAlbumResult(sourceType, j, response)));
  }

  public void loadSongs(long j, int i, SourceType sourceType) {
    byte[] bArr = SwordSwitches.switches1;
    if (bArr != null && ((bArr[477] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(
        new Object[]{Long.valueOf(j), Integer.valueOf(i), sourceType}, this, 3821).isSupported) {
      return;
    }
    // Handles the response the same way as handleAlbumResult, but inline;
    // FetchSongLitMusicType.Filter is passed as the fetch type.
    addRequest(KwOpenApi.fetchMusicBySongListId(j, i, 30, FetchSongLitMusicType.Filter,
        new DataCallback<KwList<Music>>() {
          @Override
          public void onResult(ApiResponse<KwList<Music>> response) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[476] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(response,
                this, 3812).isSupported) {
              return;
            }
            // Drops the result if the view has detached, as handleAlbumResult does.
            if (HiresAlbumPresenter.this.getView() == null) {
              return;
            }
            if (response.isOk()) {
              KwList<Music> data = response.getData();
              if (data == null || data.size() == 0) {
                HiresAlbumPresenter.this.getView().showError(3);
                return;
              }

              MusicOperationUtil.applyMusicSource(data.getItems(), sourceType, true);
              HiresAlbumPresenter.this.getView().showSongs(data.getItems(),
                  j);
            } else {
              HiresAlbumPresenter.this.getView()
                  .showError(HiresAlbumPresenter.this.mapErrorCode(response.getCode()));
            }
          }
        }));
  }
}
