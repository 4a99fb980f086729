package cn.zenrevik.mod.download;

import android.text.TextUtils;

import app.download.model.DownloadItem;
import app.listener.NoOpPlayerListener;
import app.list.ListMgrProvider;
import app.log.LogUtils;
import app.module.ModuleProvider;
import app.play.PlaybackListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpUtil;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.SearchConvertLog;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.LogGuard;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.unkeep.vip.charge.CostDeducter;
import cn.zenrevik.unkeep.vip.charge.MusicChargeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.StringDecoder;

import observer.DownloadObserver;

public class DownloadManagerImpl extends DownloadDelegate implements DownloadTaskManager {
    private static final String LOG_TAG = "DownloadMgrImpl";
    private MusicList finishedList;
    private MusicList unfinishedList;
    private ArrayList<DownloadItem> tasks = new ArrayList<>();
    private int downloadingCount = 0;
    private DownloadItem currentTask = null;
    private long taskStartTime = 0;
    private NoOpPlayerListener networkListener = new NoOpPlayerListener() {
        @Override
        public void onNetworkStateChanged(boolean netWorkLess, boolean isWifi) {
            if (ConfigManager2.getBoolean("", "audition_use_only_wifi_enable", false) && !isWifi) {
                DownloadManagerImpl.this.pauseAllTasks();
            }
        }
    };

    private void replaceTask(Music music, MusicQuality musicQuality, Music music2) {
        DownloadItem downloadItem = this.currentTask;
        if (downloadItem != null && downloadItem.music.rid == music.rid) {
            MainService.getDownloadProxy().cancelTask(this.currentTask.taskId);
            MainService.getDownloadProxy().deleteDownloadCache(this.currentTask.music);
            music2.downQuality = musicQuality;
            music2.fileSize = 0L;
            music2.fileFormat = "";
            music2.totalSize = 0L;
            DownloadItem downloadItem2 = this.currentTask;
            downloadItem2.taskId = MainService.getDownloadProxy().download(music2, DownloadProxy.DownType.SONG, musicQuality, this, null);
        } else if (music2.fileSize > 0) {
            MainService.getDownloadProxy().deleteDownloadCache(music2);
        }
        KwLegacyLog.infoLegacy(LOG_TAG, "替换时music obj id is: " + music2.hashCode());
        music2.downQuality = musicQuality;
        music2.fileSize = 0L;
        music2.fileFormat = "";
        music2.totalSize = 0L;
        DownloadItem findTaskById = findTaskById(music2.rid);
        if (findTaskById != null) {
            findTaskById.music = music2;
            DownloadState downloadState = findTaskById.state;
            DownloadState downloadState2 = DownloadState.Downloading;
            if (downloadState != downloadState2) {
                findTaskById.state = DownloadState.Waiting;
            }
            findTaskById.progress = 0.0f;
            findTaskById.quality = musicQuality;
        }
        if (this.unfinishedList == null) {
            this.unfinishedList = ListMgrProvider.getListMgr().getUniqueList(ListType.LIST_DOWNLOAD_UNFINISHED);
        }
        MusicList musicList = this.unfinishedList;
        if (musicList != null) {
            musicList.addMusic(music2);
        }
        startNextTask();
        updateDownloadAddCount(1);
    }

    private void appendTask(Music music, MusicQuality musicQuality) {
        DownloadItem createTask = createTask(music, musicQuality);
        this.tasks.add(createTask);
        if (this.unfinishedList == null) {
            this.unfinishedList = ListMgrProvider.getListMgr().getUniqueList(ListType.LIST_DOWNLOAD_UNFINISHED);
        }
        int insertIndex = ListMgrProvider.getListMgr().insertOrUpdateMusic(this.unfinishedList.getName(), music);
        if (insertIndex < this.unfinishedList.size()) {
            Music music2 = this.unfinishedList.getMusic(insertIndex);
            createTask.music = music2;
            music2.downQuality = musicQuality;
            music2.totalSize = 0L;
        }
        startNextTask();
        updateDownloadAddCount(1);
        logIndividualDownload(createTask);
    }

