/*
 * Wraps the shared PlayControl for the audiobook player, and loads more chapters when playback
 * nears the end of the loaded list. checkAndLoadMore reads the current book, chapter list and
 * index. It then requests chapters through BookApi, keyed by the last chapter's mRid, and passes a
 * non-empty result to chargeAndPlay, whose ChapterTask callbacks append them via the cloud
 * manager. Results reach PlayerListener observers through notifyCheckResult, which also clears the
 * checkRunning flag that blocks overlapping checks. Calls such as pause, seekTo and setSpeed
 * forward straight to the player.
 */
package cn.zenrevik.mod.playcontrol;

import android.util.Log;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ChargeUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.ChapterListInfo;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.changtingkit.mgr.playcontrol.PlayControl;
import cn.zenrevik.changtingkit.service.PlayDelegate;
import cn.zenrevik.changtingkit.verify.ChapterTask;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;

import app.book.BookApi;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import app.book.model.ChapterRef;
import app.playback.callback.PlayerListener;
import eventbus.EventBus;
import eventbus.EventType;
import manager.Managers;

import java.util.List;

public class TingShuPlayHelper {

    /**
     * Eager singleton created at class load, so every caller shares one player reference and one
     * checkRunning flag.
     */
    private static TingShuPlayHelper instance = new TingShuPlayHelper();

    public static TingShuPlayHelper getInstance(){
        return instance;
    }

    private final String tag = "TingShuPlayHelper";

    private PlayControl player;

    /**
     * True from the moment a load-more request is sent until notifyCheckResult runs; while set,
     * checkAndLoadMore answers at once with code 1000 and no chapters.
     */
    private boolean checkRunning = false;

    /**
     * The player is taken once from Managers; later methods call it without a null check.
     */
    private TingShuPlayHelper() {
        if (player == null) {
            player = Managers.getPlayControl();
        }
    }

