/*
 * Static facade for book catalogue, chapter, charge, search and tag requests. Every public method
 * first tests one bit of SwordSwitches.switches1. When that bit is set and SwordProxy reports the
 * call as supported, the method returns the proxy's result in place of its own body. Otherwise it
 * passes the caller's ResultCallback to the shared BookService in impl and returns whatever
 * CallbackHolder impl gives back. Some methods first pack plain arguments into a request model.
 */
package app.book;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ClassifyBean;
import cn.zenrevik.bean.KwList;
import cn.zenrevik.bean.SearchBookInfo;
import cn.zenrevik.bean.SubscribeListInfo;
import cn.zenrevik.bean.TSTagInfo;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.bean.online.ChapterListInfo;
import cn.zenrevik.changtingkit.api.imp.ChangTingApiImpl;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.book.model.BookDetail;
import app.book.model.BookQuery;
import app.book.model.BookService;
import app.book.model.ChapterRef;
import app.book.model.ExpiryTime;
import app.book.model.ListMarker;
import app.book.model.PageInfo;
import app.book.model.ReadProgress;
import app.book.model.SessionTime;
import app.book.model.SimilarAlbumRequest;

public class BookApi {

    /**
     * One BookService instance serves the whole class, so every call that is not proxied goes
     * through this one object, and replacing it changes the back end for all methods at once.
     */
    private static BookService impl = new ChangTingApiImpl();

    public static CallbackHolder getClassifyList(ResultCallback<List<ClassifyBean>> listener) {
        // The switch array is read into a local once, so the null check and the bit test see the
        // same array; a null array skips the proxy path entirely.
        byte[] switches1 = SwordSwitches.switches1;
        // (byte >> 1 & 1) isolates bit 1 of the byte: a byte of 0x02 gives 1 and takes the proxy
        // path, while 0x01 gives 0 and falls through. Every method here repeats this test with its
        // own byte, bit and id.
        if (switches1 != null && (switches1[1345] >> 1 & 1) > 0) {
            // Single-argument methods use proxyOneArg, and multi-argument ones pack their
            // parameters into an Object[] for proxyMoreArgs. The receiver is null because these
            // methods are static, unlike ErrorInfo and ViperSoundEffect, which pass this.
            SwordProxyResult replace = SwordProxy.proxyOneArg(listener, null, 10762);
            // When isSupported is false, the proxy's result is ignored and the normal body runs.
            if (replace.isSupported) {
                // The proxy result must be a CallbackHolder or null, otherwise this cast throws
                // ClassCastException.
                return (CallbackHolder) replace.result;
            }
        }
        return impl.fetchClassify(listener);
    }