    private PlayDelegate.ErrorCode convertErrorCode(DownloadDelegate.ErrorCode errorCode) {
        switch (errorCode) {
            case ONLYWIFI:
                return PlayDelegate.ErrorCode.ONLYWIFI;
            case NO_NET:
                return PlayDelegate.ErrorCode.NO_NETWORK;
            case NO_SDCARD:
                return PlayDelegate.ErrorCode.NO_SDCARD;
            case NOSPACE:
                return PlayDelegate.ErrorCode.NO_SPACE;
            case ANTISTEALING_FAILED:
                return PlayDelegate.ErrorCode.NETWORK_ERROR_ANTISTEALING;
            case LIMIT_SPACE:
                return PlayDelegate.ErrorCode.LIMIT_SPACE_DOWNERR;
            case SUCCESS:
                return PlayDelegate.ErrorCode.SUCCESS;
            case IO_ERROR:
                return PlayDelegate.ErrorCode.IO_ERROR;
            case NET_ERROR:
                return PlayDelegate.ErrorCode.NETWORK_ERROR_DOWNERR;
            case OTHERS:
                return PlayDelegate.ErrorCode.OTHERDOWNERR;
            default:
                return PlayDelegate.ErrorCode.OTHERDOWNERR;
        }
    }

    private Music findFinishedMusic(long j) {
        if (this.finishedList == null) {
            this.finishedList = ListMgrProvider.getListMgr().getUniqueList(ListType.LIST_DOWNLOAD_FINISHED);
        }
        int indexOfId = this.finishedList.indexOfId(j);
        if (indexOfId == -1 || indexOfId >= this.finishedList.size()) {
            return null;
        }
        return this.finishedList.getMusic(indexOfId);
    }