    /**
     * The flag is cleared right after the IDLE receiver is handed to EventBus, on each path that
     * reaches here, success or failure alike.
     */
    private void notifyCheckResult(final boolean playAfterCheck, final List<ChapterBean> chapters,
                                   final int code) {
        EventBus.getInstance().subscribe(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
            @Override
            public void call() {
                ((PlayerListener) observer).onChaptersUpdated(playAfterCheck, chapters, code);
            }
        });
        checkRunning = false;

    }

    public BookBean getBook() {
        return player.getCurBook();
    }

    /**
     * Runs the charge/download check on the new chapters. auto decides whether they are appended
     * to the play list, and playAtOnce is only forwarded as the listener's playAfterCheck flag.
     */
    public void chargeAndPlay(final boolean auto, final boolean playAtOnce, final BookBean bean,
                              final List<ChapterBean> beans) {
        ChargeUtil.checkQueryDownload(new ChapterTask(bean, beans) {
            @Override
            public void onChaptersLoaded(List<ChapterBean> chapterBeans) {
            }

            @Override
            public void onError(PlayDelegate.ErrorCode errorCode) {
                // A not-logged-in user gets a notice dialog only when a MainActivity instance
                // exists; every error then reports code 10054 with no chapters.
                if (errorCode == PlayDelegate.ErrorCode.USER_NOT_LOGIN) {
                    MainActivity activity = MainActivity.getInstance();
                    if (activity != null) {
                        DialogUtils.showNoticeDialog(activity);
                    }
                }
                notifyCheckResult(playAtOnce, null, 10054);
            }

            @Override
            public void onPartialLoaded(List<ChapterBean> chapterBeans) {
                Log.e("wangwuPay", "resueme");
                // The player's current list is extended with the new chapters, and the whole list
                // is saved through saveChapters with true.
                List<ChapterBean> newBeans = getChapterList();
                if (auto) {
                    Log.e(tag, "往播放列表插入");
                    // The new chapters go to the end of the current list.
                    if (playAtOnce) {
                        newBeans.addAll(beans);
                    } else {
                        newBeans.addAll(beans);
                    }
                    Managers.getCloudManager().saveChapters(newBeans, true);
                }
                // Code 200 and the new chapters are reported whether or not auto appended them.
                notifyCheckResult(playAtOnce, beans, 200);
            }

            @Override
            public void onStart() {
                Log.e("wangwuPay", "netFailed");
                // onStart reports the requested chapters with code 10054.
                notifyCheckResult(playAtOnce, beans, 10054);
            }
        }, false);
    }



    /**
     * Cloud auto sync is switched on before playback continues, mirroring stop, which switches it
     * off.
     */
    public void resume() {
        Managers.getCloudManager().setAutoSync(true);
        player.continuePlay();

    }

    public int getPosition() {
        return player.getPosition();
    }

    public int getPlayPosition() {
        return player.getIndex();
    }

    /**
     * The chapter's play position: PlayerStateManager shows it as the play bar's elapsed time and
     * PlayPresenterImpl as the now-playing page's (the player's buffer progress is the preparing
     * percent).
     */
    public int getBufferPosition() {
        return player.getPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public ChapterBean getCurrentChapter() {
        return player.getCurrentChapter();
    }

    public List<ChapterBean> getChapterList() {
        return player.getChapterList();
    }

    public PlayProxy.Status getStatus() {
        return player.getStatus();
    }


    public float getSpeed() {
        return player.getSpeed();
    }

    public void pause() {
        player.pause();
    }

    public void play(BookBean data, List<ChapterBean> chapterList, int time) {
        // Play mode 4 is set on the shared player state before startBook receives the start time
        // and 0.
        PlayerStateManager.getInstance().getPlayerState().setPlayMode(4);
        Managers.getPlayControl().startBook(data, chapterList, time, 0);
        Managers.getCloudManager().setAutoSync(true);
    }

    public void playNext() {
        player.playNext();
    }

    public void playPrevious() {
        player.playPrevious();
    }

    public void stop() {
        player.stop();
        Managers.getCloudManager().setAutoSync(false);
    }

    public void checkAndLoadMore(final boolean playAfterCheck) {

        if (checkRunning) {
            KwLogManager.infoPlain(tag, "other check instance is running");
            EventBus.getInstance().subscribe(EventType.IDLE, new EventBus.Receiver<PlayerListener>() {
                @Override
                public void call() {
                    ((PlayerListener) observer).onChaptersUpdated(playAfterCheck, null, 1000);
                }
            });
            return;
        }
        final BookBean book = getBook();
        final List<ChapterBean> castList = getChapterList();
        // A null list counts as zero chapters and ends in code 1000.
        final int rest = castList == null ? 0 : castList.size();
        final int preSubSong = getPlayPosition();
        if (book == null || castList == null || rest <= 0) {
            notifyCheckResult(playAfterCheck, null, 1000);
            return;
        }

        // Example: with 30 chapters, index 20 gives 20 <= 20 and returns without notifying anyone;
        // index 21 goes on to fetch.
        KwLogManager.infoPlain(tag, "now play pos is " + preSubSong + " total is " + rest);
        // only load more once playback is within the last ten chapters
        if (preSubSong <= rest - 10) {
            KwLogManager.infoPlain(tag, "now play pos is " + preSubSong + " total is " + rest);
            return;
        }
        final ChapterBean nextSubSong = castList.get(0);
        // The last chapter's mRid, as text, becomes the request's title below.
        final ChapterBean currentSubSong = castList.get(rest - 1);

        // Set only after every early return, so the silent return above never leaves the flag set.
        checkRunning = true;


        ChapterRef cloudBookInfo = new ChapterRef();
        cloudBookInfo.setCount(3);
        cloudBookInfo.setTitle(String.valueOf(currentSubSong.mRid));
        cloudBookInfo.setIndex(50);
        cloudBookInfo.setUrl(String.valueOf(1));

        BookApi.getChapterInfo(cloudBookInfo, new ResultCallback<ChapterListInfo>() {
            @Override
            public void onResult(ErrorInfo errorInfo, ChapterListInfo chapterListInfo) {
                // A null result, a null chapter list or any code other than 200 all report 10054
                // with no chapters.
                if (chapterListInfo == null || chapterListInfo.getChapterBeans() == null || errorInfo.code != 200) {
                    notifyCheckResult(playAfterCheck, null, 10054);

                    return;
                }
                // An empty chapter list reports 1000, the same code as the busy and no-book cases.
                if (chapterListInfo.getChapterBeans().size() > 0) {
                    chargeAndPlay(true, playAfterCheck, book, chapterListInfo.getChapterBeans());


                } else {
                    notifyCheckResult(playAfterCheck, null, 1000);
                }
            }


        });

    }

    /**
     * progress is passed unchanged to player.seek, with no range check here.
     */
    public void seekTo(int progress) {
        player.seek(progress);
    }

    public void setSpeed(float speedV) {
        player.setSpeed(speedV);
    }


}
