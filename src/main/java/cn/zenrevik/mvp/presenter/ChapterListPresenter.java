/*
 * Loads a book's chapter list, either from the network through BookApi or from the chapters held
 * by the download manager, and passes it to the ChapterListCallback view. purchaseChapters starts
 * a ChapterTask for a given set of chapters and relays its progress. The network request's
 * CallbackHolder is kept in pendingRequest so onDestroy can clear it. Every view call is guarded
 * by a getView() null check because the results arrive asynchronously. Each method opens with a
 * SwordSwitches/SwordProxy guard that returns early when the proxy reports the call as supported.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.util.ChargeUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.ChapterListInfo;
import cn.zenrevik.changtingkit.service.PlayDelegate;
import cn.zenrevik.changtingkit.verify.ChapterTask;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;
import app.book.BookApi;
import app.book.CallbackHolder;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import app.book.model.ReadProgress;
import manager.Managers;

import callbacks.ChapterListCallback;

import java.util.List;

public class ChapterListPresenter extends BaseRequestPresenter<ChapterListCallback> {

    /**
     * Holds only the network request from loadChapters. Neither the download path nor
     * purchaseChapters sets it.
     */
    private CallbackHolder pendingRequest;

    /**
     * Shared delivery point for both the network path and the downloaded-chapters path of
     * loadChapters.
     */
    private void showChapters(ChapterListInfo chapterList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[808] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(chapterList, this, 6470).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().onChapterListInfo(chapterList);
        }
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[809] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6480).isSupported) {
            return;
        }
        super.onDestroy();
        // Null if loadChapters never took the network path.
        if (pendingRequest != null) {
            pendingRequest.clear();
        }
    }

    public void purchaseChapters(BookBean book, ChapterListInfo chapterList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[808] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{book, chapterList}, this, 6466).isSupported) {
            return;
        }
        // A task is built only for a non-null book with a non-null, non-empty chapter list.
        // Anything else, including an empty list, fails at once with code 3.
        if (book != null && chapterList != null && chapterList.getChapterBeans() != null && chapterList.getChapterBeans().size() > 0) {
            // Of the task's callbacks, only onStart and onPartialLoaded reach the view.
            // onChaptersLoaded and onError have empty bodies.
            ChapterTask chapterTask = new ChapterTask(book, chapterList.getChapterBeans()) {
                @Override
                public void onChaptersLoaded(List<ChapterBean> chapterBeans) {
                }

                @Override
                public void onStart() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[808] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 6467).isSupported) {
                        return;
                    }
                    if (ChapterListPresenter.this.getView() != null) {
                        ChapterListPresenter.this.getView().onRequestFailed(2);
                    }
                }

                @Override
                public void onError(PlayDelegate.ErrorCode errorCode) {
                }

                @Override
                public void onPartialLoaded(List<ChapterBean> chapterBeans) {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[808] >> 0 & 1) > 0
                            && SwordProxy.proxyOneArg(chapterBeans, this, 6465).isSupported) {
                        return;
                    }
                    if (ChapterListPresenter.this.getView() != null) {
                        // Sends the original chapterList together with the chapters the task
                        // reported, so the view receives both.
                        ChapterListPresenter.this.getView().onChaptersLoaded(chapterList, chapterBeans);
                    }
                }
            };
            // Charging is turned off on the task before ChargeUtil.checkQueryDownload is given the
            // task with false.
            chapterTask.setNeedCharge(false);
            ChargeUtil.checkQueryDownload(chapterTask, false);
        } else if (getView() != null) {
            getView().onRequestFailed(3);
        }
    }

    public void loadChapters(final BookBean book, int chapterIndex, int offset, boolean forDownload) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[807] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{book, chapterIndex, offset, forDownload}, this, 6463).isSupported) {
            return;
        }
        // showEmpty runs before the book is checked. A null book then ends the call with no
        // further callback.
        super.showEmpty();
        if (book != null) {
            // ReadProgress carries the request parameters: the chapter index, the offset, the book
            // id through setTime, and a fixed 3 through setPercent.
            ReadProgress readProgress = new ReadProgress();
            readProgress.setChapter(chapterIndex);
            readProgress.setOffset(offset);
            readProgress.setTime(book.mBookId);
            readProgress.setPercent(3);
            // The download path builds the list from local chapters alone. readProgress, and with
            // it chapterIndex and offset, feed only the network request.
            if (forDownload) {
                MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                    @Override
                    public void execute() {
                        byte[] switches11 = SwordSwitches.switches1;
                        if (switches11 != null && (switches11[806] >> 4 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 6453).isSupported) {
                            return;
                        }
                        ChapterListInfo chapterList = new ChapterListInfo();
                        List<ChapterBean> downloadedChapters = Managers.getDownloadManager().getChapters(book.mBookId);
                        chapterList.setChapterBeans(downloadedChapters);
                        // The total equals the number of local chapters, so 12 downloaded chapters
                        // give a total of 12.
                        chapterList.setTotal(downloadedChapters.size());
                        ChapterListPresenter.this.showChapters(chapterList);
                    }
                });
            } else {
                this.pendingRequest = BookApi.getChapterList(readProgress, new ResultCallback<ChapterListInfo>() {
                    @Override
                    public void onResult(ErrorInfo errorInfo, ChapterListInfo info) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[807] >> 1 & 1) > 0
                                && SwordProxy.proxyMoreArgs(new Object[]{errorInfo, info}, this, 6458).isSupported) {
                            return;
                        }
                        // A null info counts as failure, and errorInfo's code goes to showError.
                        // errorInfo must therefore be non-null whenever info is null.
                        if (info != null) {
                            ChapterListPresenter.this.showChapters(info);
                        } else {
                            ChapterListPresenter.this.showError(errorInfo.code);
                        }
                    }
                });
            }
        }
    }
}
