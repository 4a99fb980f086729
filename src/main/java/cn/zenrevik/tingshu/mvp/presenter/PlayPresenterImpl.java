package cn.zenrevik.tingshu.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.book.BookApi;
import app.book.CallbackHolder;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import app.book.model.SessionTime;
import app.download.db.DownloadTask;
import app.listener.NoOpStatusListener;
import app.playback.callback.PlayerListener;
import app.player.listener.EmptyPlayDelegateListener;
import app.user.UserVipManager;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import eventbus.EventBus;
import eventbus.EventType;
import manager.Managers;

import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.util.ChargeUtil;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.changtingkit.config.ConfigAccessor;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.changtingkit.mgr.download.DownloadState;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeCallbacks;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeManager;
import cn.zenrevik.changtingkit.service.PlayDelegate;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.playcontrol.TingShuPlayHelper;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Play page presenter: bind stores model and view and registers the player, subscription, download
 * and VIP listeners; release unregisters them and drops the view. Every method first checks a
 * switch bit, and if the proxy reports the call as supported it returns without running its own
 * body.
 */
public class PlayPresenterImpl implements PlayPresenter<PlayModel,PlayView> {

    private PlayView view;
    private PlayModel model;
    private BookBean currentBook;
    private BookChargeInfo chargeInfo;

