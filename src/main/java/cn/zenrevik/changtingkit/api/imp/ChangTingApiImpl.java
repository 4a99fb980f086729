/*
 * Implements BookService by turning each call into a request bean plus a string key and handing
 * both to request. request runs a BaseParser on KwThreadPool and returns a CallbackHolder at once.
 * Results come back through the parser's onResult on a main-looper handler and go to whatever
 * callback the holder still returns. Most methods forward their argument unchanged; fetchToken,
 * fetchText and fetchSubscribeList build a bean from fixed values, and searchBook rewrites the
 * caller's bean before sending it. Each method first checks a bit in SwordSwitches.switches1 and,
 * when it is set and SwordProxy reports support, returns the proxy's result without starting a
 * request.
 */
package cn.zenrevik.changtingkit.api.imp;

import cn.zenrevik.base.log.SearchConvertLog;
import cn.zenrevik.base.log.SearchMode;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ClassifyBean;
import cn.zenrevik.bean.KwList;
import cn.zenrevik.bean.SearchBookInfo;
import cn.zenrevik.bean.SubscribeListInfo;
import cn.zenrevik.bean.TSTagInfo;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.bean.online.ChapterListInfo;

import c0.AppContext;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import parser.BaseParser;

import app.book.CallbackHolder;
import app.book.ErrorInfo;
import app.book.ResultCallback;

import app.book.model.BaseBean;
import app.book.model.BookDetail;
import app.book.model.BookQuery;
import app.book.model.BookService;
import app.book.model.ChapterInfo;
import app.book.model.ChapterRef;
import app.book.model.CollectStatusRequest;
import app.book.model.EmptyResult;
import app.book.model.ExpiryTime;
import app.book.model.FeedRequest;
import app.book.model.ListMarker;
import app.book.model.PageInfo;
import app.book.model.ReadProgress;
import app.book.model.SessionTime;
import app.book.model.SimilarAlbumRequest;

public class ChangTingApiImpl implements BookService {

    /**
     * Starts an asynchronous request and returns at once with the holder; the result reaches the
     * callback later, on the main thread.
     */
    private <T> CallbackHolder<T> request(BaseBean baseBean, final ResultCallback<T> callback, String key) {
        // When the proxy handles the call, no parser is created and the returned holder is
        // whatever the proxy produced.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1251] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{baseBean, callback, key}, this, 10016);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
        //回调的持有者封装
        final CallbackHolder<T> holder = new CallbackHolder<>(callback);
        // The parser asks the holder for the callback at delivery time instead of capturing it. If
        // the holder returns null by then, the result is dropped.
        BaseParser<T> parser = new BaseParser<T>() {
            @Override
            public void onResult(ErrorInfo errorInfo, T t) {
                byte[] switches11 = SwordSwitches.switches1;
                // A supported proxy result here suppresses delivery to the callback entirely.
                if (switches11 != null && (switches11[1244] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{errorInfo, t}, this, 9958).isSupported) {
                    return;
                }
                ResultCallback<T> callback = holder.getCallback();
                if (callback != null) {
                    callback.onResult(errorInfo, t);
                }
            }
        };
        parser.setEnabled(true);
        // Each public method supplies a different key together with its bean, so the key is what
        // distinguishes the requests sent through this shared path.
        parser.setKey(key);//设置key
        parser.setListener(baseBean);
        parser.setContext(AppContext.getContext());
        // Passing the main looper explicitly lets request be called from a background thread that
        // has no Looper of its own.
        parser.setHandler(new android.os.Handler(android.os.Looper.getMainLooper()));

        // Submission is the last step, after every setter has run, so the parser never starts
        // half-configured. The holder is returned without waiting for the result.
        KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, parser);

