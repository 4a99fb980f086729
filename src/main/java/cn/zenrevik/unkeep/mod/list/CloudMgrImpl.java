/*
 * Keeps the user's music lists in step with a cloud service over HTTP for a logged-in user. Once
 * lists have loaded, ListObserver either asks the server whether this account's lists were merged
 * yet, merging a separately loaded list set into the current lists when needed, or goes straight
 * to a sync; when the timer feature is on, an ElapsedTimer then repeats synchronizeIfNeeded every
 * five minutes. A sync posts a text command built from per-list sync flags, and onFinish hands the
 * compressed reply to a thread-pool job that parses it in processResponse and applies each
 * returned list block through processList2. The three HttpSession fields double as in-flight
 * markers shared by the callbacks, logout and release, and sync start and end are announced on
 * eventType through MessageDispatcher.
 */
package cn.zenrevik.unkeep.mod.list;

import android.text.TextUtils;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.list.ListMgrProvider;
import musiclist.MusicListSet;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpCallback;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogGuard;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.log.sevicelevel.bean.CloudLog;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.mod.list.ICloudMgr;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.zip.InflaterInputStream;

import observer.UserInfoMgrObserver;
import observer.ListChangeListener;
import observer.LoginStateListener;

/**
 * Single instance reached through getInstance. It is the HttpCallback for all three sessions and
 * the TickListener of syncTimer, so callbacks tell requests and timers apart by comparing identity
 * with the current fields; a cancelled or replaced session that still reports back matches none of
 * them.
 */
public class CloudMgrImpl implements ICloudMgr, HttpCallback, ElapsedTimer.TickListener {
    private static final String TAG = "CloudMgrImpl";

    /**
     * Created eagerly when the class loads; the private constructor sets nothing, and no sync can
     * start until init registers the observers.
     */
    private static final CloudMgrImpl INSTANCE = new CloudMgrImpl();

    /**
     * True only while processResponse applies a successful reply. With syncSession still set, this
     * makes getCloudStatus report CLOUD_PROCESS_RESPONSE and stops incrementListCount from raising
     * sync flags for changes the reply itself makes.
     */
    private boolean syncing;

    /**
     * Fixed once at construction: with the new sync feature on, sync start and end notices go out
     * on OBSERVER_CLOUD_NEW, otherwise on OBSERVER_CLOUD. Later changes to the feature flag do not
     * move it.
     */
    private MessageType eventType = SwordFeatureConfig.isNewSyncEnabled() ? MessageType.OBSERVER_CLOUD_NEW : MessageType.OBSERVER_CLOUD;

    /**
     * Listens on OBSERVER_LIST; only onListsLoaded does work, and it starts either the merge query
     * or the first sync for the current user.
     */
    private class ListObserver implements ListChangeListener {
        public ListObserver() {
            MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_LIST, this);
            // If the list manager finished loading before this observer was built, the load event
            // has already passed, so the constructor runs the handler itself.
            if (ListMgrProvider.getListMgr().isInitComplete()) {
                onListsLoaded();
            }
        }