    /**
     * Guards against starting a second subscribe request while one is pending; reset in both
     * onResult and onCancel.
     */
    private boolean subscribing = false;
    private CallbackHolder downloadSubscription;
    /**
     * Created in loadBook, so it stays null until then and startTimer is a no-op.
     */
    private ElapsedTimer countdownTimer = null;
    /**
     * A VIP change can alter the price shown, so prices are loaded again.
     */
    private NoOpStatusListener vipListener  = new NoOpStatusListener() {
        @Override
        public void onVipChanged(List<VipUserInfo> vipUserInfos) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[870] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(vipUserInfos, this, 6964).isSupported) {
                return;
            }
            loadPrice();
        }
    };

    /**
     * Shows the charge info for currentBook, using a cached line when it belongs to this book and
     * otherwise fetching it and caching the result.
     */
    private void loadPrice(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[877] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7021).isSupported) {
            return;
        }
        Log.e("devPlay", "getPrice() ");
        boolean isVip;
        List<ChapterBean> chapters = model.getChapters();
        // Nothing to price before loadBook has delivered a book and the model has chapters.
        if (chapters == null || currentBook == null) {
            return;
        }
        // 缓存格式：bookId payType price isVIP
        String value = ConfigAccessor.getString("PlayControl", "tingshuPlayPrice", "");
        // The cached line holds four space-separated fields, e.g. "1234 1 200 true" means bookId
        // 1234, payType 1, price 200, isVIP true.
        if (!TextUtils.isEmpty(value)) {
            try {
                String[] array = value.split(" ");
                BookChargeInfo bookChargeInfo = new BookChargeInfo();
                bookChargeInfo.bookId = Integer.parseInt(array[0]);
                // The cache keeps only one book; a cached line for another book is wiped and the
                // method calls itself, which then takes the network path because the value is now
                // empty.
                if(bookChargeInfo.bookId == currentBook.mBookId) {
                    bookChargeInfo.payType = Integer.parseInt(array[1]);
                    bookChargeInfo.price = Integer.parseInt(array[2]);
                    isVip = Boolean.parseBoolean(array[3]);
                    bookChargeInfo.isVIP = isVip;
                    if( null != view ){
                        view.showPrice(chapters, true, bookChargeInfo);
                    }
                }else {
                    ConfigAccessor.setString("PlayControl", "tingshuPlayPrice", "", false);
                    loadPrice();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SessionTime sessionTime = new SessionTime();
            sessionTime.setTime(currentBook.mBookId);
            // The callback may run after release, so it checks the view for null before showing.
            BookApi.getBookCharge(sessionTime,new ResultCallback<BookChargeInfo>() {
                @Override
                public void onResult(ErrorInfo errorInfo, BookChargeInfo bookChargeInfo) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[870] >> 4 & 1) > 0
                            && SwordProxy.proxyMoreArgs(new Object[]{errorInfo, bookChargeInfo}, this, 6965).isSupported) {
                        return;
                    }
                    // On a null result nothing is cached or shown, so the next call asks the
                    // network again.
                    if (bookChargeInfo != null) {
                        chargeInfo = bookChargeInfo;
                        // Written in the same field order the cache parser reads back.
                        String value = bookChargeInfo.bookId + " " + bookChargeInfo.payType + " " + bookChargeInfo.price + " " + bookChargeInfo.isVIP;
                        ConfigAccessor.setString("PlayControl", "tingshuPlayPrice", value, false);
                        if (null != view) {
                            view.showPrice(chapters, true, bookChargeInfo);
                        }
                    }
                }
            });
        }
    }
    private PlayerListener playerListener = new EmptyPlayDelegateListener() {

        @Override
        public void onPrepared() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[870] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 6968).isSupported) {
                return;
            }
            // Once a chapter is prepared, more chapters are checked for and loaded automatically.
            setAutoPlay(true);
            refreshView();
        }

        @Override
        public void onChaptersUpdated(boolean isNetwork, List<ChapterBean> list, int total) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[872] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{isNetwork, list, total}, this, 6980).isSupported) {
                return;
            }
            if (null != view) {
                // The full list comes from the model; the callback list gives only the size of the
                // new batch.
                List<ChapterBean> newList = model.getChapters();
                if (null != newList) {
                    if (list != null) {
                        view.showChapters(newList, isNetwork, list.size(), total);
                    } else {
                        view.showChapters(newList, isNetwork, 0, total);
                    }
                }
            }
        }

        @Override
        public void onStart() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[871] >> 0 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 6969).isSupported) {
                return;
            }
            refreshView();
        }

        @Override
        public void onError(PlayDelegate.ErrorCode errorCode, long why, long chapterIndex) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[871] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{errorCode, why, chapterIndex}, this, 6975).isSupported) {
                return;
            }
            refreshView();
        }

        @Override
        public void onPause() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[872] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 6978).isSupported) {
                return;
            }
            if(view != null && model!= null) {
                // The duration, not the current position, is what gets shown on pause.
                view.showPosition(TingShuPlayHelper.getInstance().getDuration());
                // Reads the live player status rather than assuming paused, since the pause event
                // and the status can differ.
                boolean playing =(TingShuPlayHelper.getInstance().getStatus() == PlayProxy.Status.PLAYING);
                view.setPlayingState(playing);
                view.refreshControls();
            }
        }

        @Override
        public void onStop() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[871] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 6972).isSupported) {
                return;
            }
            refreshView();
        }

        @Override
        public void onMuteChanged(boolean isMute) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[871] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(Boolean.valueOf(isMute), this, 6974).isSupported) {
                return;
            }
            refreshView();
        }
    };


    private app.playback.callback.BookListener bookListener = new app.playback.callback.BookListener() {
        @Override
        public void onBookLoaded(BookBean book, boolean isSubscribe) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[868] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{book, Boolean.valueOf(isSubscribe)}, this, 6947).isSupported) {
                return;
            }
            if (null != view) {
                BookBean curBook = TingShuPlayHelper.getInstance().getBook();
                // Subscription events can concern any book; only the one currently loaded in the
                // player updates the view.
                if (curBook != null && curBook.mBookId == book.mBookId) {
                    view.showSubscribed(isSubscribe);
                }
            }
        }

        @Override
        public void onEmpty() {

        }
    };

    /**
     * Any change to a download task refreshes the current chapter so its download mark stays
     * current.
     */
    app.playback.callback.ChapterListener chapterListener = new app.playback.callback.ChapterListener() {
        @Override
        public void onChaptersLoaded(List<DownloadTask> tasks) {

        }

        @Override
        public void onChapterAdded(DownloadTask task) {

        }

        @Override
        public void onChapterRemoved(DownloadTask task) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[869] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(task, this, 6960).isSupported) {
                return;
            }
            if (view != null) {
                view.showCurrentChapter(TingShuPlayHelper.getInstance().getCurrentChapter());
            }
        }

        @Override
        public void onChapterChanged(DownloadTask task) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[870] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(task, this, 6963).isSupported) {
                return;
            }
            if (view != null) {
                view.showCurrentChapter(TingShuPlayHelper.getInstance().getCurrentChapter());
            }
        }

        @Override
        public void onChapterError(ChapterBean task, int code, String error) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[868] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{task, code, error}, this, 6951).isSupported) {
                return;
            }
            if (view != null) {
                view.showCurrentChapter(TingShuPlayHelper.getInstance().getCurrentChapter());
            }
        }
    };

    /**
     * Clears the book on the view and shows it again through a new book listener, then syncs the
     * play state. Each call adds one more listener to the model.
     */
    private void refreshView(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[873] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6986).isSupported) {
            return;
        }
        if(view != null) {
            this.view.clearBook();
            // Unlike loadBook's listener this one does not touch currentBook or prices.
            model.addBookListener(new BookListener() {
                @Override
                public void onBookChanged(BookBean bookBean, ChapterBean currentChapter) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[868] >> 1 & 1) > 0
                            && SwordProxy.proxyMoreArgs(new Object[]{bookBean, currentChapter}, this, 6946).isSupported) {
                        return;
                    }
                    if (view != null) {
                        view.showBook(bookBean, currentChapter);
                    }
                }

                @Override
                public void onCleared() {

                }
            });
            boolean playing =(TingShuPlayHelper.getInstance().getStatus() == PlayProxy.Status.PLAYING);
            view.setPlayingState(playing);
        }
    }

    @Override
    public void bind(PlayModel model,PlayView view){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[878] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{model, view}, this, 7032).isSupported) {
            return;
        }
        this.view = view;
        this.model = model;
        // The listeners are handed to the event bus under fixed types; release posts the same
        // three objects, so these fields must stay the same instances.
        EventBus.getInstance().post(EventType.IDLE, playerListener);
        EventBus.getInstance().post(EventType.BACKGROUND, bookListener);
        EventBus.getInstance().post(EventType.URGENT, chapterListener);
        // Removed again in release by the same listener instance.
        MessageDispatcher.getInstance().addTypedListener(MessageType.VIP_INFO, vipListener);
    }

    private void applyAutoPlay(boolean isAuto) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[878] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(isAuto), this, 7029).isSupported) {
            return;
        }
        TingShuPlayHelper.getInstance().checkAndLoadMore(isAuto);
    }




    @Override
    public void startTimer(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[877] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7018).isSupported) {
            return;
        }
        if(countdownTimer != null) {
            // Ticks every 1000 ms.
            countdownTimer.start(1000);
        }
    }
    @Override
    public void setAutoPlay(boolean autoPlay){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[878] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(autoPlay), this, 7028).isSupported) {
            return;
        }
        applyAutoPlay(autoPlay);
    }



    @Override
    public void togglePlay(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[874] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6994).isSupported) {
            return;
        }
        // The new state is set without waiting for the player, so the view flips at once.
        boolean playing = true;
        if(TingShuPlayHelper.getInstance().getStatus() == PlayProxy.Status.PLAYING ){
            KwPlayController.getInstance().pauseCurrent();
            playing = false;
        }else {
            KwPlayController.getInstance().continuePlayFromState();
        }
        if(null != view){
            //m 将播放状态交给V进行显示
            view.setPlayingState(playing);
        }
    }

    @Override
    public void subscribe(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[875] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7003).isSupported) {
            return;
        }
        // With the VIP switch off the user is asked to log in instead of subscribing.
        if( !UserVipManager.isVipSwitchOn() ){
            MainActivity activity = MainActivity.getInstance();
            if (activity != null) {
                DialogUtils.showNoticeDialog(activity);
                ToastUtil.postToast("登录后才能订阅哦～");
            }
            return;
        }

        BookBean book = TingShuPlayHelper.getInstance().getBook();
        if(book == null){
            return;
        }
        // Only one subscribe request runs at a time; a tap while one is pending is ignored.
        if (subscribing) {
            return;
        }
        subscribing = true;

        SubscribeManager.getInstance().subscribe(book, new SubscribeCallbacks.SubscribeCallback() {
            @Override
            public void onResult(boolean ok) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[868] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(Boolean.valueOf(ok), this, 6950).isSupported) {
                    return;
                }
                if (null != view) {
                    view.showSubscribed(ok);
                }
                // Cleared after the view update, on both success and failure.
                subscribing = false;
            }

            @Override
            public void onCancel() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[869] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 6955).isSupported) {
                    return;
                }
                subscribing = false;
            }
        });

    }

    @Override
    public void playChapter(int i){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[873] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(i), this, 6990).isSupported) {
            return;
        }
        List<ChapterBean> chapters = TingShuPlayHelper.getInstance().getChapterList();
        // Positions at or past the end are ignored; a negative position is not checked here.
        if(chapters == null || chapters.size() <= i ){
            return;
        }
        TingShuPlayHelper.getInstance().getCurrentChapter();
        // Plays the whole chapter list of the current book starting at position i.
        KwPlayController.getInstance().playBook( TingShuPlayHelper.getInstance().getBook(),chapters, i);
        refreshView();

    }

    @Override
    public void downloadChapter(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[875] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7007).isSupported) {
            return;
        }
        // Without a network the user gets a toast and no task is created.
        if (!NetworkStateUtil.isNetworkConnected()) {
            Activity activity = MainActivity.getInstance();
            if (activity != null) {
                String text = activity.getString(R.string.network_error);
                ToastUtil.postToast(text);
            }
            return;
        }
        ChapterBean chapter = TingShuPlayHelper.getInstance().getCurrentChapter();
        if (null == chapter) {
            return;
        }
        // 创建或恢复
        DownloadTask task = Managers.getDownloadManager().getTask(chapter.mRid);
        // A missing task is created; an existing one is resumed if paused, and the toast is shown
        // whether or not it was resumed.
        if (null == task) {
            BookBean book = TingShuPlayHelper.getInstance().getBook();
            Managers.getDownloadManager().download(book, chapter, true);
        } else {
            if (task.state == DownloadState.Paused) {
                Managers.getDownloadManager().startTask(task, true);
            }
            ToastUtil.postToast("该章节已经下载");
        }
    }

    @Override
    public boolean isPayRequired(ChapterBean chapter) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[879] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(chapter, this, 7038);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Result comes straight from ChargeUtil.canPlayChapter.
        return ChargeUtil.canPlayChapter(chapter);
    }
    /**
     * 加载图书相关信息
     * 比如订阅状态、价格
     */
    @Override
    public void loadBook(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[876] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7014).isSupported) {
            return;
        }
        // Does nothing until bind has set both model and view.
        if (view != null && model != null) {

            model.addBookListener(new BookListener() {
                @Override
                public void onBookChanged(BookBean book, ChapterBean chapter) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[868] >> 7 & 1) > 0
                            && SwordProxy.proxyMoreArgs(new Object[]{book, chapter}, this, 6952).isSupported) {
                        return;
                    }
                    // currentBook must be set before loadPrice, which returns early while it is
                    // null.
                    currentBook = book;
                    if (null != view) {
                        view.showBook(currentBook, chapter);
                    }
                    loadPrice();
                }

                @Override
                public void onCleared() {

                }
            });
            // Kept so release can clear this subscription.
            downloadSubscription = model.subscribeChapters(new ChapterListener() {
                @Override
                public void onReset() {

                }

                @Override
                public void onChapterChanged(ChapterBean rid) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[869] >> 4 & 1) > 0
                            && SwordProxy.proxyOneArg(rid, this, 6957).isSupported) {
                        return;
                    }
                    if (null != view) {
                        view.showChapterDownloaded(rid);
                    }
                }
            });
            model.addStateListener(new StateListener() {
                @Override
                public void onReset() {

                }

                @Override
                public void onFlagChanged(boolean subscribe) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[869] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(Boolean.valueOf(subscribe), this, 6956).isSupported) {
                        return;
                    }
                    if (null != view) {
                        view.showSubscribed(subscribe);
                    }
                }
            });
            // Refreshes progress every second while the page is bound; stopped in release.
            countdownTimer = new ElapsedTimer(new ElapsedTimer.TickListener() {
                @Override
                public void onTick(ElapsedTimer timer) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[869] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(timer, this, 6958).isSupported) {
                        return;
                    }
                    if (view != null) {
                        view.showProgress(TingShuPlayHelper.getInstance().getDuration(), TingShuPlayHelper.getInstance().getBufferPosition(), TingShuPlayHelper.getInstance().getPosition());
                    }
                }
            });
            countdownTimer.start(1000);
        }
    }

    @Override
    public void playNext() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[875] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7001).isSupported) {
            return;
        }
        // Records that the skip came from the touchscreen before the controller is asked to move.
        PlayFrom playFrom = PlayFrom.TOUCHSCREEN;
        KwCarPlay.setPlayFrom(playFrom);
        KwPlayController.getInstance().playNext(playFrom.getValue());
        refreshView();
    }

    @Override
    public void playPrevious() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[874] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6998).isSupported) {
            return;
        }
        PlayFrom playFrom = PlayFrom.TOUCHSCREEN;
        KwCarPlay.setPlayFrom(playFrom);
        KwPlayController.getInstance().playPrevious(playFrom.getValue());
        refreshView();
    }
    /**
     * 解除注册的所有监听。
     */
    @Override
    public void release(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[879] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7035).isSupported) {
            return;
        }
        if(countdownTimer != null){
            countdownTimer.stop();
        }
        EventBus.getInstance().postAsync(EventType.IDLE, playerListener);
        EventBus.getInstance().postAsync(EventType.BACKGROUND, bookListener);
        EventBus.getInstance().postAsync(EventType.URGENT, chapterListener);
        MessageDispatcher.getInstance().removeListener(MessageType.VIP_INFO, vipListener);
        // Null if loadBook never ran or exited early.
        if( null != downloadSubscription ){
            downloadSubscription.clear();
        }
        // The model reference is kept; only the view is dropped.
        view = null;
    }


}