        return holder;
    }

    @Override
    public CallbackHolder fetchBookList(PageInfo pageInfo, ResultCallback<KwList<BookBean>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1252] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pageInfo, callback}, this, 10021);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
        return request(pageInfo,callback, "KEY_RANKDATALISTBYTAG");
    }

    @Override
    public CallbackHolder fetchClassify(ResultCallback<List<ClassifyBean>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1246] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, this, 9976);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
        // request needs a bean even when the call has no inputs, so a new EmptyResult is passed on
        // each call.
        return request(new EmptyResult(),callback,"KEY_CLASSIFY");
    }

    @Override
    public CallbackHolder fetchFilteredBooks(BookQuery query, ResultCallback<List<BookBean>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1247] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{query, callback}, this, 9979);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
        return request(query,callback,"KEY_CLASSIFY_CONTENT");
    }

    @Override
    public CallbackHolder fetchToken(String userId, boolean isSub, ResultCallback<String> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1248] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{userId, isSub, callback}, this, 9991);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
        FeedRequest request = new FeedRequest();
        // isSub picks the action: true sends type click_like and false sends cancel_like. Both go
        // under KEY_SUBSCRIBEINFO, and the result arrives as a String.
        request.setType(isSub ? "click_like" : "cancel_like");
        request.setSid(userId);
        // This is the same fixed value "82" that fetchText uses as its source and
        // fetchSubscribeList uses as its name.
        request.setDigest("82");
        return request(request,callback,"KEY_SUBSCRIBEINFO");
    }

    @Override
    public CallbackHolder fetchText(String userId, ResultCallback<String> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1249] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{userId, callback}, this, 9994);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
        CollectStatusRequest request = new CollectStatusRequest();
        request.setSource("82");
        // String concatenation turns a null userId into the text "null" instead of failing here.
        request.setSourceId("" + userId);
        return  request(request,callback,"KEY_ISSUBSCRIBE");
    }

    @Override
    public CallbackHolder fetchTags(ListMarker listMarker, ResultCallback<List<TSTagInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1252] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{listMarker, callback}, this, 10019);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
        return request(listMarker,callback,"KEY_RANKTAGLIST");
    }

    @Override
    public CallbackHolder searchBook(BookDetail bookDetail, ResultCallback<SearchBookInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1247] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{bookDetail, callback}, this, 9982);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
        // The caller's bookDetail is modified in place: title, summary, author and category are
        // all overwritten before it is sent. The object the caller holds keeps these values
        // afterwards.
        bookDetail.setTitle("album");
        // The cover value is passed to the search log under VOICERADIO before the logger's search
        // number and snum are read, so those reads see the logger's state after this call.
        SearchConvertLog.sendSearchLog(bookDetail.getCover(), SearchMode.VOICERADIO);
        bookDetail.setSummary(SearchConvertLog.getInstance().getSearchNo());
        bookDetail.setAuthor(SearchConvertLog.getInstance().getSnum());
        bookDetail.setCategory(SearchMode.VOICERADIO.toString());
        return request(bookDetail,callback,"KEY_SEARCH_BOOK");
    }

    @Override
    public CallbackHolder fetchChapters(ReadProgress readProgress, ResultCallback<ChapterListInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1246] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{readProgress, callback}, this, 9975);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
        return request(readProgress,callback,"KEY_CHAPTER_LIST");
    }

    @Override
    public CallbackHolder fetchCharge(SessionTime session, ResultCallback<BookChargeInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1248] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{session, callback}, this, 9989);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
        // The callback is typed for BookChargeInfo, whose bookId is filled from the JSON albumId
        // field.
        return request(session,callback,"KEY_BOOK_CHARGE_INFO");
    }

    @Override
    public CallbackHolder fetchBookPage(SimilarAlbumRequest similarAlbumRequest, ResultCallback<KwList<BookBean>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1252] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{similarAlbumRequest, callback}, this, 10023);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
        // The SimilarAlbumRequest goes out under KEY_SIMILARALBUM, and the callback receives a
        // KwList, as in fetchBookList.
        return request(similarAlbumRequest,callback,"KEY_SIMILARALBUM");
    }

    @Override
    public CallbackHolder fetchBookDetail(ExpiryTime expiryTime, ResultCallback<BookBean> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1253] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{expiryTime, callback}, this, 10025);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
         // Like every public method here, this returns a raw CallbackHolder, so callers lose the
         // result type on the holder.
         return request(expiryTime,callback,"KEY_ALBUMDETAIL");
    }

    @Override
    public CallbackHolder fetchSubscribeList(ResultCallback<SubscribeListInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1249] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, this, 9996);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
        ChapterInfo chapterInfo = new ChapterInfo();
        // Index 10000, size 0 and name "82" are set on a new ChapterInfo on each call; nothing
        // from the caller enters this request.
        chapterInfo.setIndex(10000);
        chapterInfo.setSize(0);
        chapterInfo.setName("82");
        return  request(chapterInfo,callback,"KEY_SUBSCRIBELISTINFO");

    }

    @Override
    public CallbackHolder fetchChapterPage(ChapterRef chapterRef, ResultCallback<ChapterListInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1248] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{chapterRef, callback}, this, 9987);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
        // The ChapterRef is forwarded unchanged. It yields the same ChapterListInfo type as
        // fetchChapters, and only the bean and the key KEY_NEAR_CHARGE_INFO separate the two
        // requests.
        return request(chapterRef,callback,"KEY_NEAR_CHARGE_INFO");
    }
}