        public void unregister() {
            byte[] switches1 = SwordSwitches.switches1;
            // When SwordSwitches.switches1 is present, the tested bit is set and SwordProxy
            // reports the call as supported, the proxy takes the call and the body is skipped.
            // Many methods below open with the same guard; the ones that return a value return the
            // proxy's result instead.
            if (switches1 != null && (switches1[1655] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 13248).isSupported) {
                return;
            }
            MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_LIST, this);
        }

        @Override
        public void onListsLoaded() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1656] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 13253).isSupported) {
                return;
            }
            KwLegacyLog.infoLegacy(TAG, "IListObserver_loadComplete(start):" + UserManagerProvider.getInstance().getCurrentUid());
            if (UserManagerProvider.getInstance().getLoginState() == UserInfo.cachedVipType) // 非登陆可以不启用云同步模块
            {
                return;
            }
            // A zero uid also stops here, so the query, sync and timer only start for a logged-in
            // user with a nonzero uid.
            if (UserManagerProvider.getInstance().getCurrentUid() == 0) {
                return;
            }
            // The merge flag is stored per user name in the "list" section under userName +
            // "merger". processQuery2 and addDevice write it true, so the query below repeats on
            // each load until one of them has run for this user.
            boolean merger = ConfigManager2.getBoolean("list", UserManagerProvider.getInstance().getCurrentUser()
                    .getUserName() + "merger", false);
            KwLegacyLog.infoLegacy(TAG, "IListObserver_loadComplete(mid):merger " + merger);
            if (!merger) {
                // Any earlier query is cancelled first, so onFinish and onFailed, which compare
                // against querySession, only act on the newest one.
                if (null != querySession) {
                    querySession.cancel();
                }
                querySession = new HttpSession();
                // Ten-second timeout and no cache, so the merge state comes from the server. The
                // reply lands in onFinish or onFailed, which continue with processQuery2 or
                // mergeLists and then start syncing.
                querySession.setTimeout(10000L);
                querySession.setUseCache(false);

                String url = NativeApi.buildQueryUrl();
                querySession.asyncGet(url, CloudMgrImpl.this);
            } else {
                // 如果已经合并过了，就直接同步
                if (UserManagerProvider.getInstance().getCurrentUid() != 0) {
                    KwLegacyLog.infoLegacy(TAG, "IListObserver_loadComplete(ok): 不需要合并，直接同步。");
                    // synchronizeIfNeeded may refuse, for example while a session is in flight or
                    // the server asked to wait; the timer is started anyway so later ticks retry.
                    synchronizeIfNeeded();
                    startSyncTimer();
                }
            }
        }

        @Override
        public void onListAdded(String listname) {
        }

        @Override
        public void onListDeleted(String listname) {
        }

        @Override
        public void onListsReloaded() {
        }

        @Override
        public void onListRenamed(String oldname, String newname) {
        }

        @Override
        public void onListUpdated(String listname) {
        }

        @Override
        public void onListReplaced(final String listname, List<Music> del, List<Music> add) {
        }

        @Override
		public void onSyncStarted() {
		}
    }

    /**
     * Created in init; release unregisters it and sets it back to null.
     */
    private ListObserver listObserver;

    /**
     * Listens on OBSERVER_USER and only reacts to a successful logout.
     */
    private class LogoutObserver implements UserInfoMgrObserver {
    	
        public LogoutObserver() {
            MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_USER, this);
        }

        public void unregister() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1656] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 13254).isSupported) {
                return;
            }
            MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_USER, this);
        }

        @Override
        public void onLoginStateChanged(boolean ok, String uid, String sid) {
        }

        @Override
        public void onLoginResult(boolean s, String m) {

        }

        @Override
        public void onLogout(boolean s, String m,int index) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1656] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{s, m, index}, this, 13256).isSupported) {
                return;
            }
            KwLegacyLog.traceLegacy(TAG, "OnLogout: " + s + " msg: " + m + " logoutType: " + index);
            // On a successful logout the timer is stopped and every request cancelled and cleared,
            // and syncing and waitCount are reset, so a later login starts with no pending work
            // and no server back-off carried over. A failed logout leaves everything running.
            if (s) {
                if (syncTimer != null) {
                    syncTimer.stop();
                    syncTimer = null;
                }

                if (syncSession != null) {
                    syncSession.cancel();
                    syncSession = null;
                }

                if (null != querySession) {
                    querySession.cancel();
                    querySession = null;
                }

                if (null != addDevSession) {
                    addDevSession.cancel();
                    addDevSession = null;
                }

                syncing = false;
                waitCount = 0;
            }
        }
    }

    /**
     * Created in init; release unregisters it and sets it back to null.
     */
    private LogoutObserver logoutObserver;

    // //////////////////////////////

    private CloudMgrImpl() {
    }

    /**
     * Returns the eager singleton; init must still be called before any merge query or sync can
     * start.
     */
    public static CloudMgrImpl getInstance() {
        return INSTANCE;
    }

    // //////////////////////////////

    // 定时器
    private ElapsedTimer syncTimer;

    private void startSyncTimer() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1670] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13366).isSupported) {
            return;
        }
        // Only when the sync-timer feature is on. Any previous timer is stopped before it is
        // replaced, so one ElapsedTimer at most ticks into this object from here, and onTick
        // ignores any timer other than syncTimer.
        if (SwordFeatureConfig.isSyncTimerEnabled()) {
            if (syncTimer != null) {
                syncTimer.stop();
            }
            syncTimer = new ElapsedTimer(this);
            // 300000 ms is five minutes between ticks; processResponse converts server wait times
            // into counts of these periods.
            syncTimer.start(300000);
        }
    }

    /**
     * A non-null session marks a request in flight: syncSession and querySession block
     * synchronize2. Each is set back to null when its reply is handled or when it is cancelled by
     * logout or release.
     */
    private HttpSession syncSession;
    private HttpSession querySession;
    private HttpSession addDevSession;
    /**
     * Consecutive sync failures; reset to 0 by each finished sync and after the fifth failure in a
     * row is reported.
     */
    private int failCount;
    /**
     * Timer periods to skip because the server asked to wait; synchronize2 decrements it once for
     * each call it refuses for this reason.
     */
    private int waitCount;

    @Override
    public void onFinish(HttpSession session, HttpResult msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1696] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{session, msg}, this, 13570).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "IHttpNotifyFinish(start)");

        // Counted as a success for every finished request, including the merge query and device
        // registration.
        LogReporter.logCloudEvent(CloudLog.LogType.Success);

        if (session == querySession) {
            KwLegacyLog.infoLegacy(TAG, "IHttpNotifyFinish(mid):httpQuery");
            processQuery2(msg.getDataString());
            // Cleared before synchronizeIfNeeded, because synchronize2 refuses to start while
            // querySession is non-null.
            querySession = null;

            synchronizeIfNeeded();
            startSyncTimer();
        } else if (session == syncSession) {
            // Any finished sync, whatever its content, ends the run of failures.
            failCount = 0;
            KwLegacyLog.infoLegacy(TAG, "IHttpNotifyFinish(mid):httpSync");

            final byte[] data = msg.data;
            // The reply is parsed and applied in a NORMAL thread-pool job. syncSession stays set
            // until that job ends, so a tick during parsing cannot start a second sync, and
            // getCloudStatus keeps reporting the sync as busy.
            KwThreadPool.executeWithType(KwThreadPool.JobType.NORMAL, new Runnable() {

                @Override
                public void run() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1654] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 13239).isSupported) {
                        return;
                    }
                    boolean ok = false;
                    if (data != null) {
                        // A null body counts as a failed sync: ok stays false and no list is
                        // touched.
                        ok = processResponse(data);
                    }

                    syncSession = null;
                    final boolean success = ok;
                    // Passes MessageDispatcher a listener for eventType whose onNotify calls
                    // onSyncDone on its target with the parse result; success is copied into a
                    // final local so the anonymous class can capture it.
                    MessageDispatcher.getInstance().removeTypedListener(eventType, new MessageDispatcher.TypedListener<LoginStateListener>() {
                        @Override
                        public void onNotify() {
                            byte[] switches12 = SwordSwitches.switches1;
                            if (switches12 != null && (switches12[1654] >> 0 & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 13233).isSupported) {
                                return;
                            }
                            target.onSyncDone(success);
                        }
                    });
                }
            });
        } else if (session == addDevSession) {
            // The registration reply is only logged; the merge flag was already written when
            // addDevice queued the request.
            addDevSession = null;
            KwLegacyLog.infoLegacy(TAG, "IHttpNotifyFinish(mid):httpAddDev " + msg.getDataString());
        }
    }

    @Override
    public void onData(HttpSession session, int currentSize, int totalSize, byte[] data, int segmentSize) {
    }

    @Override
    public void onResponse(HttpSession session, int responseCode, HttpResult msg) {
    }

    /**
     * Mirrors onFinish for failed requests: a failed merge query falls back to merging locally, a
     * failed sync restores pending deletes and reports the end of sync, and a failed device
     * registration is only cleared.
     */
    @Override
    public void onFailed(HttpSession session, HttpResult msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1697] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{session, msg}, this, 13579).isSupported) {
            return;
        }
        KwLegacyLog.traceLegacy(TAG, "IHttpNotifyFailed(start):" + msg.errorDescribe);
        if (session == querySession) {
            KwLegacyLog.infoLegacy(TAG, "IHttpNotifyFailed(mid):httpQuery");

            // With no answer from the server the local lists are merged without condition;
            // mergeLists ends in addDevice, which writes the merge flag so the query is not asked
            // again for this user.
            mergeLists();
            querySession = null;
            synchronizeIfNeeded();
            startSyncTimer();
        } else if (session == syncSession) {
            KwLegacyLog.infoLegacy(TAG, "IHttpNotifyFailed(mid):httpSync");

            // Example: failures one to four only count; the fifth raises failCount to 5, reports a
            // Fail cloud event and a filtered CLOUD log, and starts the count again at 0.
            ++failCount;
            if (failCount > 4) {
                LogReporter.logCloudEvent(CloudLog.LogType.Fail);
                LogGuard.filterLogEvent(LogDef.LogType.CLOUD.name()
                        , null
                        , 1);
                failCount = 0;
            }

            // 如果发送失败，则把 ListType.LIST_DELETE_CACHE2 变为 ListType.LIST_DELETE_CACHE1
            Collection<MusicList> lists = ListMgrProvider.getListMgr().getListsByType(ListType.LIST_DELETE_CACHE2);
            // The lists are read before their cache type is deleted, then each one is re-created
            // by name under LIST_DELETE_CACHE1 and given its old cloud id and version, so the next
            // buildSyncCommand sends the delete again carrying the server's id.
            ListMgrProvider.getListMgr().deleteList2(ListType.LIST_DELETE_CACHE2);
            if (null != lists) {
                Iterator<MusicList> it = lists.iterator();
                while (it.hasNext()) {
                    MusicList list = it.next();
                    ListMgrProvider.getListMgr().insertList2(ListType.LIST_DELETE_CACHE1, list.getName());

                    MusicListInner dest = (MusicListInner) ListMgrProvider.getListMgr().getListByName(list.getName());
                    MusicListInner src = (MusicListInner) list;
                    dest.setCloudId(src.getCloudId());
                    dest.setVersion(src.getVersion());
                }
            }

            // 通知同步结束
            MessageDispatcher.getInstance().removeTypedListener(eventType, new MessageDispatcher.TypedListener<LoginStateListener>() {

                @Override
                public void onNotify() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1654] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 13238).isSupported) {
                        return;
                    }
                    // A failed sync always reports false to the cloud observers.
                    target.onSyncDone(false);
                }

            });
            syncSession = null;
        } else if (session == addDevSession) {
            addDevSession = null;
            KwLegacyLog.infoLegacy(TAG, "IHttpNotifyFailed(mid):httpAddDev");
        }
    }

    /**
     * Registers the two observers. ListObserver's constructor may start the merge query or a sync
     * at once if the lists have already loaded, so this call can produce network traffic.
     */
    @Override
    public void init() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1669] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13358).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "init(start)");

        listObserver = new ListObserver();
        logoutObserver = new LogoutObserver();

        KwLegacyLog.infoLegacy(TAG, "init(ok)");
    }

    /**
     * Undoes init: both observers are unregistered, all three requests cancelled and cleared, and
     * syncing and waitCount reset. A null check on each field lets release run more than once.
     */
    @Override
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1670] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13361).isSupported) {
            return;
        }
        if (null != listObserver) {
            listObserver.unregister();
            listObserver = null;
        }

        if (null != logoutObserver) {
            logoutObserver.unregister();
            logoutObserver = null;
        }

        if (null != querySession) {
            querySession.cancel();
            querySession = null;
        }

        if (null != syncSession) {
            syncSession.cancel();
            syncSession = null;
        }

        if (null != addDevSession) {
            addDevSession.cancel();
            addDevSession = null;
        }

        syncing = false;
        waitCount = 0;

        KwLegacyLog.infoLegacy(TAG, "release(ok)");
    }

    @Override
    public void onTick(ElapsedTimer timerObj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1698] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(timerObj, this, 13586).isSupported) {
            return;
        }
        if (timerObj == syncTimer) {
            synchronizeIfNeeded();
        }
    }

    /**
     * Entry point for the timer and the list observer. With the new sync feature on it never
     * starts the protocol below and returns false.
     */
    public boolean synchronizeIfNeeded() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1674] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13400);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (SwordFeatureConfig.isNewSyncEnabled()) {
            KwLogManager.infoPlain(TAG, "synchronize 使用新版同步，旧版不使用了");
            return false;
        }
        return synchronize2();
    }

    /**
     * Starts one sync request when every precondition holds and returns true once the POST is
     * queued; the result arrives later in onFinish or onFailed.
     */
    public boolean synchronize2() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1675] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13404);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KwLegacyLog.infoLegacy(TAG, "synchronize(start)");
        // A sync never runs alongside another sync or the merge query; the query must finish first
        // so its merge is in the lists before they are uploaded.
        if (syncSession != null || querySession != null) {
            KwLegacyLog.infoLegacy(TAG, "synchronize(return):正在同步或者正在询问列表合并情况，不能发起新的同步请求");
            return false;
        }

        if (UserManagerProvider.getInstance().getLoginState() == UserInfo.cachedVipType) // 非登陆可以不启用云同步模块
        {
            KwLegacyLog.warnLegacy(TAG, "synchronize(error):非登陆状态下不能同步");
            return false;
        }
        // Syncing is also skipped in any login state other than online, not only when logged out.
        if (UserManagerProvider.getInstance().getLoginState() != UserInfo.STATE_ONLINE) {
            return false;
        }
        // Sync flags and list contents are not ready until the list manager has finished loading.
        if (!ListMgrProvider.getListMgr().isInitComplete()) {
            KwLegacyLog.warnLegacy(TAG, "synchronize(error):列表正在加载，不能同步。");
            return false;
        }
        // Server back-off example: waitCount 3 makes the next three calls return false and leaves
        // it at 0, and the fourth call goes on to build a command.
        if (waitCount > 0) {
            --waitCount;
            KwLegacyLog.warnLegacy(TAG, "synchronize(error):服务器忙。");
            return false;
        }

        // Building the command changes list state (sync flags set to 1, addCount increased), and
        // it comes after every check that can refuse the sync.
        String command = buildSyncCommand();
        if (TextUtils.isEmpty(command)) {
            KwLegacyLog.warnLegacy(TAG, "synchronize(error):command empty");
            return false;
        }

        // The URL carries the current uid and session id of the logged-in user.
        String url = NativeApi.buildSyncUrl(UserManagerProvider.getInstance().getCurrentUid(), UserManagerProvider.getInstance().getCurrentUser().getSid());
        syncSession = new HttpSession();
        syncSession.setTimeout(10000L);

        byte[] request;
        try {
            request = command.getBytes("utf-8");
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, " m:_synchronize ", e);
            // Clearing syncSession on this and the next error path keeps the in-flight check above
            // from blocking every later sync.
            syncSession = null;
            return false;
        }

        boolean ok = syncSession.asyncPost(url, this, request); // 同步
        if (!ok) {
            KwLegacyLog.warnLegacy(TAG, "synchronize(error):httpSync.asyncPost error");
            syncSession = null;
            return false;
        }

        KwLegacyLog.infoLegacy(TAG, "synchronize(ok)");

        // Passes MessageDispatcher a listener for eventType whose onNotify calls onSyncStart on
        // its target, only after the POST was queued.
        MessageDispatcher.getInstance().removeTypedListener(eventType, new MessageDispatcher.TypedListener<LoginStateListener>() {

            @Override
            public void onNotify() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1653] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 13226).isSupported) {
                    return;
                }
                target.onSyncStart();
            }

        });

        return true;
    }

    /**
     * Raises the list's sync flag so the next command sends an update. It is skipped only while a
     * reply is applied (syncSession set and syncing true), so edits made by processResponse do not
     * mark lists dirty again. An edit while the request is out still counts, turning flag 1 into
     * 2, which the reply handlers read as changed during sync and leave for the next round.
     */
    public void incrementListCount(MusicListInner list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1669] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(list, this, 13353).isSupported) {
            return;
        }
        // 正在处理同步响应时不计数
        if (null == syncSession || !syncing) {
            list.setSyncFlag(list.getSyncFlag() + 1);
        }
    }

    public boolean canSync() {
        return true;
    }

    /**
     * Adds one built-in list chosen by type: an update if its sync flag is positive, else a check,
     * and returns false when no such list exists. After an update the flag becomes 1, the value
     * the reply handlers accept as unchanged since sending.
     */
    private boolean appendList(ListType type, StringBuilder buffer) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1673] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{type, buffer}, this, 13390);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        MusicListInner list = (MusicListInner) ListMgrProvider.getListMgr().getDefaultList(type);
        if (list != null) {
            if (list.getSyncFlag() > 0) {
                CloudCommandBuilder.appendUpdateCommand(buffer, list);
                list.setSyncFlag(1);
            } else {
                CloudCommandBuilder.appendCheckCommand(buffer, list);
            }
            return true;
        }
        return false;
    }

    /**
     * Command order is default list, PC default (only when it exists), favorites, then
     * user-created lists, then deletes from LIST_DELETE_CACHE1, all appended to one buffer by
     * CloudCommandBuilder. synchronize2 treats an empty result as nothing to send.
     */
    public String buildSyncCommand() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1674] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13393);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String command;

        canSync();

        StringBuilder buffer = new StringBuilder();

        appendList(ListType.LIST_DEFAULT, buffer);
        if (ListMgrProvider.getListMgr().getDefaultList(ListType.LIST_PC_DEFAULT) != null)
            appendList(ListType.LIST_PC_DEFAULT, buffer);
        appendList(ListType.LIST_MY_FAVORITE, buffer);

        // The double cast assumes every list from getLists is a MusicListInner; any other kind
        // throws ClassCastException when the iterator hands it out.
        Collection<MusicListInner> lists = (Collection<MusicListInner>) (Collection) ListMgrProvider.getListMgr().getLists();
        Collection<MusicList> delList1 = null;

        Iterator<MusicListInner> it = lists.iterator();
        while (it.hasNext()) {
            MusicListInner list = it.next();

            // Only user-created lists are handled in this loop; built-in types were appended above
            // and delete caches follow below.
            if (list.getType() == ListType.LIST_USER_CREATE) {
                if (list.getCloudId() == 0)   // 1.先add
                {
                    // 最多只能add 3次
                    if (list.addCount < 3) {
                        // addCount counts attempts: an add is sent while it is 0, 1 or 2, so a
                        // list the server never acknowledges stops being sent after three syncs
                        // while its cloud id stays 0.
                        list.addCount++;

                        CloudCommandBuilder.appendAddCommand(buffer, list);
                        // Flag 1 marks the list as sent; a user edit before the reply pushes it
                        // above 1.
                        list.setSyncFlag(1);
                    }
                } else {
                    if (list.getSyncFlag() > 0) {
                        // 2.后update
                        CloudCommandBuilder.appendUpdateCommand(buffer, list);
                        list.setSyncFlag(1);
                    } else {
                        // 3.最后check
                        CloudCommandBuilder.appendCheckCommand(buffer, list);
                    }
                }
            }
        }

        // Lists in LIST_DELETE_CACHE1 are sent as deletes. processResponse empties this cache
        // after a successful reply, and a failed sync refills it from LIST_DELETE_CACHE2.
        delList1 = ListMgrProvider.getListMgr().getListsByType(ListType.LIST_DELETE_CACHE1);

        if (null != delList1) {
            Iterator<MusicList> delIt = delList1.iterator();
            while (delIt.hasNext()) {
                CloudCommandBuilder.appendDeleteCommand(buffer, (MusicListInner) delIt.next()); // 最后delete
            }
        }

        command = buffer.toString();
        return command;
    }

    /**
     * Derived from syncSession and syncing only: no session is idle, a session whose reply is not
     * being applied is a request, and a session during the apply phase of processResponse is
     * response processing. The merge query and device registration are not reported.
     */
    @Override
    public CloudStatus getCloudStatus() {
        if (null != syncSession) {
            if (syncing) {
                return CloudStatus.CLOUD_PROCESS_RESPONSE;
            } else {
                return CloudStatus.CLOUD_REQUEST;
            }
        }

        return CloudStatus.CLOUD_IDLE;
    }

    /**
     * Copies a separately loaded MusicListSet into the current lists: default and favorite tracks
     * are inserted into the lists with the default names, and each user-created list is added
     * under a name free in the current lists. It ends by calling addDevice, which records the
     * merge for this user.
     */
    private void mergeLists() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1672] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13379).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "merge(start)");

        Collection<MusicList> lists = null;

        MusicListSet set = new MusicListSet();
        // The merge source is a second MusicListSet, separate from the lists the manager holds.
        set.loadFromDb(0L, false);

        MusicList typeList = set.getListByType(ListType.LIST_DEFAULT);
        if (typeList != null) {
            KwLegacyLog.infoLegacy(TAG, "merge(mid): defaultList size " + typeList.size());
            int size = typeList.size();
            if (size > 0) {
                // subList(0, size) passes every track of the source list; an empty list is skipped
                // so no empty insert is made.
                ListMgrProvider.getListMgr().insertMusics(ListType.LIST_DEFAULT.getDefaultName(), typeList.subList(0, size));
            }
        }

        typeList = set.getListByType(ListType.LIST_MY_FAVORITE);
        if (typeList != null) {
            KwLegacyLog.infoLegacy(TAG, "merge(mid): favoriteList size " + typeList.size());
            int size = typeList.size();
            if (size > 0) {
                ListMgrProvider.getListMgr().insertMusics(ListType.LIST_MY_FAVORITE.getDefaultName(), typeList.subList(0, size));
            }
        }

        KwLegacyLog.infoLegacy(TAG, "merge favoriteList---------------->");

        // 获取用户新建列表
        lists = set.getMusicListsByType(ListType.LIST_USER_CREATE);
        String name;
        int count;

        if (lists != null) {
            Iterator<MusicList> it = lists.iterator();
            while (it.hasNext()) {
                MusicList list = it.next();
                name = list.getName();
                count = 1;

                // Name clash example: if "Mix" and "Mix(1)" exist locally, the loop tries "Mix(1)"
                // and then "Mix(2)", which is free. The suffix is always built from the original
                // name and count restarts at 1 for each source list.
                while (null != ListMgrProvider.getListMgr().getListByName(name)) {
                    name = list.getName() + "(" + Integer.toString(count) + ")";
                    ++count;
                }

                ListMgrProvider.getListMgr().insertList2(list.getType(), name);

                // The list is created first and then filled, so a source list with no tracks still
                // appears as an empty list.
                if (list.size() > 0) {
                    ListMgrProvider.getListMgr().insertMusics(name, list.subList(0, list.size()));
                }
                KwLegacyLog.infoLegacy(TAG, "merge(mid):list name " + name + ", list size " + list.size());
            }
        }

        addDevice();

        KwLegacyLog.infoLegacy(TAG, "merge(ok)");
    }

    /**
     * Registers this device for the user and writes the merge flag as soon as the request is
     * queued, without waiting for the reply; onFinish and onFailed only clear addDevSession.
     */
    private void addDevice() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1671] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13373).isSupported) {
            return;
        }
        // A pending registration is cancelled and replaced, so the callbacks only match the newest
        // session.
        if (null != addDevSession) {
            KwLegacyLog.warnLegacy(TAG, "addDevOk:null != httpAddDev");
            addDevSession.cancel();
        }

        String url = NativeApi.buildAddDeviceUrl(UserManagerProvider.getInstance().getCurrentUid(), UserManagerProvider.getInstance().getCurrentUser()
                .getSid(), DeviceUtils.getDeviceId());

        addDevSession = new HttpSession();
        addDevSession.setTimeout(10000L);
        addDevSession.setUseCache(false);

        addDevSession.asyncGet(url, CloudMgrImpl.this);
        ConfigManager2.putBoolean("list", UserManagerProvider.getInstance().getCurrentUser().getUserName() + "merger", true, false);

        KwLegacyLog.infoLegacy(TAG, "addDevOk(ok):" + url.toString());
    }

    /**
     * Decides from the query reply whether the lists must be merged, then always marks the user as
     * merged. The merge runs when result is not "ok", when exist is null or "no", or when exist is
     * something else but enrolled is null or "no". Only exist and enrolled both present and not
     * "no" skip it, e.g. exist "yes" with enrolled "yes".
     */
    private void processQuery2(String xmlResult) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1673] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(xmlResult, this, 13387).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "processQuery(start):" + xmlResult);

        // ParamMap turns the reply text into keys such as result, exist and enrolled; the code
        // below treats a null value as an absent key.
        ParamMap tag = new ParamMap(xmlResult);

        String result = tag.get("result");

        // 确认用户有列表
        if (null != result && result.equals("ok")) {
            boolean flag = false;

            String exist = tag.get("exist");
            if (null == exist || exist.equals("no")) {
                mergeLists(); // 自动合并本地和云端列表
                // Setting flag here makes the later check skip, so one reply triggers mergeLists
                // at most once.
                flag = true;
            }

            String enrolled = tag.get("enrolled");
            if (!flag) {
                if (null != enrolled && !enrolled.equals("no")) {
                    flag = true;
                }
            }

            if (!flag) {
                mergeLists(); // 强制合并本地和云端列表
            }
        } else {
            KwLegacyLog.warnLegacy(TAG, "processQuery:" + (null == result ? "" : result));
            mergeLists(); // 返回错误，直接合并
        }

        // 标记已合并
        ConfigManager2.putBoolean("list", UserManagerProvider.getInstance().getCurrentUser().getUserName() + "merger", true, false);

        KwLegacyLog.infoLegacy(TAG, "processQuery(ok):" + xmlResult);
    }

    /**
     * Parses a zlib-compressed UTF-8 reply and, if its header result is "ok", applies every list
     * block. The header is the lines up to the first empty line; each later block, ended by an
     * empty line or end of stream, goes into one CloudListData. Returns whether the header result
     * was "ok".
     */
    boolean processResponse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1690] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 13525);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        ArrayList<CloudListData> list = new ArrayList<>();
        InflaterInputStream input = null;
        BufferedReader reader = null;

        try {
            // A failure while wrapping the data makes the whole sync count as failed before
            // anything is read.
            input = new InflaterInputStream(new ByteArrayInputStream(data));
            reader = new BufferedReader(new InputStreamReader(input, "utf-8"));
        } catch (Exception e) {
            KwLogManager.error(TAG, "processResponse 出错啦 : " + e.getMessage());
            return false;
        }
        String line;
        final int FIND_RESULT = 0; // 查找result
        final int EVAL_OUT = 1; // 解析返回的指令内容
        // Two states: FIND_RESULT reads the header once, then EVAL_OUT reads one command block on
        // each pass of readLoop.
        int state = FIND_RESULT;
        boolean ok = false; // 成功
        long now = System.currentTimeMillis();

        readLoop:
        while (true) {
            if (state == FIND_RESULT) {
                List<String> header = new ArrayList<>();
                try {
                    while (true) {
                        line = reader.readLine();
                        KwLegacyLog.traceLegacy(TAG, "line: " + line);
                        // readLine returns null at end of stream, and TextUtils.isEmpty treats
                        // null as empty, so a reply without a blank line after the header still
                        // ends it.
                        if (TextUtils.isEmpty(line)) {
                            break;
                        }
                        header.add(line);
                    }
                } catch (IOException e) {
                    KwLogManager.error(TAG, "processResponse 出错啦  IOException : " + e.getMessage());
                } catch (OutOfMemoryError e) {
                    KwLogManager.error(TAG, "processResponse 出错啦  OutOfMemoryError : " + e.getMessage());
                } catch (Exception e) {
                    KwLogManager.error(TAG, "processResponse 出错啦  Exception : " + e.getMessage());
                }
                // An empty header, such as a reply starting with a blank line or holding no text,
                // skips to the break below with ok still false.
                if (!header.isEmpty()) {
                    ParamMap head = new ParamMap(header);
                    if (head.containsKey("result")) {
                        ok = "ok".equals(head.get("result"));
                    }
                    if (head.containsKey("waittime")) {
                        try {
                            // waittime is taken as seconds and turned into 300000 ms timer periods
                            // by integer division: 900 gives 900 * 1000 / 300000 = 3 skipped
                            // syncs, while 299 gives 0. A non-numeric value gives 0 through
                            // toIntOrZero.
                            int time = StringUtils.toIntOrZero(head.get("waittime")) * 1000 / 300000;
                            waitCount = time;
                        } catch (Exception e) {
                            KwLogManager.errorWithCause(TAG, "processResponse 出错啦 1 Exception : ", e);
                        }
                    }
                    // For a result other than "ok" whose reason is USER_INVALID,
                    // MessageDispatcher.cancelMessage receives a task whose execute logs the
                    // current user out.
                    if (!"ok".equals(head.get("result"))) {
                        if ("USER_INVALID".equals(head.get("reason"))) {
                            KwLegacyLog.traceLegacy(TAG, "USER_INVALID cickLogout");
                            MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                                @Override
                                public void execute() {
                                    byte[] switches1 = SwordSwitches.switches1;
                                    if (switches1 != null && (switches1[1653] >> 3 & 1) > 0
                                            && SwordProxy.proxyOneArg(null, this, 13228).isSupported) {
                                        return;
                                    }
                                    UserManagerProvider.getInstance().logout();
                                }
                            });
                        }
                    }
                    // The block reader runs even when the result was not "ok"; its blocks are
                    // parsed but only applied when ok is true.
                    state = EVAL_OUT;
                    continue;
                }
            } else {
                CloudListData parser = new CloudListData();
                int num = 0;
                try {
                    while (true) {
                        line = reader.readLine();
                        KwLogManager.infoPlain("ICloudMgr", "processResponse line " + line);
                        if (TextUtils.isEmpty(line)) {
                            // 空行结束一条指令
                            if (num > 0) {
                                list.add(parser);
                                continue readLoop;
                            }
                            break;
                        }
                        num += 1;
                        parser.parseLine(line);
                    }
                } catch (IOException e) {
                    KwLogManager.error(TAG, "processResponse 出错啦 2 IOException : " + e.getMessage());
                } catch (OutOfMemoryError e) {
                    KwLogManager.error(TAG, "processResponse 出错啦 2 OutOfMemoryError : " + e.getMessage());
                } catch (Exception e) {
                    KwLogManager.error(TAG, "processResponse 出错啦 2 Exception : " + e.getMessage());
                }
            }
            break;
        }
        try {
            // Closing the reader also closes the InputStreamReader and inflater stream beneath it.
            reader.close();
        } catch (IOException e) {
            KwLogManager.error(TAG, "processResponse 出错啦 3 IOException : " + e.getMessage());
        }
        now = System.currentTimeMillis() - now;
        KwLegacyLog.infoLegacy(TAG, "parse music time " + now);

        if (ok) {
            // syncing stays true for the whole apply phase so list changes made here do not raise
            // sync flags through incrementListCount.
            syncing = true;
            long time1 = System.currentTimeMillis();
            // Three passes: first each block whose result or command contains DEL, then other
            // blocks with a command, then blocks whose command is empty. Deletes are therefore
            // applied before adds, updates and checks. opRet and command must be non-null here,
            // since contains is called on both.
            for (CloudListData cloudListData : list) {
                if (cloudListData.opRet.contains("DEL") || cloudListData.command.contains("DEL")) {
                    processList2(cloudListData);
                }
            }
            for (CloudListData cloudListData : list) {
                if (cloudListData.opRet.contains("DEL") || cloudListData.command.contains("DEL")) {
                    continue;
                }
                if (!TextUtils.isEmpty(cloudListData.command)) {
                    processList2(cloudListData);
                }
            }
            for (CloudListData cloudListData : list) {
                if (TextUtils.isEmpty(cloudListData.command)) {
                    processList2(cloudListData);
                }
            }
            long time2 = System.currentTimeMillis() - time1;
            KwLegacyLog.traceLegacy(TAG, "processResponse time " + time2);
            // 清空 LIST_DELETE_CACHE1，并把 LIST_DELETE_CACHE2 移回 LIST_DELETE_CACHE1
            ListMgrProvider.getListMgr().deleteList2(ListType.LIST_DELETE_CACHE1);
            // The deletes sent in this command count as done, so LIST_DELETE_CACHE1 was dropped;
            // lists now in LIST_DELETE_CACHE2 become the pending deletes for the next command,
            // keeping their cloud id and version.
            Collection<MusicList> lists = ListMgrProvider.getListMgr().getListsByType(ListType.LIST_DELETE_CACHE2);
            ListMgrProvider.getListMgr().deleteList2(ListType.LIST_DELETE_CACHE2);
            if (null != lists) {
                Iterator<MusicList> it = lists.iterator();
                while (it.hasNext()) {
                    MusicList list1 = it.next();

                    ListMgrProvider.getListMgr().insertList2(ListType.LIST_DELETE_CACHE1, list1.getName());

                    MusicListInner dest = (MusicListInner) ListMgrProvider.getListMgr().getListByName(list1.getName());
                    MusicListInner src = (MusicListInner) list1;

                    if (dest != null) {
                        dest.setCloudId(src.getCloudId());
                        dest.setVersion(src.getVersion());
                    }
                }
            }
            long time3 = System.currentTimeMillis() - time1;
            KwLegacyLog.traceLegacy(TAG, "processResponse all time " + time3);
            // Cleared only after the delete caches are rebuilt, so list changes made by the
            // rebuild are not counted either.
            syncing = false;
        }

        return ok;
    }

    // 按指令类型分发
    boolean processList2(CloudListData data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1689] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 13515);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only the four syncable list types are handled; blocks for delete caches or any other
        // type return false.
        ListType type = data.listType;
        if (type != ListType.LIST_DEFAULT && type != ListType.LIST_PC_DEFAULT && type != ListType.LIST_USER_CREATE
                && type != ListType.LIST_MY_FAVORITE) {
            return false;
        }
        // A block without a cloud id cannot be matched to a server list and is rejected before
        // dispatch.
        if (data.pid == 0) {
            KwLegacyLog.warnLegacy(TAG, "processList(error):cloudid = " + data.pid + ", name = " + StringUtils.nullToEmpty(data.name));
            return false;
        }
        // The command text picks the handler; any other command, including an empty one, goes to
        // processEmptyOperation2. command must be non-null for these equals calls.
        if (data.command.equals("ADD")) {
            return processAdd2(data);
        }
        if (data.command.equals("DEL")) {
            return processDelete2(data);
        }
        if (data.command.equals("CHECK")) {
            return processCheck2(data);
        }
        if (data.command.equals("UPDATE")) {
            return processUpdate2(data);
        }
        return processEmptyOperation2(data);
    }

    // add 协议
    boolean processAdd2(CloudListData data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1677] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 13421);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KwLegacyLog.infoLegacy(TAG, "processAdd(start):" + data.name);

        // 参数检测
        if (TextUtils.isEmpty(data.opRet) || data.opRet.startsWith("FAIL")) {
            KwLegacyLog.warnLegacy(TAG, "processAdd(error):为什么失败，客户端认为绝不可能失败");
            return false;
        }
        // Only user-created lists are ever sent as add in buildSyncCommand, so any other type in
        // the reply is rejected.
        if (data.listType != ListType.LIST_USER_CREATE) {
            KwLegacyLog.warnLegacy(TAG, "processAdd(error):为什么失败，客户端认为绝不可能失败");
            return false;
        }
        // tmpId links the reply to the local list that was sent without a cloud id; pid, version
        // and name are the server values to store.
        if (0 == data.pid || 0 == data.tmpId || 0 == data.version || TextUtils.isEmpty(data.name)) {
            KwLegacyLog.warnLegacy(TAG, "processAdd(error):这些必须条件，如果缺一个，说明服务器处理有问题。");
            return false;
        }

        // 根据tmpid查找匹配的列表
        MusicListInner list = CloudCommandBuilder.findListByTmpId(ListType.LIST_USER_CREATE, data.tmpId);

        if (list != null) {
            list.setCloudId(data.pid);
            list.setVersion(data.version);
            list.setAlias(data.picUrl);
            // Flag 1 means the list is unchanged since the command was built, so the flag becomes
            // 0 and the server name is adopted. A higher flag means it was edited during the
            // request, so only the new cloud id, version and alias are kept and the edit waits for
            // the next sync.
            if (list.getSyncFlag() <= 1) {
                list.setSyncFlag(0);

                if (!data.name.equals(list.getName()))
                {
                    ListType type = list.getType();
                    if (type == ListType.LIST_USER_CREATE)
                    {
                        setListName2(list, data.name);
                    }
                }
            } else {
                KwLegacyLog.infoLegacy(TAG, "processAdd(mid):同步过程中做过修改。忽略，等下次同步");
            }
        } else {
            KwLegacyLog.infoLegacy(TAG, "processAdd:服务端返回的过程中被用户删除了。下次提交删除操作");
            // The list was moved to LIST_DELETE_CACHE2 while the add was in flight; storing the
            // new cloud id and version lets the later delete carry the server's id.
            list = CloudCommandBuilder.findListByTmpId(ListType.LIST_DELETE_CACHE2, data.tmpId);
            if (list != null) {
                list.setCloudId(data.pid);
                list.setVersion(data.version);
            } else {
                KwLegacyLog.warnLegacy(TAG, "processAdd(error):没有找到对应的列表");
                return false;
            }
        }

        KwLegacyLog.infoLegacy(TAG, "processAdd(ok)");
        return true;
    }

    // update 协议
    boolean processUpdate2(CloudListData data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1684] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 13473);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KwLegacyLog.infoLegacy(TAG, "processUpdate(start):" + data.name);

        // 参数检测
        if (data.opRet == null || data.opRet.startsWith("FAIL")) {
            // FAIL_SONG_OVERFLOW counts as handled: the list's flag is cleared so the next command
            // sends a check, not the same update. A list already in a delete cache only takes the
            // server version and id. Any other FAIL result, or a null one, returns false and
            // leaves the flag for a retry.
            if ("FAIL_SONG_OVERFLOW".equals(data.opRet)) {
                KwLegacyLog.infoLegacy(TAG, "processUpdate(mid):FAIL_SONG_OVERFLOW " + data.name);

                MusicListInner list = CloudCommandBuilder.findListByPid(data.listType, data.pid);

                if (list != null) {
                    list.setSyncFlag(0);
                } else {
                    list = CloudCommandBuilder.findListByPid(ListType.LIST_DELETE_CACHE1, data.pid);
                    if (list == null) {
                        list = CloudCommandBuilder.findListByPid(ListType.LIST_DELETE_CACHE2, data.pid);
                    }

                    if (list == null) {
                        KwLegacyLog.errorLegacy(TAG, "processUpdate(error):严重错误");
                        return false;
                    } else {
                        list.setVersion(data.version);
                        list.setCloudId(data.pid);
                        KwLegacyLog.infoLegacy(TAG, "processUpdate(mid):同步的过程中可能被删除了");
                    }
                }

                return true;
            } else {
                KwLegacyLog.warnLegacy(TAG, "processUpdate(error):" + data.opRet);
                return false;
            }
        }

        MusicListInner list = null;

        if (data.listType == ListType.LIST_DEFAULT || data.listType == ListType.LIST_PC_DEFAULT || data.listType == ListType.LIST_MY_FAVORITE) {
            list = (MusicListInner) ListMgrProvider.getListMgr().getDefaultList(data.listType);

            // 如果本地没有pc默认列表，而服务器返回pc默认列表，则创建他
            if (list == null && data.listType == ListType.LIST_PC_DEFAULT) {
                KwLegacyLog.errorLegacy(TAG, "processUpdate(error): ListType.LIST_PC_DEFAULT nonexistend");
                // A missing PC default list is created from the reply so the server data has
                // somewhere to go.
                list = (MusicListInner) ListMgrProvider.getListMgr().insertList2(data.listType, data.listType.getDefaultName());
            }

            if (list != null) {
                // A flag above 1 means edits arrived during the request; returning false leaves
                // the list untouched so the next update carries them.
                if (list.getSyncFlag() > 1) {
                    KwLegacyLog.infoLegacy(TAG, "processUpdate(mid): 同步过程中修改,先不处理，下次同步一并处理 ");
                    return false;
                }
            }
        } else if (data.listType == ListType.LIST_USER_CREATE) {
            // 先根据cloudId查找，再根据tmpId查找
            list = CloudCommandBuilder.findListByPid(data.listType, data.pid);
            if (list == null) {
                // Falls back to the temporary id when no local list has this cloud id yet.
                list = CloudCommandBuilder.findListByTmpId(data.listType, data.tmpId);
            }

            if (list != null) {
                if (list.getSyncFlag() > 1) {
                    KwLegacyLog.infoLegacy(TAG, "processUpdate(mid): 同步过程中修改,先不处理，下次同步一并处理 ");
                    return false;
                }
            } else {
                // Not found locally but pending in LIST_DELETE_CACHE2: only the version is stored
                // and the delete stays queued.
                list = CloudCommandBuilder.findListByPid(ListType.LIST_DELETE_CACHE2, data.pid);
                if (list != null) {
                    KwLegacyLog.infoLegacy(TAG, "processUpdate(mid): 提交的过程中被删除。最终目的还是要删除。");
                    list.setVersion(data.version);
                    return true;
                } else {
                    KwLegacyLog.errorLegacy(TAG, "processUpdate(error): list nonexistend");
                }
            }
        } else {
            KwLegacyLog.errorLegacy(TAG, "processUpdate(error): error type " + data.listType.getDefaultName());
        }

        if (list != null) {
            // Success path: the server version is taken, the flag cleared, the alias set from
            // picUrl, a user list renamed to the server name, and with OK_MERGEED the tracks are
            // replaced by the server's merged list.
            list.setVersion(data.version);
            list.setSyncFlag(0);
            list.setAlias(data.picUrl);

            if (data.listType == ListType.LIST_USER_CREATE) {
                if (!list.getName().equals(data.name)) {
                    setListName2(list, data.name);
                }
            }

            // opRet cannot be null here; the null case returned above.
            if (data.opRet.equals("OK_MERGEED")) {
                replaceMusic2(data.musics, list);
            }
        } else {
            KwLegacyLog.errorLegacy(TAG, "processUpdate(error):不应该找不到对应的列表 " + data.name);
            // With no local match the list is rebuilt from the reply, and the update still returns
            // true.
            insertList(data);
        }

        return true;
    }

    // 按服务端返回的数据新建列表
    void insertList(CloudListData data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1683] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 13465).isSupported) {
            return;
        }
        // Needs a name; null data or an empty name does nothing.
        if (null == data || TextUtils.isEmpty(data.name)) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "insertListFromResponse(start):" + data.name);

        MusicListInner orignList = (MusicListInner) ListMgrProvider.getListMgr().getListByName(data.name);
        // The new list first gets a unique local name derived from the server name; setListName2
        // below then tries to claim the exact server name.
        MusicListInner list = new MusicListInner(ListType.LIST_USER_CREATE, ListMgrProvider.getListMgr().generateUniqueName(data.name));

        if (!data.musics.isEmpty()) {
            list.addMusicList(data.musics, false);
        }

        // If a list with the server name already holds tracks with the same computeHash, no copy
        // is added and none of the server fields are stored.
        if (orignList != null && orignList.computeHash() == list.computeHash()) {
            return;
        }

        list.setCloudId(data.pid);
        list.setVersion(data.version);
        list.setSyncFlag(0);
        list.setAlias(data.picUrl);

        // The cast assumes the list manager is a MusicListManagerImpl; the rename only runs if
        // addList accepted the list.
        if (((MusicListManagerImpl) ListMgrProvider.getListMgr()).addList(list)) {
            if (!data.name.equals(list.getName())) {
                setListName2(list, data.name);
            }
        }
    }

    // delete 协议
    boolean processDelete2(CloudListData data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1686] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 13492);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KwLegacyLog.infoLegacy(TAG, "processDelete(start):" + data.name);

        // A null or FAIL result leaves the local delete cache as it is, so the delete is sent
        // again by the next command.
        if (data.opRet == null || data.opRet.startsWith("FAIL")) {
            KwLegacyLog.errorLegacy(TAG, "processDelete(error):" + (null == data.opRet ? "" : data.opRet));
            return false;
        }
        // 参数检测
        if (0 == data.pid || 0 == data.version || TextUtils.isEmpty(data.name) || data.listType != ListType.LIST_USER_CREATE) {
            KwLegacyLog.errorLegacy(TAG, "processDelete(error):这些必须条件，如果缺一个，说明服务器处理有问题");
            return false;
        }

        CloudCommandBuilder.findListByPid(ListType.LIST_DELETE_CACHE1, data.pid);

        // A result that passed the FAIL check but is not exactly "OK" is logged as an unsuccessful
        // delete, and the list is rebuilt locally from the reply.
        if (!"OK".equals(data.opRet)) {
            KwLegacyLog.errorLegacy(TAG, "processDelete(error):删除没有成功,重新构建一个列表插入 " + data.opRet);
            insertList(data);
        }

        return true;
    }

    // check 协议
    boolean processCheck2(CloudListData data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1680] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 13448);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KwLegacyLog.infoLegacy(TAG, "processCheck(start):" + data.name + "data.type" + data.listType + "data.returnValue" + data.opRet);
        // 校验数据
        if (TextUtils.isEmpty(data.opRet) || data.opRet.startsWith("FAIL")) {
            KwLegacyLog.warnLegacy(TAG, "processCheck(error):为什么失败，客户端认为绝不可能失败");
            return false;
        }
        // Plain "OK": for a user-created list found by cloud id, server data is applied only when
        // picUrl is non-empty and differs from list.getId(). Every plain "OK" returns true without
        // the checks below.
        if (data.opRet.equals("OK")) {
            if (data.listType == ListType.LIST_USER_CREATE) {
                MusicListInner list = CloudCommandBuilder.findListByPid(ListType.LIST_USER_CREATE, data.pid);
                if (list != null) {
                    String alias = data.picUrl;
                    if (!TextUtils.isEmpty(alias) && !alias.equals(list.getId())) {
                        list.setVersion(data.version);
                        list.setSyncFlag(0);
                        list.setCloudId(data.pid);
                        list.setAlias(data.picUrl);
                        ListType type = list.getType();
                        if (type == ListType.LIST_USER_CREATE)
                        {
                            if (!list.getName().equals(data.name)) {
                                setListName2(list, data.name);
                            }
                        }
                        replaceMusic2(data.musics, list);
                    }
                }
            }
            return true;
        }

        MusicListInner list = null;
        if (data.listType == ListType.LIST_DEFAULT || data.listType == ListType.LIST_PC_DEFAULT || data.listType == ListType.LIST_MY_FAVORITE) {
            list = (MusicListInner) ListMgrProvider.getListMgr().getDefaultList(data.listType);

            // 如果本地没有pc默认列表，而服务器返回pc默认列表，则创建他
            if (list == null && data.listType == ListType.LIST_PC_DEFAULT) {
                KwLegacyLog.infoLegacy(TAG, "processCheck(mid):如果本地没有pc默认列表，而服务器返回pc默认列表，则创建他");
                list = (MusicListInner) ListMgrProvider.getListMgr().insertList2(data.listType, data.listType.getDefaultName());
            }
            if (list != null) {
                // Check replies never override edits made during the request; returning true
                // counts the block as handled, and the positive flag makes the next sync send an
                // update.
                if (list.getSyncFlag() > 1) {
                    KwLegacyLog.infoLegacy(TAG, "processCheck(mid):同步的过程中又修改了");
                    return true;
                }
            }
        } else if (data.listType == ListType.LIST_USER_CREATE) {
            list = CloudCommandBuilder.findListByPid(ListType.LIST_USER_CREATE, data.pid);
            if (list != null) {
                if (list.getSyncFlag() > 1) {
                    KwLegacyLog.infoLegacy(TAG, "processCheck(mid):同步的过程中又修改了 " + list.getName());
                    return true;
                }
            } else {
                // A user-created list that is not found locally is skipped and reported as
                // handled.
                KwLegacyLog.infoLegacy(TAG, "processCheck(mid):提交的过程中可能被删除 " + data.name);
                return true;
            }
        } else {
            KwLegacyLog.warnLegacy(TAG, "processCheck(error):错误的类型 " + data.listType.getDefaultName());
            return false;
        }

        if (list == null) {
            return false;
        }
        // 分析返回值
        if (data.opRet.equals("OK_MOD") || data.opRet.equals("OK_SIGDIFF")) {
            list.setVersion(data.version);
            list.setSyncFlag(0);
            list.setCloudId(data.pid);
            list.setAlias(data.picUrl);

            ListType type = list.getType();
            if (type == ListType.LIST_USER_CREATE) {
                if (!list.getName().equals(data.name)) {
                    setListName2(list, data.name);
                }
            }

            replaceMusic2(data.musics, list);
        } else if (StringUtils.isEqual(data.opRet, "OK_DEL")) {
            ListType type = data.listType;
            if (type == ListType.LIST_USER_CREATE) {
                ListMgrProvider.getListMgr().deleteListByName(data.name);
            } else {
                KwLegacyLog.warnLegacy(TAG, "processCheck(error):OK_DEL type error" + data.listType.getDefaultName());
                return false;
            }
        }

        KwLegacyLog.infoLegacy(TAG, "processCheck(ok):" + data.name);
        return true;
    }

    boolean processEmptyOperation2(CloudListData data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1688] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 13506);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KwLegacyLog.infoLegacy(TAG, "processEmptyOperation(start):" + data.name);

        // For a default or favorite list, a block with no command first copies the cloud id and
        // version through updateCounts.
        if (data.listType == ListType.LIST_DEFAULT || data.listType == ListType.LIST_MY_FAVORITE) {
            KwLegacyLog.errorLegacy(TAG, "processEmptyOperation(error):" + data.listType.getDefaultName());
            updateCounts(data);
        }

        // Both pid and version must be positive. The PC default list is created if missing and
        // gets the server tracks appended, and a user-created list is rebuilt through insertList,
        // which skips it when an identical list exists.
        if (0 < data.pid && 0 < data.version) {
            if (data.listType == ListType.LIST_PC_DEFAULT) {
                MusicListInner list = (MusicListInner) ListMgrProvider.getListMgr().getDefaultList(data.listType);

                if (list == null) {
                    KwLegacyLog.infoLegacy(TAG, "processEmptyOperation(mid): LIST_PC_DEFAULT nonexistend, insert");
                    list = (MusicListInner) ListMgrProvider.getListMgr().insertList2(data.listType, data.listType.getDefaultName());
                }

                list.setCloudId(data.pid);
                list.setVersion(data.version);

                if (data.musics != null && !data.musics.isEmpty()) {
                    list.addMusicList(data.musics, false);
                }
            } else if (data.listType == ListType.LIST_USER_CREATE) {
                insertList(data);
            } else {
                KwLegacyLog.errorLegacy(TAG, "processEmptyOperation(error): error type " + data.listType.getDefaultName());
                return false;
            }

            return true;
        }

        KwLegacyLog.errorLegacy(TAG, "processEmptyOperation(error): data error");
        return false;
    }

    boolean updateCounts(CloudListData data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1687] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 13503);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Copies the server id and version onto the built-in list of that type when it exists;
        // always returns true.
        MusicListInner list = (MusicListInner) ListMgrProvider.getListMgr().getDefaultList(data.listType);
        if (list != null) {
            list.setCloudId(data.pid);
            list.setVersion(data.version);
        }

        return true;
    }

    void replaceMusic2(List<Music> list, MusicListInner dest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1678] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{list, dest}, this, 13432).isSupported) {
            return;
        }

        // del and add collect the removed and inserted tracks for the onListReplaced notice at the
        // end.
        List<Music> del = new ArrayList<>();
        List<Music> add = new ArrayList<>();

        // 预处理
        int index = 0;
        Music newMusic, oldMusic;
        // Walks the server tracks in order against local positions, with index as the next local
        // slot. The inner while repeats only to skip local-only tracks, which are never replaced
        // or removed; otherwise a single step places the track and breaks.
        for (int i = 0; i < list.size(); ++i) {
            newMusic = list.get(i);

            while (newMusic != null) {
                if (index < dest.size()) {
                    oldMusic = dest.getMusic(index);
                    if (!oldMusic.isSameTrack(newMusic)) {
                        if (oldMusic.isLocalOnly()) // 可能是本地歌曲或者正在播放的歌曲。
                        {
                            KwLegacyLog.infoLegacy(TAG, "replaceMusic:本地歌曲和正在播放的歌曲不能被替换。比较下一首。" + index);
                            ++index;
                            continue;
                        }

                        // Example: local [A, L, B] with L local-only and server [A, C]. A matches
                        // slot 0; for C, slot 1 is L and is skipped, slot 2 holds B, so B is
                        // replaced by C and index ends at 3. Result [A, L, C], del [B], add [C]. A
                        // null return from setMusicAt records nothing.
                        if (dest.setMusicAt(index, newMusic) != null) {
                            del.add(oldMusic);
                            add.add(newMusic);
                        }
                    }
                } else {
                    // Server tracks beyond the local length are appended at the end.
                    dest.addMusic(newMusic, false); // 添加到结尾
                    add.add(newMusic);
                }
                ++index;
                break;
            }
        }

        // 后处理
        if (index < dest.size()) {
            Music music;
            int size = del.size();
            // Local tracks after the last placed slot are removed from the end backwards, except
            // local-only ones. Each goes in at the same position size, so del keeps their list
            // order: with index 2 and local [A, B, X, Y], Y then X are removed and del gains [X,
            // Y].
            for (int i = dest.size() - 1; (i >= index) && (i >= 0); --i) {
                music = dest.getMusic(i);
                if (!music.isLocalOnly()) {
                    dest.removeMusicAt(i);
                    del.add(size, music);
                }
            }
        }

        KwLegacyLog.infoLegacy(TAG, "replaceMusic(ok):delete " + del.size() + ", insert ");


        // Only with the new sync feature off, MessageDispatcher gets a listener for OBSERVER_LIST
        // whose onNotify calls onListReplaced with the list name and both track lists.
        if (!SwordFeatureConfig.isNewSyncEnabled()) {
            MessageDispatcher.getInstance().removeTypedListener(MessageType.OBSERVER_LIST, new MessageDispatcher.TypedListener<ListChangeListener>() {
                @Override
                public void onNotify() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1653] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 13231).isSupported) {
                        return;
                    }
                    target.onListReplaced(dest.getName(), del, add);
                }
            });
        }
    }

    void setListName2(MusicListInner list, String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1676] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{list, name}, this, 13412).isSupported) {
            return;
        }
        // A null list or an empty name changes nothing.
        if (list == null || TextUtils.isEmpty(name)) {
            return;
        }

        // Illegal characters are replaced first, so the final name can differ from the requested
        // one even without a clash.
        String validName = MusicListManagerImpl.replaceIllegalChars(name);
        MusicListInner existList;
        String newName;

        int i = 1;
        // Tries the name, then name[1], name[2] and so on while the candidate is taken, for at
        // most 19 suffixes. After that the last candidate, name[19], is used even if taken, and a
        // failed rename only logs a warning.
        while ((null != (existList = (MusicListInner) ListMgrProvider.getListMgr().getListByName(validName))) && (i < 20)) {

            // 重名列表尚未上传到云端时，给它改名让出名字
            if (list.getCloudId() > 0 && existList.getCloudId() == 0) {
                // 找寻新名字
                newName = existList.getName() + "[1]";
                // When this list already has a cloud id and the holder of the name does not, the
                // holder is renamed by appending [1] until free, such as Rock to Rock[1] or
                // Rock[1][1], and this list takes the current candidate.
                while ((null != ListMgrProvider.getListMgr().getListByName(newName))) {
                    newName += "[1]";
                }

                // 修改替换以后的名字。
                ListMgrProvider.getListMgr().changeListName2(existList.getName(), newName);
                break;
            }

            validName = MusicListManagerImpl.replaceIllegalChars(name + "[" + i + "]");
            ++i;
        }

        // Only a successful rename updates the list object. A name that ended up different from
        // the requested one raises the sync flag so the local name is sent to the server on the
        // next sync.
        if (ListMgrProvider.getListMgr().changeListName2(list.getName(), validName)) {
            list.setName(validName);
            if (!validName.equals(name)) {
                list.setSyncFlag(list.getSyncFlag() + 1);
            }
        } else {
            KwLegacyLog.warnLegacy(TAG, "setListName(error):" + list.getName() + "," + name);
        }
    }
}
