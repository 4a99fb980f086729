/*
 * Declares the audiobook calls: each takes a typed request bean from this package, a plain id, or
 * nothing, and a ResultCallback parameterised with the result type it will deliver.
 */
package app.book.model;

import app.book.CallbackHolder;
import app.book.ResultCallback;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ClassifyBean;
import cn.zenrevik.bean.KwList;
import cn.zenrevik.bean.SearchBookInfo;
import cn.zenrevik.bean.SubscribeListInfo;
import cn.zenrevik.bean.TSTagInfo;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.bean.online.ChapterListInfo;

import java.util.List;

/**
 * 听书接口：每个请求立即返回持有回调的 CallbackHolder，结果稍后经 ResultCallback 送达。
 */
public interface BookService {

    /**
     * Takes PageInfo and, like fetchBookPage, delivers a KwList of books; fetchFilteredBooks
     * delivers a plain List instead.
     */
    CallbackHolder fetchBookList(PageInfo pageInfo, ResultCallback<KwList<BookBean>> callback);

    CallbackHolder fetchClassify(ResultCallback<List<ClassifyBean>> callback);

    CallbackHolder fetchFilteredBooks(BookQuery query, ResultCallback<List<BookBean>> callback);

    /**
     * fetchToken and fetchText take a raw user id instead of a request bean.
     */
    CallbackHolder fetchToken(String userId, boolean isSub, ResultCallback<String> callback);

    CallbackHolder fetchText(String userId, ResultCallback<String> callback);

    CallbackHolder fetchTags(ListMarker listMarker, ResultCallback<List<TSTagInfo>> callback);

    CallbackHolder searchBook(BookDetail bookDetail, ResultCallback<SearchBookInfo> callback);

    /**
     * fetchChapters and fetchChapterPage both deliver ChapterListInfo: the first from a paged
     * ReadProgress, the second from a ChapterRef around one chapter.
     */
    CallbackHolder fetchChapters(ReadProgress readProgress, ResultCallback<ChapterListInfo> callback);

    CallbackHolder fetchCharge(SessionTime session, ResultCallback<BookChargeInfo> callback);

    CallbackHolder fetchBookPage(SimilarAlbumRequest similarAlbumRequest, ResultCallback<KwList<BookBean>> callback);

    CallbackHolder fetchBookDetail(ExpiryTime expiryTime, ResultCallback<BookBean> callback);

    CallbackHolder fetchSubscribeList(ResultCallback<SubscribeListInfo> callback);

    CallbackHolder fetchChapterPage(ChapterRef chapterRef, ResultCallback<ChapterListInfo> callback);
}
