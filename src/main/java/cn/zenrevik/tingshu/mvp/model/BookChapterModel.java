/*
 * Supplies the player screen with the current book's state by reading the TingShuPlayHelper
 * singleton and reporting through listener callbacks. addStateListener asks SubscribeManager
 * whether the book is subscribed, and addBookListener reports the current book and chapter
 * straight away. getChapters returns the helper's chapter list. subscribeChapters asks BookApi for
 * the chapter matching a progress built from the book and returns the request's CallbackHolder.
 * When no book is set, the listener methods answer with onReset or onCleared instead.
 */
package cn.zenrevik.tingshu.mvp.model;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.ChapterListInfo;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeCallbacks;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeManager;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.playcontrol.TingShuPlayHelper;
import cn.zenrevik.tingshu.mvp.presenter.BookListener;
import cn.zenrevik.tingshu.mvp.presenter.ChapterListener;
import cn.zenrevik.tingshu.mvp.presenter.PlayModel;
import cn.zenrevik.tingshu.mvp.presenter.StateListener;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.book.BookApi;
import app.book.CallbackHolder;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import app.book.model.ReadProgress;

/**
 * @desc 播放器 数据model
 */
public class BookChapterModel implements PlayModel {

    @Override
    public void addStateListener(final StateListener listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[867] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 6942).isSupported) {
            return;
        }
        // A null listener returns before the player helper is read, so nothing is reported.
        if (listener == null) {
            return;
        }

        BookBean book = TingShuPlayHelper.getInstance().getBook();
        if (book == null) {
            listener.onReset();
            return;
        }

        // The subscription state is reported later through this callback, not before
        // addStateListener returns.
        SubscribeManager.getInstance().checkSubscribe(book.mBookId, new SubscribeCallbacks.SubscribeStateListener() {
            @Override
            public void onSubscribeState(int state) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[864] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(state, this, 6916).isSupported) {
                    return;
                }
                /*
                 * state : 1 //未订阅
                 * state : 2 //已订阅
                 * state : -2 //网络异常
                 */
                if (state == 2) {
                    listener.onFlagChanged(true);
                } else if (state == 1) {
                    listener.onFlagChanged(false);
                } else {
                    listener.onReset();
                    if (state == -2) {
                        ToastUtil.postToast(KwApp.getInstance().getString(R.string.network_error));
                    }
                }
            }
        });
    }

    @Override
    public List<ChapterBean> getChapters() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[866] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6930);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Returns the helper's list directly.
        List<ChapterBean> bean = TingShuPlayHelper.getInstance().getChapterList();
        return bean;
    }

    @Override
    public void addBookListener(BookListener listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[866] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 6933).isSupported) {
            return;
        }
        ChapterBean currentChapter = TingShuPlayHelper.getInstance().getCurrentChapter();
        BookBean book = TingShuPlayHelper.getInstance().getBook();
        // onBookChanged needs both a book and a current chapter; if either is missing, a non-null
        // listener gets onCleared instead.
        if (listener != null && currentChapter != null && book != null) {
            listener.onBookChanged(book, currentChapter);
        } else if (listener != null) {
            listener.onCleared();
        }
    }

    @Override
    public CallbackHolder subscribeChapters(final ChapterListener listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[867] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(listener, this, 6938);
            if (result.isSupported) {
                return (CallbackHolder) result.result;
            }
        }
        final BookBean book = TingShuPlayHelper.getInstance().getBook();
        // With no book, the listener is reset and null is returned, so callers must handle a null
        // holder.
        if (book == null) {
            if (listener != null) {
                listener.onReset();
            }
            return null;
        }

        //再拿给当前章节
        ReadProgress readProgress = new ReadProgress();
        readProgress.setChapter(0);
        readProgress.setOffset(1);
        readProgress.setPercent(1);
        readProgress.setTime(book.mBookId);
        CallbackHolder holder = BookApi.getChapterList(readProgress, new ResultCallback<ChapterListInfo>() {
            @Override
            public void onResult(ErrorInfo errorInfo, ChapterListInfo info) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[864] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{errorInfo, info}, this, 6917).isSupported) {
                    return;
                }
                // The response counts as a current chapter only when it holds exactly one. A null
                // info, a null list, or zero or several chapters all reset the listener, and
                // errorInfo is not consulted.
                if (info != null) {
                    List<ChapterBean> progressChapters = info.getChapterBeans();
                    if (progressChapters != null && progressChapters.size() == 1) {
                        if (listener != null) {
                            listener.onChapterChanged(progressChapters.get(0));
                        }
                    } else if (listener != null) {
                        listener.onReset();
                    }
                } else if (listener != null) {
                    listener.onReset();
                }
            }
        });

        // The holder belongs to the request still in flight; its callback may run after this
        // method returns.
        return holder;
    }
}
