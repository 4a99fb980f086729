/*
 * Callbacks the radio page presenter drives: loading, data and error states for radios and albums,
 * plus chapter results for a book.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.online.ChapterListInfo;

import callbacks.BaseCallback;

import java.util.List;

interface HomeRadioView extends BaseCallback {

    void showRadiosLoading();
    void showAlbumsLoading();
    void showRadios(List<RadioInfo> radios);
    void showRadiosError(int errorCode);

    void showAlbums(List<AlbumInfo> songBookInfo);
    void showAlbumsError(int errorCode);
    void showChapters(BookBean currentBook, ChapterListInfo result);
    /**
     * Receives the raw ErrorInfo code, not a mapped one.
     */
    void showChaptersError(int errorCode);
}
