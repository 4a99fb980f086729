/*
 * Loads a radio station list, a recommended album list and a book's chapter list from remote APIs,
 * and pushes each result to the attached HomeRadioView. The radio and album loads first switch the
 * view to a loading state, then answer asynchronously with either data or an error code. Every
 * callback checks getView() again, since the view may have detached before the response arrives.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio;

import androidx.annotation.NonNull;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.online.ChapterListInfo;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;

import java.util.List;

import app.book.BookApi;
import app.book.ErrorInfo;
import app.book.ResultCallback;

import app.book.model.ReadProgress;

/**
 * 广播FM页面的Presenter
 */
class HomeRadioPresenter extends BaseRequestPresenter<HomeRadioView> {

    //展示页面电台列表
    private void handleRadioList(ApiResponse<List<RadioInfo>> result) {
        List<RadioInfo> radioInfoList = result.getData();
        // An empty station list goes to the generic showError with code 3, not to showRadiosError.
        if (radioInfoList.size() == 0) {
            showError(3);
            return;
        }
        if (getView() != null) {
            getView().showRadios(radioInfoList);
        }
    }

    //电台列表结果:成功则展示电台列表,否则展示错误
    private void handleRadioResult(@NonNull ApiResponse result) {
        // Code 0 marks success; any other code is mapped and shown as a radio error.
        if (result.getCode() == 0) {
            handleRadioList(result);
        } else {
            if (getView() != null) {
                getView().showRadiosError(mapErrorCode(result.getCode()));
            }
        }
    }

    //加载章节列表
    public void loadChapters(final BookBean book, int chapter, int offset) {
        // Chapter and offset describe the reading position sent with the chapter request.
        ReadProgress progress = new ReadProgress();
        progress.setChapter(chapter);
        progress.setOffset(offset);
        progress.setTime(book.mBookId);

        BookApi.getChapterList(progress, new ResultCallback<ChapterListInfo>() {
            @Override
            public void onResult(ErrorInfo errorInfo, ChapterListInfo chapterListInfo) {
                // A null chapter list means failure. Its ErrorInfo code is forwarded as is, not
                // through mapErrorCode like the other loads.
                if (chapterListInfo != null) {
                    if (getView() != null) {
                        getView().showChapters(book, chapterListInfo);
                    }
                } else {
                    if (getView() != null) {
                        getView().showChaptersError(errorInfo.code);
                    }
                }
            }
        });
    }
   //加载电台列表
    public void loadLocalRadios() {
        if (getView() != null) {
            getView().showRadiosLoading();
        }
        //请求网络,获取电台列表
        KwOpenApi.fetchRadioList(0, 10, result -> HomeRadioPresenter.this.handleRadioResult(result));
    }
   //加载专辑列表
    public void loadAlbums() {
        if (getView() != null) {
            getView().showAlbumsLoading();
        }
        KwOpenApi.fetchTSRecDataList(new DataCallback<List<AlbumInfo>>() {
            @Override
            public void onResult(@NonNull ApiResponse<List<AlbumInfo>> result) {
                // Only null data counts as failure here, so an empty album list is still shown as
                // success, unlike the radio list.
                if (result.getData() != null) {
                    if (getView() != null) {
                        getView().showAlbums(result.getData());
                    }
                } else {
                    if (getView() != null) {
                        getView().showAlbumsError(mapErrorCode(result.getCode()));
                    }
                }
            }
        });
    }
}
