/*
 * Decides whether a song may be downloaded or played, but always answers false and starts
 * background work whose outcome arrives later through the ChargeListener. Starred songs (isStar ==
 * 1) go straight to a ChargeTask through submitBatch or submitSingle. Other songs go to a
 * ChargeAuthTask through startQueryTask. Both starters pick credentials the same way: the
 * logged-in user unless the login type equals UserInfo.cachedVipType, then the temporary pay
 * account, else an anonymous uid of -1. Tasks run on KwThreadPool's IMMEDIATELY queue, and only
 * the latest query task is kept so that cancel() can stop it.
 */
package cn.zenrevik.unkeep.vip.charge;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;
import cn.zenrevik.unkeep.mod.userinfo.vip.TempPayAccount;

import java.util.ArrayList;
import java.util.List;

import v2.StringDecoder;

/**
 * 音乐计费控制
 */
public class ChargeController implements ChargeChecker {
    /**
     * Handed to each task when it is created, and ChargeTask keeps its own reference. Clearing
     * this field in cancel() therefore does not reach tasks that were already created.
     */
    private ChargeListener listener;
    /**
     * Holds the most recent query task. Each startQueryTask call overwrites it, so cancel()
     * reaches only the last one. Charge tasks are never stored here.
     */
    private ChargeAuthTask currentQueryTask;

    public ChargeController(ChargeListener listener) {
        StringDecoder.decode("", "");
        this.listener = listener;
    }

    /**
     * Starred songs skip the permission query and are charged at once as a one-item download batch
     * with from fixed at 0; the caller's from and isOffline are not used on that path. The return
     * value is always false, and the real answer comes later through the listener.
     */
    @Override
    public boolean canChargeSingle(Music music, boolean isOffline, final int from, DownloadProxy.Quality quality) {
        if (music.isStar == 1) {
            List<Music> musics = new ArrayList<>(1);
            musics.add(music);
            submitBatch(musics, "download", MusicChargeConstant.MusicChargeEntrance.SINGLE_DOWNLOAD, 0, quality);
            return false;
        }
        return checkDownloadInternal(music, isOffline, from, false, quality);
    }

    /**
     * 鉴权状态查询
     */
    public boolean checkDownloadInternal(final Music music, final boolean isOffline, final int from,
            final boolean isBatch, DownloadProxy.Quality quality) {
        final List<Music> list = new ArrayList<>(1);
        music.reserved();
        list.add(music);
        // Repeats the starred check from canChargeSingle, so direct callers of this public method
        // get the same routing.
        if (music.isStar == 1) {
            submitBatch(list, "download", MusicChargeConstant.MusicChargeEntrance.SINGLE_DOWNLOAD, 0, quality);
            return false;
        }
        // Non-starred songs are queried rather than charged, and isOffline and from travel only in
        // this MusicChargeRequest.
        ChargeRequest request = new MusicChargeRequest("download",
                MusicChargeConstant.MusicChargeEntrance.SINGLE_DOWNLOAD, quality, list, isOffline, from);
        startQueryTask(request);
        return false;
    }

    /**
     * position must index into musics; a null list, an out-of-range position (for example 3 in a
     * list of 3) or a null entry submits nothing. Only the chosen song is checked, and the full
     * list is passed on as context.
     */
    @Override
    public boolean canChargeBatch(List<Music> musics, int position, DownloadProxy.Quality quality) {
        if (musics != null && position > -1 && position < musics.size()) {
            Music music = musics.get(position);
            if (music == null) {
                return false;
            }
            List<Music> list = new ArrayList<>(1);
            music.reserved();
            list.add(music);
            if (music.isStar == 1) {
                // A starred song is charged immediately as a single listen, and its one-item list
                // is passed as the next songs.
                submitSingle(music, list, "play", MusicChargeConstant.MusicChargeEntrance.SINGLE_LISTEN,
                        quality);
                return false;
            } else if (music.getMusicType() == 1) {
                ChargeRequest request = new ChargeRequest(true, list);
                startQueryTask(request);
            } else {
                // Ordinary songs are queried for listen rights, with the whole playlist passed as
                // the next songs.
                ChargeRequest request = new ChargeRequest("play",
                        MusicChargeConstant.MusicChargeEntrance.SINGLE_LISTEN, quality, list, musics);
                startQueryTask(request);
            }
        }
        return false;
    }


    /**
     * 启动查询权限任务
     */
    private void startQueryTask(ChargeRequest req) {
        int uid;
        String sid;
        boolean t0;
        // When the login type differs from UserInfo.cachedVipType, the logged-in account is used,
        // and a missing UserInfo returns with no task and no callback. Otherwise the temporary pay
        // account is used, falling back to uid -1 and a null sid.
        if (UserManagerProvider.getInstance().getLoginType() != UserInfo.cachedVipType) {
            UserInfo ui = UserManagerProvider.getInstance().getUserInfo();
            if (ui == null) {
                return;
            }

            uid = ui.getUid();
            sid = ui.getSid();
            t0 = false;
        } else {
            UserInfo ui = TempPayAccount.getTempUserInfo();
            if (ui != null) {
                uid = ui.getUid();
                sid = ui.getSid();
                // t0 is true only when the temporary pay account supplied the credentials.
                t0 = true;
            } else {
                uid = -1;
                sid = null;
                t0 = false;
            }
        }

        // The new task replaces the earlier reference without cancelling the earlier task.
        currentQueryTask = new ChargeAuthTask(uid, sid, req, listener, t0);
        KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, currentQueryTask);
    }

    /**
     * 提交单曲计费任务
     */
    private void submitSingle(Music nowPlay, List<Music> next, String action,
            MusicChargeConstant.MusicChargeEntrance entrance, DownloadProxy.Quality quality) {
        List<Music> list = new ArrayList<>(1);
        list.add(nowPlay);
        // A null next selects the four-argument request; otherwise next is passed as the following
        // songs.
        ChargeRequest req = (next == null ? new ChargeRequest(action, entrance, quality, list)
                : new ChargeRequest(action, entrance, quality, list, next));
        startChargeTask(req);
    }

    /**
     * 提交批量计费任务
     */
    private void submitBatch(List<Music> musics, String action, MusicChargeConstant.MusicChargeEntrance entrance,
            int from, DownloadProxy.Quality quality) {
        ChargeRequest req = new MusicChargeRequest(action, entrance, quality, musics, false, from);
        startChargeTask(req);
    }

    /**
     * Applies the same credential rules as startQueryTask but passes no t0 flag. The ChargeTask is
     * not kept, so cancel() cannot stop it.
     */
    private void startChargeTask(ChargeRequest req) {
        int uid;
        String sid;
        if (UserManagerProvider.getInstance().getLoginType() != UserInfo.cachedVipType) {
            UserInfo ui = UserManagerProvider.getInstance().getUserInfo();
            if (ui == null) {
                return;
            }
            uid = ui.getUid();
            sid = ui.getSid();
        } else {
            UserInfo ui = TempPayAccount.getTempUserInfo();
            if (ui != null) {
                uid = ui.getUid();
                sid = ui.getSid();
            } else {
                uid = -1;
                sid = null;
            }
        }

        ChargeTask task = new ChargeTask(uid, sid, req, listener);
        KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, task);
    }

    /**
     * 取消
     */
    @Override
    public void cancel() {
        // Only the latest query task is cancelled. Clearing the listener stops this controller
        // from handing it to later tasks.
        if (currentQueryTask != null) {
            currentQueryTask.cancel();
        }
        listener = null;
    }
}