    private DownloadItem findTaskById(long j) {
        Iterator<DownloadItem> it = this.tasks.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            if (!hasNext) {
                return null;
            }
            DownloadItem item = it.next();
            Music music = item.music;
            if (music.rid == j) {
                return item;
            }
        }
    }

    private final void pauseTask(DownloadItem downloadItem) {
        if (downloadItem.state != DownloadState.Failed) {
            stopCurrentDownload(downloadItem);
            downloadItem.state = DownloadState.Paused;
            notifyStateChanged(downloadItem);
        }
    }

    private void restoreUnfinishedTasks() {
        if (this.unfinishedList == null) {
            this.unfinishedList = ListMgrProvider.getListMgr().getUniqueList(ListType.LIST_DOWNLOAD_UNFINISHED);
        }
        MusicList musicList = this.unfinishedList;
        if (musicList != null) {
            Iterator<Music> it = musicList.iterator();
            while (true) {
                boolean hasNext = it.hasNext();
                if (!hasNext) {
                    return;
                }
                Music next = it.next();
                DownloadItem newTask = newTask(next, next.downQuality, DownloadState.Paused);
                if (newTask != null) {
                    this.tasks.add(newTask);
                }
            }
        }
    }

    private DownloadItem createTask(Music music, MusicQuality musicQuality) {
        return newTask(music, musicQuality, DownloadState.Waiting);
    }

    private DownloadItem newTask(Music music, MusicQuality musicQuality, DownloadState downloadState) {
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.music = music;
        music.downQuality = musicQuality;
        downloadItem.state = downloadState;
        downloadItem.progress = 0.0f;
        downloadItem.quality = musicQuality;
        long totalSize = music.totalSize;
        if (totalSize != 0) {
            downloadItem.progress = ((float) music.fileSize) / ((float) totalSize);
        }
        return downloadItem;
    }

    private void notifyTaskResult(final Music music, final int code, final String message) {
        MessageDispatcher.getInstance().asyncNotify(MessageType.OBSERVER_DOWNLOAD, new MessageDispatcher.TypedListener<DownloadObserver>() {
            @Override
            public void call() {
                observer.onNotifyResult(music, code, message);
            }
        });
    }

    private void notifyError(Music music, PlayDelegate.ErrorCode errorCode) {
        int i;
        String str;
        switch (errorCode) {
            case NO_NETWORK:
            case NETWORK_ERROR_DOWNERR:
                i = -11;
                str = "网络异常";
                notifyTaskResult(music, i, str);
                return;
            case NO_SDCARD:
                i = 103;
                str = "SD卡异常";
                notifyTaskResult(music, i, str);
                return;
            case NO_SPACE:
                i = 105;
                str = "SD卡存储空间已满";
                notifyTaskResult(music, i, str);
                return;
            case ONLYWIFI:
                i = 106;
                str = "仅WIFI状态可下载";
                notifyTaskResult(music, i, str);
                return;
            case NOT_ENOUGH:
                i = -9;
                str = "下载点数已用完";
                notifyTaskResult(music, i, str);
                return;
            case NETWORK_ERROR:
                i = -11;
                str = "网络异常";
                notifyTaskResult(music, i, str);
                return;
            case SUCCESS:
                i = 100;
                str = "下载成功";
                notifyTaskResult(music, i, str);
                return;
            case NETWORK_ERROR_ANTISTEALING:
                i = 101;
                str = "获取歌曲链接失败";
                notifyTaskResult(music, i, str);
                return;
            case IO_ERROR:
                i = 102;
                str = "本地读写错误";
                notifyTaskResult(music, i, str);
                return;
            case LIMIT_SPACE_DOWNERR:
                i = 104;
                str = "超出下载空间限制";
                notifyTaskResult(music, i, str);
                return;
            case OTHERDOWNERR:
                i = 107;
                str = "其他未知下载错误";
                notifyTaskResult(music, i, str);
                return;
            case NEED_VIP:
                i = -5;
                str = "需要购买vip";
                notifyTaskResult(music, i, str);
                return;
            case NEED_SING_SONG:
                i = -6;
                str = "需要购买单曲";
                notifyTaskResult(music, i, str);
                return;
            case NEED_ALBUM:
                i = -7;
                str = "需要购买专辑";
                notifyTaskResult(music, i, str);
                return;
            case ERROR_INVALID:
                i = -8;
                str = "音乐资源无效";
                notifyTaskResult(music, i, str);
                return;
            case FETCH_SOURCE_FAILD:
                i = -10;
                str = "获取音质资源失败";
                notifyTaskResult(music, i, str);
                return;
            case NEED_SUPER_VIP:
                i = 110;
                str = "需要超级会员";
                notifyTaskResult(music, i, str);
                return;
            case NEED_TS_VIP:
                i = 109;
                str = "需要购买听书vip";
                notifyTaskResult(music, i, str);
                return;
            case NOCOPYRIGHT:
                str = "没有版权";
                i = -4;
                notifyTaskResult(music, i, str);
                return;
            case NO_COPYRIGHT_LOCATION:
                i = 108;
                str = "所在区域无版权";
                notifyTaskResult(music, i, str);
                return;
            default:
                str = "unknow";
                i = -4;
                notifyTaskResult(music, i, str);
                return;
        }
    }

    private void notifyProgress(final DownloadItem downloadItem) {
        MessageDispatcher.getInstance().syncNotify(MessageType.OBSERVER_DOWNLOAD, new MessageDispatcher.TypedListener<DownloadObserver>() {
            @Override
            public void call() {
                observer.onProgress(downloadItem);
            }
        });
    }

    private void notifyStateChanged(final DownloadItem downloadItem) {
        MessageDispatcher.getInstance().syncNotify(MessageType.OBSERVER_DOWNLOAD, new MessageDispatcher.TypedListener<DownloadObserver>() {
            @Override
            public void call() {
                observer.onStateChanged(downloadItem);
            }
        });
        DownloadState downloadState = downloadItem.state;
        if ((DownloadState.Finished == downloadState || DownloadState.Failed == downloadState) && downloadItem.music != null) {
            StringDecoder.decode("", "");
            String name = downloadItem.music.name;
            StringDecoder.decode("", "");
            String artist = downloadItem.music.artist;
            StringDecoder.decode("", "");
            String album = downloadItem.music.album;
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            long rid = downloadItem.music.rid;
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            String psrc = downloadItem.music.psrc;
        }
    }

    private void updateDownloadAddCount(int add) {
        final int addCount = ConfigManager2.getInt("download", "download_add_count", 0) + add;
        ConfigManager2.putInt("download", "download_add_count", addCount, true);
        MessageDispatcher.getInstance().syncNotify(MessageType.OBSERVER_DOWNLOAD, new MessageDispatcher.TypedListener<DownloadObserver>() {
            @Override
            public void call() {
                observer.onAddCountChanged(addCount);
            }
        });
    }

    private void logDownloadResult(DownloadDelegate.ErrorCode errorCode, ErrorExtraInfo errorExtraInfo, DownloadItem downloadItem) {
        if (downloadItem != null && downloadItem.music != null) {
            StringBuilder sb = new StringBuilder();
            if (errorCode == DownloadDelegate.ErrorCode.SUCCESS) {
                sb.append("ERROR_CODE:");
                sb.append(0);
            } else if (errorCode == DownloadDelegate.ErrorCode.NO_NET || errorCode == DownloadDelegate.ErrorCode.NO_SDCARD || errorCode == DownloadDelegate.ErrorCode.NOSPACE || errorCode == DownloadDelegate.ErrorCode.ONLYWIFI) {
                sb.append("ERROR_CODE:");
                sb.append(0);
            } else {
                sb.append("ERROR_CODE:");
                sb.append(-1);
            }
            sb.append("|SUBCODE:");
            sb.append(errorCode != null ? errorCode.ordinal() : 0);
            sb.append("|NA:");
            sb.append(downloadItem.music.name);
            sb.append("|AR:");
            sb.append(downloadItem.music.artist);
            sb.append("|AL:");
            sb.append(downloadItem.music.album);
            sb.append("|BR:");
            sb.append(downloadItem.bitRate);
            sb.append("|RID:");
            sb.append(downloadItem.music.rid);
            sb.append("|SPEED:");
            sb.append(downloadItem.averageSpeed);
            sb.append("|PSRC:");
            sb.append(downloadItem.music.psrc);
            sb.append("|SONGTYPE:");
            sb.append("1");
            sb.append("|DOWNTIME:");
            sb.append(downloadItem.downloadTime);
            sb.append("|SPEED:");
            sb.append(downloadItem.averageSpeed);
            sb.append("|FISIZE:");
            sb.append(downloadItem.music.fileSize);
            sb.append("|QUALITY:");
            sb.append(downloadItem.quality);
            sb.append("|FMT:");
            sb.append(downloadItem.music.fileFormat);
            sb.append("|SUB_ID:");
            sb.append(downloadItem.music.subId);
            sb.append("|PTYPE:");
            sb.append(downloadItem.music.isChargeable() ? 3 : 1);
            Music music = downloadItem.music;
            if (1 == music.contentType) {
                sb.append("|SUBTYPE:LONGAUDIO");
            } else if (music.subType == 1) {
                sb.append("|SUBTYPE:VINYL");
            } else if (music.subType == 3) {
                sb.append("|SUBTYPE:501");
            } else {
                sb.append("|SUBTYPE:MUSIC");
            }
            String str = downloadItem.music.psrc;
            if (str != null && (str.contains("搜索") || str.contains("Search"))) {
                String keyword = SearchConvertLog.getInstance().getKeyword();
                if (!TextUtils.isEmpty(downloadItem.music.searchKeyword)) {
                    keyword = downloadItem.music.searchKeyword;
                }
                sb.append("|keyword:");
                sb.append(keyword);
                String searchNum = SearchConvertLog.getInstance().getSearchNum();
                if (!TextUtils.isEmpty(downloadItem.music.searchNum)) {
                    searchNum = downloadItem.music.searchNum;
                }
                sb.append("|SNUM:");
                sb.append(searchNum);
                String searchNo = SearchConvertLog.getInstance().getSearchNo();
                if (!TextUtils.isEmpty(downloadItem.music.searchNo)) {
                    searchNo = downloadItem.music.searchNo;
                }
                sb.append("|SEARCHNO:");
                sb.append(searchNo);
                String searchGroup = downloadItem.music.searchGroup;
                if (TextUtils.isEmpty(searchGroup)) {
                    searchGroup = "default";
                }
                sb.append("|searchgroup:");
                sb.append(searchGroup);
                String searchMode = String.valueOf(SearchConvertLog.getInstance().getSearchMode());
                if (!TextUtils.isEmpty(downloadItem.music.searchMode)) {
                    searchMode = downloadItem.music.searchMode;
                }
                sb.append("|SEARCHMODE:");
                sb.append(searchMode);
            }
            if (errorExtraInfo != null) {
                sb.append("|ERROR_DESC:");
                sb.append(errorExtraInfo.errorDescribe);
                sb.append("|MP_ERRDESC:");
                sb.append(errorExtraInfo.nativeMpError);
                sb.append("|EXCEPTION_TYPE:");
                sb.append(errorExtraInfo.exception);
                String host2 = HttpUtil.getHost(errorExtraInfo.url);
                sb.append("|HTTPHOST:");
                sb.append(host2);
                sb.append("|HTTPCODE:");
                sb.append(errorExtraInfo.code);
                sb.append("|RESPONSE_CODE:");
                sb.append(errorExtraInfo.response_code);
                sb.append("|COMPONENT_TYPE:");
                sb.append(errorExtraInfo.describeContents());
                sb.append("|HOSTIP:");
                sb.append(errorExtraInfo.cdnIP);
                sb.append("|SERVERIP:");
                String serverIp = errorExtraInfo.cdnIP;
                if (!TextUtils.isEmpty(errorExtraInfo.serverIp)) {
                    serverIp = errorExtraInfo.serverIp;
                }
                sb.append(serverIp);
                sb.append("|HTTPURL:");
                sb.append(errorExtraInfo.url);
            } else {
                sb.append("|HTTPCODE:");
                sb.append(0);
                sb.append("|RESPONSE_CODE:");
                sb.append(200);
            }
            KwLegacyLog.sendLogWithLevel(LogDef.LogType.DOWN_MUSIC.name(), sb.toString(), 0);
        }
    }

    private void logIndividualDownload(DownloadItem downloadItem) {
        if (!ConfigManager2.getBoolean("appconfig", "isIndividualLogShow", true) || downloadItem.music == null || downloadItem.music.rid <= 0) {
            return;
        }
        long rid = downloadItem.music.rid;
        String name = downloadItem.music.name;
        String artist = downloadItem.music.artist;
        String album = downloadItem.music.album;
        LogGuard.sendLog(LogDef.LogType.RD_DOWNLOAD_MUSIC.name(), "RID:" + rid + "|NA:" + name + "|AR:" + artist + "|AL:" + album, 0);
    }

    private void startDownload(DownloadItem downloadItem) {
        KwLegacyLog.infoLegacy(LOG_TAG, "向缓存模块发消息开始下载,当前歌曲：" + downloadItem.music.name);
        downloadItem.taskId = MainService.getDownloadProxy().download(downloadItem.music, DownloadProxy.DownType.SONG, downloadItem.quality, this, null);
        this.currentTask = downloadItem;
        downloadItem.state = DownloadState.Preparing;
        notifyStateChanged(this.currentTask);
    }

    private void startNextTask() {
        KwLegacyLog.infoLegacy(LOG_TAG, "开始下一个下载任务");
        if (this.downloadingCount >= 1) {
            KwLegacyLog.traceLegacy(LOG_TAG, "已有正在下载的任务，等得");
            return;
        }
        Iterator<DownloadItem> it = this.tasks.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            if (!hasNext) {
                return;
            }
            DownloadItem item = it.next();
            if (DownloadState.Waiting == item.state) {
                startDownload(item);
                this.downloadingCount++;
                KwLogManager.infoPlain(LOG_TAG, "after downloadingCount++：" + this.downloadingCount);
                return;
            }
        }
    }

    private void stopCurrentDownload(DownloadItem downloadItem) {
        DownloadItem downloadItem2 = this.currentTask;
        if (downloadItem2 != null && downloadItem.taskId == downloadItem2.taskId && (downloadItem.state == DownloadState.Downloading || downloadItem.state == DownloadState.Preparing)) {
            KwLegacyLog.infoLegacy(LOG_TAG, "向缓存模块发消息停止缓存,当前歌曲：" + downloadItem.music.name);
            MainService.getDownloadProxy().cancelTask(downloadItem.taskId);
            int i = this.downloadingCount - 1;
            this.downloadingCount = i;
            KwLogManager.infoPlain(LOG_TAG, "after downloadingCount--：" + this.downloadingCount);
            this.currentTask = null;
        }
    }

    @Override
    public final void onDownloadStart(int downloadTask, int downloadedLen, String savePath, String originUrl, int totalLen, int msg, int bitRate, DownloadDelegate.DataSrc fromWhere) {
        KwLegacyLog.traceLegacy(LOG_TAG, "DownloadDelegate_Start curTask " + downloadTask);
        DownloadItem downloadItem = this.currentTask;
        if (downloadItem != null && downloadItem.taskId == downloadTask) {
            Music music = downloadItem.music;
            music.totalSize = totalLen;
            downloadItem.state = DownloadState.Downloading;
            this.unfinishedList.addMusic(music);
            this.taskStartTime = System.currentTimeMillis();
            this.currentTask.bitRate = bitRate;
            KwLegacyLog.traceLegacy(LOG_TAG, "DownloadDelegate_Start curTask " + downloadTask + " " + LogUtils.musicToString(this.currentTask.music));
            notifyStateChanged(this.currentTask);
        }
    }

    @Override
    public final MusicList getMusicList() {
        if (this.finishedList == null) {
            this.finishedList = ListMgrProvider.getListMgr().getUniqueList(ListType.LIST_DOWNLOAD_FINISHED);
        }
        return this.finishedList;
    }

    @Override
    public final void DownloadDelegate_Progress(int curTask, int fileLen, int totalLen, int currentLen, float speed) {
        DownloadItem downloadItem = this.currentTask;
        if (downloadItem != null && downloadItem.taskId == curTask) {
            KwLegacyLog.traceLegacy(LOG_TAG, "DownloadDelegate_Progress curTask " + curTask + " totalLen: " + totalLen + " current: " + currentLen);
            DownloadItem downloadItem2 = this.currentTask;
            downloadItem2.music.fileSize = (long) currentLen;
            downloadItem2.speed = speed;
            if (totalLen != 0) {
                downloadItem2.progress = ((float) currentLen) / ((float) totalLen);
            }
            notifyProgress(this.currentTask);
        }
    }

    @Override
    public final boolean containsTask(DownloadItem downloadItem) {
        KwLegacyLog.infoLegacy(LOG_TAG, "下载：pauseTask");
        pauseTask(downloadItem);
        startNextTask();
        return true;
    }

    public final boolean pauseAllTasks() {
        KwLegacyLog.infoLegacy(LOG_TAG, "下载：pauseAllTasks");
        ArrayList<DownloadItem> it = this.tasks;
        Iterator<DownloadItem> it2 = it.iterator();
        while (true) {
            boolean hasNext = it2.hasNext();
            if (!hasNext) {
                return true;
            }
            DownloadItem next = it2.next();
            pauseTask(next);
        }
    }

    @Override
    public final void setTaskPending(DownloadItem downloadItem, boolean showToast) {
        KwLegacyLog.infoLegacy(LOG_TAG, "下载：startTask");
        downloadItem.state = DownloadState.Waiting;
        notifyStateChanged(downloadItem);
        startNextTask();
    }

    @Override
    public final void init() {
        MessageDispatcher.getInstance().attachMessage(MessageType.OBSERVER_NETWORK, this.networkListener);
        this.finishedList = ListMgrProvider.getListMgr().getUniqueList(ListType.LIST_DOWNLOAD_FINISHED);
        this.unfinishedList = ListMgrProvider.getListMgr().getUniqueList(ListType.LIST_DOWNLOAD_UNFINISHED);
        restoreUnfinishedTasks();
    }

    @Override
    public final void addMusic(final Music music, final MusicQuality musicQuality, boolean z) {
        if (music == null || music.isRidInvalid()) {
            KwLegacyLog.traceLegacy(LOG_TAG, "歌曲为空或者，id不大于0");
            notifyTaskResult(music, -3, "歌曲为空或者，id不大于0");
            return;
        }
        if (music.subType == 1) {
            KwLogManager.infoPlain(LOG_TAG, "黑胶歌曲不支持下载");
            notifyTaskResult(music, -3, "黑胶歌曲不支持下载");
            return;
        }
        String str = LOG_TAG;
        KwLogManager.infoPlain(str, "歌曲 " + music.name + " " + music.rid + musicQuality + " addTask");
        if (this.unfinishedList == null) {
            this.unfinishedList = ListMgrProvider.getListMgr().getUniqueList(ListType.LIST_DOWNLOAD_UNFINISHED);
        }
        final int unfinishedIndex = this.unfinishedList.indexOfId(music.rid);
        if (-1 != unfinishedIndex && unfinishedIndex < this.unfinishedList.size()) {
            final Music music2 = this.unfinishedList.getMusic(unfinishedIndex);
            if (music2.downQuality != null && musicQuality.ordinal() <= music2.downQuality.ordinal()) {
                KwLegacyLog.traceLegacy(str, "歌曲 " + music.name + " " + music.rid + " 歌曲已经在下载了 ");
                notifyTaskResult(music2, -1, "歌曲已经在下载了");
                DownloadItem findTaskById = findTaskById(music.rid);
                if (findTaskById == null) {
                    return;
                }
                DownloadState downloadState = findTaskById.state;
                if (downloadState == DownloadState.Paused || downloadState == DownloadState.Failed) {
                    ModuleProvider.getDownloadManager().setTaskPending(findTaskById, true);
                    return;
                }
                return;
            }
            music.downQuality = musicQuality;
            MusicChargeManager.chargeMusic(music, false, -1, new PlaybackListener() {
                @Override
                public void onStart() {
                    KwLogManager.infoPlain(DownloadManagerImpl.LOG_TAG, "歌曲 " + music2.name + " " + music2.rid + " " + music2.downQuality + " continueAddHighQualityTask");
                    DownloadManagerImpl.this.replaceTask(music, musicQuality, music2);
                    DownloadManagerImpl.this.notifyTaskResult(music, 0, "已添加");
                }

                @Override
                public void onError(PlayDelegate.ErrorCode errorCode) {
                    KwLegacyLog.traceLegacy(DownloadManagerImpl.LOG_TAG, "歌曲 " + music2.name + " " + music2.rid + " onCheckRefused " + errorCode);
                    DownloadManagerImpl.this.notifyError(music2, errorCode);
                }
            });
            return;
        }
        Music findFinishedMusic3 = findFinishedMusic(music.rid);
        if (findFinishedMusic3 != null) {
            if (MainService.getDownloadProxy().syncCheckHasLocalFile(findFinishedMusic3, MusicQuality.AUTO) && findFinishedMusic3.downQuality.ordinal() >= musicQuality.ordinal()) {
                music.downQuality = findFinishedMusic3.downQuality;
                KwLegacyLog.traceLegacy(str, "歌曲 " + findFinishedMusic3.name + " " + findFinishedMusic3.rid + " 歌曲已经下载完成 ");
                notifyTaskResult(findFinishedMusic3, -2, "歌曲已经下载完成");
                return;
            }
            findFinishedMusic3.fileSize = 0L;
        }
        music.downQuality = musicQuality;
        MusicChargeManager.chargeMusic(music, false, -1, new PlaybackListener() {
            @Override
            public void onStart() {
                KwLogManager.infoPlain(DownloadManagerImpl.LOG_TAG, "歌曲 " + music.name + " " + music.rid + music.downQuality + " continueAddHighQualityTask");
                DownloadManagerImpl.this.appendTask(music, musicQuality);
                DownloadManagerImpl.this.notifyTaskResult(music, 0, "已添加");
            }

            @Override
            public void onError(PlayDelegate.ErrorCode errorCode) {
                KwLegacyLog.traceLegacy(DownloadManagerImpl.LOG_TAG, "歌曲 " + music.name + " " + music.rid + " onCheckRefused " + errorCode);
                DownloadManagerImpl.this.notifyError(music, errorCode);
            }
        });
    }

    @Override
    public final List<DownloadItem> getTaskList() {
        if (this.tasks.size() <= 0) {
            if (this.unfinishedList == null) {
                this.unfinishedList = ListMgrProvider.getListMgr().getUniqueList(ListType.LIST_DOWNLOAD_UNFINISHED);
            }
            MusicList musicList = this.unfinishedList;
            if (musicList != null) {
                for (Music music : musicList) {
                    DownloadItem newTask = newTask(music, music.downQuality, DownloadState.Paused);
                    if (newTask != null) {
                        this.tasks.add(newTask);
                    }
                }
            }
        }
        return this.tasks;
    }

    @Override
    public final void onDownloadFinish(int curTask, int errorCode, DownloadDelegate.ErrorCode errorMsg, String savePath, ErrorExtraInfo extraInfo) {
        String str = LOG_TAG;
        KwLegacyLog.traceLegacy(str, "DownloadDelegate_Finish curTask " + curTask + " savePath: " + savePath + " curTask" + (this.currentTask == null ? "null" : Integer.valueOf(this.currentTask.taskId)));
        DownloadItem downloadItem = this.currentTask;
        if (downloadItem != null && downloadItem.taskId == curTask) {
            if (errorMsg == DownloadDelegate.ErrorCode.SUCCESS) {
                if (this.taskStartTime > 0) {
                    downloadItem.downloadTime = System.currentTimeMillis() - this.taskStartTime;
                    this.taskStartTime = 0L;
                }
                DownloadItem downloadItem2 = this.currentTask;
                long downloadTime = downloadItem2.downloadTime;
                if (downloadTime <= 0) {
                    downloadItem2.downloadTime = 0L;
                    downloadItem2.averageSpeed = (int) downloadItem2.music.totalSize;
                } else {
                    downloadItem2.averageSpeed = ((int) (downloadItem2.music.totalSize / downloadTime)) * 1000;
                }
                Music music = downloadItem2.music;
                music.fileSize = music.totalSize;
                downloadItem2.progress = 1.0f;
                downloadItem2.state = DownloadState.Finished;
                IListMgr listMgr = ListMgrProvider.getListMgr();
                listMgr.deleteMusic("download.unfinish", this.currentTask.music);
                ListType listType = ListType.LIST_LOCAL_ALL;
                MusicList localList = listMgr.getList(listType.getListName());
                int indexOfId = localList.indexOfId(this.currentTask.music.rid);
                boolean hasLocalFile = MainService.getDownloadProxy().syncCheckHasLocalFile(this.currentTask.music, MusicQuality.AUTO);
                if (hasLocalFile) {
                    KwLogManager.infoPlain(str, "DownloadDelegate_Finish syncCheckHasLocalFile: " + hasLocalFile + "quality: " + this.currentTask.music.downQuality);
                }
                if (indexOfId != -1 && indexOfId < localList.size()) {
                    Music music2 = localList.getMusic(indexOfId);
                    Music music3 = this.currentTask.music;
                    music2.downQuality = music3.downQuality;
                    music2.fileSize = music3.fileSize;
                    music2.fileFormat = music3.fileFormat;
                    music2.filePath = music3.filePath;
                    Music.LocalFileState state = Music.LocalFileState.EXIST;
                    listMgr.insertOrUpdateMusic(listType.getListName(), music2);
                } else {
                    listMgr.insertMusicAt(listType.getListName(), this.currentTask.music, 0);
                }
                if (this.finishedList == null) {
                    this.finishedList = ListMgrProvider.getListMgr().getUniqueList(ListType.LIST_DOWNLOAD_FINISHED);
                }
                logDownloadResult(errorMsg, extraInfo, this.currentTask);
                int indexOfId2 = this.finishedList.indexOfId(this.currentTask.music.rid);
                if (indexOfId2 != -1 && indexOfId2 < this.finishedList.size()) {
                    Music music4 = this.finishedList.getMusic(indexOfId2);
                    Music music5 = this.currentTask.music;
                    music4.downQuality = music5.downQuality;
                    music4.fileSize = music5.fileSize;
                    music4.fileFormat = music5.fileFormat;
                    music4.filePath = music5.filePath;
                    Music.LocalFileState state = Music.LocalFileState.EXIST;
                    listMgr.insertOrUpdateMusic("download.finish", music4);
                } else {
                    this.currentTask.music.localFileState = Music.LocalFileState.EXIST;
                    listMgr.insertMusicAt("download.finish", this.currentTask.music, 0);
                }
                CostDeducter.getInstance().checkMusicCost(this.currentTask.music);
                this.tasks.remove(this.currentTask);
            } else {
                logDownloadResult(errorMsg, extraInfo, downloadItem);
                DownloadItem downloadItem3 = this.currentTask;
                downloadItem3.state = DownloadState.Failed;
                notifyError(downloadItem3.music, convertErrorCode(errorMsg));
            }
            int i = this.downloadingCount - 1;
            this.downloadingCount = i;
            KwLogManager.infoPlain(str, "after downloadingCount--：" + this.downloadingCount);
            notifyStateChanged(this.currentTask);
            this.currentTask = null;
            startNextTask();
        }
    }

    @Override
    public final void release() {
        ConfigManager2.putInt("download", "download_add_count", 0, false);
        MessageDispatcher.getInstance().detachMessage(MessageType.OBSERVER_NETWORK, this.networkListener);
    }

    @Override
    public final boolean removeTask(DownloadItem downloadItem) {
        KwLegacyLog.infoLegacy(LOG_TAG, "下载：deleteTask");
        stopCurrentDownload(downloadItem);
        this.tasks.remove(downloadItem);
        MainService.getDownloadProxy().deleteDownloadCache(downloadItem.music);
        ListMgrProvider.getListMgr().deleteMusic(this.unfinishedList.getName(), downloadItem.music);
        startNextTask();
        return true;
    }
}