    public static CallbackHolder getChapterList(ReadProgress readProgress, ResultCallback<ChapterListInfo> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1344] >> 6 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyMoreArgs(new Object[]{readProgress, listener}, null, 10759);
            if (replace.isSupported) {
                return (CallbackHolder) replace.result;
            }
        }
        return impl.fetchChapters(readProgress, listener);
    }

    public static CallbackHolder getBookCharge(SessionTime sessionTime, ResultCallback<BookChargeInfo> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1347] >> 3 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyMoreArgs(new Object[]{sessionTime, listener}, null, 10780);
            if (replace.isSupported) {
                return (CallbackHolder) replace.result;
            }
        }
        return impl.fetchCharge(sessionTime, listener);
    }

    public static CallbackHolder getBookListByCategory(final BookQuery info, ResultCallback<List<BookBean>> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1345] >> 3 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyMoreArgs(new Object[]{info, listener}, null, 10764);
            if (replace.isSupported) {
                return (CallbackHolder) replace.result;
            }
        }
        return impl.fetchFilteredBooks(info, listener);
    }

    public static CallbackHolder getChapterInfo(final ChapterRef info, ResultCallback<ChapterListInfo> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1348] >> 4 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyMoreArgs(new Object[]{info, listener}, null, 10789);
            if (replace.isSupported) {
                return (CallbackHolder) replace.result;
            }
        }
        return impl.fetchChapterPage(info, listener);
    }

    public static CallbackHolder getSubscribeList(ResultCallback<SubscribeListInfo> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1348] >> 0 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyOneArg(listener, null, 10785);
            if (replace.isSupported) {
                return (CallbackHolder) replace.result;
            }
        }
        return impl.fetchSubscribeList(listener);
    }

    public static CallbackHolder getBookDetail(long id, ResultCallback<BookBean> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1350] >> 3 & 1) > 0) {
            // The long id is autoboxed to a Long inside the argument array.
            SwordProxyResult replace = SwordProxy.proxyMoreArgs(new Object[]{id, listener}, null, 10804);
            if (replace.isSupported) {
                return (CallbackHolder) replace.result;
            }
        }
        // The book id travels to impl as the time field of an ExpiryTime, the request type that
        // fetchBookDetail takes.
        ExpiryTime info = new ExpiryTime();
        info.setTime(id);
        return impl.fetchBookDetail(info, listener);
    }

    public static CallbackHolder getKwBookList(int offset,
                                               int count,
                                               int limit,
                                               int order,
                                               ResultCallback<KwList<BookBean>> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1350] >> 1 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyMoreArgs(new Object[]{offset, count, limit, order, listener}, null, 10802);
            if (replace.isSupported) {
                return (CallbackHolder) replace.result;
            }
        }
        // The four ints map onto PageInfo's rectangle fields: limit to width, order to height,
        // offset to left and count to top. For example, offset 20, count 10, limit 10 and order 1
        // give left 20, top 10, width 10 and height 1.
        PageInfo query = new PageInfo();
        query.setWidth(limit);
        query.setHeight(order);
        query.setLeft(offset);
        query.setTop(count);
        return impl.fetchBookList(query, listener);
    }

    public static CallbackHolder getBookPage(long bookId, int page, int pageSize, ResultCallback<KwList<BookBean>> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1350] >> 2 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyMoreArgs(new Object[]{bookId, page, pageSize, listener}, null, 10803);
            if (replace.isSupported) {
                return (CallbackHolder) replace.result;
            }
        }
        // bookId becomes the album id of a SimilarAlbumRequest, and page and pageSize are copied
        // unchanged.
        SimilarAlbumRequest request = new SimilarAlbumRequest();
        request.setAlbumId(bookId);
        request.setPage(page);
        request.setPageSize(pageSize);
        return impl.fetchBookPage(request, listener);
    }

    public static CallbackHolder getTagList(ResultCallback<List<TSTagInfo>> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1349] >> 6 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyOneArg(listener, null, 10799);
            if (replace.isSupported) {
                return (CallbackHolder) replace.result;
            }
        }
        // A fresh ListMarker is built on each call, so no marker from an earlier tag request is
        // reused.
        return impl.fetchTags(new ListMarker(), listener);
    }

    public static CallbackHolder getKeywordResult(String text, ResultCallback<String> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1347] >> 7 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyMoreArgs(new Object[]{text, listener}, null, 10784);
            if (replace.isSupported) {
                return (CallbackHolder) replace.result;
            }
        }
        // The keyword text is passed through unchanged.
        return impl.fetchText(text, listener);
    }

    public static CallbackHolder searchBooks(BookDetail info, ResultCallback<SearchBookInfo> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1346] >> 2 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyMoreArgs(new Object[]{info, listener}, null, 10771);
            if (replace.isSupported) {
                return (CallbackHolder) replace.result;
            }
        }
        // The BookDetail argument is forwarded as it is; this method adds nothing beyond the proxy
        // check.
        return impl.searchBook(info, listener);
    }

    public static CallbackHolder getBookUrl(String info, boolean flag, ResultCallback<String> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1347] >> 5 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyMoreArgs(new Object[]{info, flag, listener}, null, 10782);
            if (replace.isSupported) {
                return (CallbackHolder) replace.result;
            }
        }
        // info and flag are forwarded unchanged to fetchToken.
        return impl.fetchToken(info, flag, listener);
    }
}
