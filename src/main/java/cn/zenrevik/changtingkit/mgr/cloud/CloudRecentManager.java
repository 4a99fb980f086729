/*
 * Keeps the local recent-play history in step with a cloud service. Query, upload and delete
 * requests go through buildParams, which packs user, device and record data into a Base64 JSON
 * parameter. postRequest then posts it on a pool thread and hands the parsed recents and books to
 * a CloudSyncCallback. Upload and delete wrap the caller's callback, so local rows are saved or
 * removed after a code-200 reply. The syncEnabled flag gates the sync entry points, and a timer
 * pushes pending local changes.
 */
package cn.zenrevik.changtingkit.mgr.cloud;

import android.util.Base64;
import android.util.Log;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.ChangtingUrlBuilder;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.JsonDataParser;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.RecentBean;
import cn.zenrevik.changtingkit.db.DbServiceHolder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.device.DeviceInfo;
import app.log2.AppLogger;
import app.playback.callback.PageListener;
import app.player.listener.EmptyPlayerListener;
import app.user.UserProfile;
import app.user.UserVipManager;
import app.context.AppVersion;
import eventbus.EventType;
import app.messaging.MessageManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录最近访问或播放的内容
 */
public class CloudRecentManager {
    private static final String TAG = "a";

    /**
     * Stays null until the first init call and is non-null after it, so repeated init calls
     * register the login observer only once.
     */
    PageListener userInfoObserver;
    /**
     * Created by the first setSyncEnabled(true) call, then reused; it is stopped but kept when
     * sync is disabled.
     */
    private ElapsedTimer timer;
    /**
     * Starts as true; the upload, delete, fetch and merge paths check it and fail with code 506 or
     * return early while it is false.
     */
    private boolean syncEnabled = true;

    /**
     * 获取单例
     *
     * @return CloudRecentManager
     */
    public static CloudRecentManager getInstance() {
        // When bit 3 of switches1[1332] is set and the proxy reports isSupported, the proxy's
        // result is returned instead of running the body; most methods and callbacks below open
        // with the same guard on their own bit.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1332] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 10660);
            if (proxyResult.isSupported) return (CloudRecentManager) proxyResult.result;
        }

        // The holder class is initialized by the JVM on first access, so one instance is created
        // lazily and shared by all callers.
        return InstanceHolder.instance;
    }

    // 按照云后台要求，拼接出要传输的参数
    private JSONArray toPlaysArray(List<RecentBean> recentBeans, int action) throws JSONException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1338] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{recentBeans, Integer.valueOf(action)}, this, 10710);
            if (proxyResult.isSupported) return (JSONArray) proxyResult.result;
        }

        // Gets one JSON object per input element, in list order.
        JSONArray playsArray = new JSONArray();
        for (RecentBean recentBean : recentBeans) {
            JSONObject object = new JSONObject();
            if (recentBean != null) {
                // albumId is the only field sent for delete requests, e.g. bookId 42 with action 2
                // gives {"albumId":42}.
                object.put("albumId", recentBean.bookId);
                Log.i("小明", "name: " + recentBean.bookName + " action: " + action);
                // 上传记录的话，才需要登记实际的值
                if (action == 0) {
                    object.put("artistName", recentBean.artist);
                    object.put("name", recentBean.bookName);
                    object.put("songId", recentBean.chapterId);
                    object.put("songName", recentBean.chapterName);
                    object.put("coverImg", recentBean.img);
                    object.put("duration", recentBean.duration);
                    object.put("currentTime", recentBean.progress);
                    object.put("lastAccessTime", recentBean.lastAccessTime);
                }
            }
            // A null bean still adds an empty object, so the array length always equals the list
            // size.
            playsArray.put(object);
        }
        return playsArray;
    }

    /**
     * 根据API要求的格式，拼接对应的参数
     */
    private String buildParams(List<RecentBean> recentBeans, int action)
            throws JSONException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1338] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{recentBeans, Integer.valueOf(action)}, this, 10705);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }

        // Empty strings are sent when no user profile is stored.
        String userId = "";
        String sessionId = "";
        UserProfile userProfile = UserVipManager.loadUserProfile();
        if (userProfile != null) {
            userId = userProfile.getUserId();
            sessionId = userProfile.getSessionId();
        }

        JSONObject object = new JSONObject();
        object.put("userId", userId);
        object.put("sessionId", sessionId);
        object.put("appuid", DeviceInfo.getAppUid());
        object.put("version", AppVersion.getVersion());
        object.put("deviceId", DeviceInfo.deviceId);
        // Timestamp in milliseconds since the epoch, taken when the request is built.
        object.put("time", System.currentTimeMillis());
        object.put("source", DeviceUtils.apkName);

        // 添加特别的参数：只针对播放历史记录
        if (action == 1) {
            // A query sends these fields instead of a plays array, so recentBeans may be null for
            // action 1, as fetchRecentFromCloud passes; other actions iterate the list, and their
            // callers reject null or empty lists before calling.
            object.put("ext_old", 1);
            object.put("rn", 50);
        } else { // 添加播放列表的内容
            object.put("plays", toPlaysArray(recentBeans, action));
        }

        // Uses the platform default charset for the JSON bytes; NO_WRAP keeps the Base64 text on
        // one line.
        String paramData = Base64.encodeToString(object.toString().getBytes(), Base64.NO_WRAP);
        // Only upload and delete (actions 0 and 2) URL-encode the Base64 text, turning characters
        // such as '+', '/' and '=' into percent escapes; the query parameter is sent as is.
        return "params=" + (action == 1 ? paramData : URLEncoder.encode(paramData));
    }

    // 合并云端和本地的数据
    private Collection<RecentBean> mergeRecents(List<RecentBean> beans2Update, List<RecentBean> beans2Delete, List<RecentBean> recentBeans) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1336] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{beans2Update, beans2Delete, recentBeans}, this, 10695);
            if (proxyResult.isSupported) return (Collection) proxyResult.result;
        }
        // 保留原有的顺序
        Map<Long, RecentBean> beanMap = new LinkedHashMap<>();
        // 将本地的记录全部收集过来
        if (beans2Update != null && beans2Update.size() > 0) {
            // Local pending updates go in first; if the list holds one book twice, the later entry
            // wins.
            for (RecentBean bean : beans2Update) {
                beanMap.put(bean.bookId, bean);
            }
        }
        // 将云端的记录按照最后访问时间合并
        if (recentBeans != null && recentBeans.size() > 0) {
            for (RecentBean bean : recentBeans) {
                // 相同书籍下，选择最新的
                if (beanMap.containsKey(bean.bookId)) {
                    // Strict comparison: with equal times the local record is kept, e.g. local 100
                    // vs cloud 150 keeps the cloud record, local 150 vs cloud 150 keeps the local
                    // one.
                    if (beanMap.get(bean.bookId).lastAccessTime < bean.lastAccessTime) {
                        beanMap.put(bean.bookId, bean);
                    }
                } else { // 不同的书籍
                    beanMap.put(bean.bookId, bean);
                }
            }
        }
        // 本地删除的书籍：删除时间比已有记录更晚的，从结果中移除
        if (beans2Delete != null && beans2Delete.size() > 0) {
            for (RecentBean delBean : beans2Delete) {
                if (beanMap.containsKey(delBean.bookId)) {
                    RecentBean exist = beanMap.get(delBean.bookId);
                    // A deletion removes the book only when it is strictly newer, e.g. deletion at
                    // 200 drops a record accessed at 150, but not one accessed at 200.
                    if (exist.lastAccessTime < delBean.lastAccessTime) {
                        beanMap.remove(delBean.bookId);
                    }
                }
            }
        }

        // Without sorting, the result keeps map order: local updates first, then books seen only
        // in the cloud.
        List<RecentBean> results = new ArrayList<>(beanMap.values());
        // 处理最多50条记录
        if (beanMap.size() > 50) {
            Collections.sort(results, new Comparator<RecentBean>() {
                @Override
                public int compare(RecentBean o1, RecentBean o2) {
                    // Descending by lastAccessTime, so the most recently accessed records come
                    // first.
                    return o2.lastAccessTime - o1.lastAccessTime;
                }
            });

            // Keeps the 50 newest, e.g. 63 merged records are cut to 50 and the 13 oldest are
            // dropped; subList returns a view backed by results.
            results = results.subList(0, 50);
        }

        return results;
    }

    // 删除本地的书籍记录
    private void deleteBooksLocal(List<BookBean> bookBeans) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1336] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bookBeans, this, 10690);
            if (proxyResult.isSupported) return;
        }
        // 对每一本书籍进行删除
        for (int i = 0; i < bookBeans.size(); i++) {
            DbServiceHolder.getRecentService().deleteBookRecent(bookBeans.get(i));
        }
    }

    // 删除本地的最近访问记录
    private void deleteRecentsLocal(List<RecentBean> recentBeans) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1336] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(recentBeans, this, 10693);
            if (proxyResult.isSupported) return;
        }
        // 直接删除需要删除的记录
        DbServiceHolder.getRecentService().deleteRecents(recentBeans);
    }

    // 保存最近访问到本地并重置同步状态
    private void saveRecentsLocal(List<RecentBean> recentBeans) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1335] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(recentBeans, this, 10684);
            if (proxyResult.isSupported) return;
        }
        // 将数据保存到本地，并重置同步的状态
        DbServiceHolder.getRecentService().saveRecents(recentBeans, 1);
    }

    // 发送POST请求
    private void postRequest(final String apiUrl, final String params,
                             final CloudSyncCallback callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1339] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{apiUrl, params, callback}, this, 10716);
            if (proxyResult.isSupported) return;
        }

        // The request and every callback run on a worker thread from KwThreadPool, not the
        // caller's thread, so callbacks must not assume the UI thread.
        KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
            @Override
            public void run() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[1327] >> 5 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 10622);
                    if (proxyResult.isSupported) return;
                }

                HttpSession httpSession = new HttpSession();
                // Timeout value passed as 3000; a timed-out request ends up in the HTTP failure
                // branch with code 501.
                httpSession.setTimeout(3000L);
                HttpResult httpResult = httpSession.post(apiUrl, params.getBytes());
                if (httpResult.isOk()) {
                    // 返回了服务器支持的列表
                    String jsonStr = httpResult.getDataString();
                    // The loop body runs once; break just ends it after a successful reply.
                    do {
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            AppLogger.info("cloud", httpResult.getDataString());
                            // optInt returns 0 when "code" is missing, so such a reply is reported
                            // as failure 504 with "code:0".
                            int code = json.optInt("code");
                            if (code == 200) {
                                // Both lists are parsed from the same reply and passed together to
                                // onSuccess.
                                List<RecentBean> recentBeans = JsonDataParser.parseRecentList(json);
                                List<BookBean> books = JsonDataParser.parseBookList(json);
                                if (callback != null) {
                                    callback.onSuccess(recentBeans, books);
                                }
                                break;
                            } else {
                                if (callback != null) {
                                    callback.onFail(504, "code:" + code);
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFail(503, "excption: " + e.getMessage());
                            }
                        }
                    } while (false);
                } else {
                    if (callback != null) {
                        // A transport failure reports the HTTP status and error description with
                        // code 501.
                        callback.onFail(501, "http:" + httpResult.code + " reason: " + httpResult.errorDescribe);
                    }
                }
            }
        });
    }

    // 将本地的最近访问数据上传到云端去
    private void uploadLocalRecents() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1335] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 10688);
            if (proxyResult.isSupported) return;
        }

        if (!syncEnabled) {
            AppLogger.warn(TAG, "synCloud 禁用同步功能");
            return;
        }
        // 从本地读到待删除和待更新的记录
        final List<RecentBean> deleteRecents = DbServiceHolder.getRecentService().getRecentsByType(2);
        final List<RecentBean> updateRecents = DbServiceHolder.getRecentService().getRecentsByType(3);
        // 将本地需要更新的数据同步到云端
        if (deleteRecents != null && !deleteRecents.isEmpty()) {
            deleteRecentFromCloudInner(deleteRecents, null, false);
        }

        if (updateRecents != null && !updateRecents.isEmpty()) {
            updateRecentToCloudInner(updateRecents, null, false);
        }
    }

    /**
     * 删除用户的最近播放记录列表
     *
     * @param recentBeans
     * @param callback
     */
    public void deleteRecentFromCloud(final List<RecentBean> recentBeans, final CloudSyncCallback callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1333] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{recentBeans, callback}, this, 10665);
            if (proxyResult.isSupported) return;
        }

        // With sync disabled, the request is never built and the caller gets 506 with an empty
        // message.
        if (!syncEnabled) {
            AppLogger.warn(TAG, "deleteRecentFromCloud 禁用同步功能");
            if (callback != null) {
                callback.onFail(506, "");
            }
            return;
        }

        // flag only changes log text: true marks calls from this public entry point, false those
        // from uploadLocalRecents.
        deleteRecentFromCloudInner(recentBeans, callback, true);
    }

    // 将指定的删除记录同步到云端
    public void deleteRecentFromCloudInner(final List<RecentBean> recentBeans, final CloudSyncCallback callback, final boolean flag) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1334] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{recentBeans, callback, Boolean.valueOf(flag)}, this, 10674);
            if (proxyResult.isSupported) return;
        }

        // The callback is used here without a null check, so callers passing null, like
        // uploadLocalRecents, must check syncEnabled first.
        if (!syncEnabled) {
            callback.onFail(506, "");
            return;
        }

        AppLogger.warn(TAG, "deleteRecentFromCloud " + flag);
        // 如果成功了，删除本地对应的记录，并调用回调
        CloudSyncCallback newCallback = new CloudSyncCallback() {
            @Override
            public void onSuccess(List<RecentBean> recentBeans2, List<BookBean> bookBeans) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[1326] >> 5 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{recentBeans2, bookBeans}, this, 10614);
                    if (proxyResult.isSupported) return;
                }

                AppLogger.warn(TAG, "deleteRecentFromCloud " + flag + "onSuccess");
                // 删除云端指定的内容
                deleteBooksLocal(bookBeans);
                // 删除记录
                deleteRecentsLocal(recentBeans);
                // 回调原有的
                if (callback != null) {
                    // Forwards the originally requested recents, not the list parsed from the
                    // reply.
                    callback.onSuccess(recentBeans, bookBeans);
                }
            }

            @Override
            public void onFail(int code, String message) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[1327] >> 2 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{code, message}, this, 10619);
                    if (proxyResult.isSupported) return;
                }

                AppLogger.warn(TAG, "deleteRecentFromCloud " + flag + "onFail:" + code + " message: " + message);
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        };
        // 检查网络访问
        if (!NetworkStateUtil.isAvailable()) {
            newCallback.onFail(501, "无网络连接");
            return;
        }

        // Requests are only sent when isVipAvailable() is true; otherwise the caller gets 502.
        if (UserVipManager.isVipAvailable()) {
            if (recentBeans == null || recentBeans.size() == 0) {
                newCallback.onFail(505, "recentBeans is empty");
                return;
            }
            // 拼装好需要的数据格式，并发出POST请求
            try {
                // 0 添加 1查询 2删除
                String params = buildParams(recentBeans, 2);
                // 发送POST请求
                postRequest(ChangtingUrlBuilder.getCloudDeleteUrl(), params, newCallback);
            } catch (Exception e) {
                newCallback.onFail(505, "excption:" + e.getMessage());
            }
        } else {
            newCallback.onFail(502, "用户未登录");
        }
    }

    /**
     * 向服务器请求最近访问记录
     *
     * @param callback
     */
    public void fetchRecentFromCloud(final CloudSyncCallback callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1333] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(callback, this, 10667);
            if (proxyResult.isSupported) return;
        }

        if (!syncEnabled) {
            callback.onFail(506, "");
            return;
        }

        // Unlike upload and delete, no wrapper is added: the caller gets the server's recents and
        // books directly, and nothing local is changed here.
        if (UserVipManager.isVipAvailable()) {
            // 拼装好需要的数据格式，并发出POST请求
            try {
                // 0 添加 1查询 2删除
                String params = buildParams(null, 1);
                // 发送POST请求
                postRequest(ChangtingUrlBuilder.getCloudQueryUrl(), params, callback);
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFail(505, "excption: " + e.getMessage());
                }
            }
        } else {
            if (callback != null) {
                callback.onFail(502, "用户未登录");
            }
        }
    }

    /**
     * 初始化同步配置
     */
    public void init() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1339] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 10717);
            if (proxyResult.isSupported) return;
        }
        // 登录成功后，自动同步云端和本地的数据
        if (userInfoObserver == null) {
            MessageManager.getInstance().addObserver(EventType.HIGH, userInfoObserver = new PageListener() {
                @Override
                public void onLogout(boolean isrefresh, String sourcename) {

                }

                @Override
                public void onUserInfoUpdate(boolean issuccess, String reason, int eventtype) {

                }

                @Override
                public void onLogin(boolean issuccess, String errmsg, String lastSource) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null && (switches[1327] >> 4 & 1) > 0) {
                        SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{issuccess, errmsg, lastSource}, this, 10621);
                        if (proxyResult.isSupported) return;
                    }

                    Log.i("小明", "IUserInfoMgrObserver_OnLogin success " + issuccess
                            + " message: " + errmsg + " LoginType: " + lastSource);
                    if (issuccess) {
                        // Only a successful login triggers the cloud and local merge.
                        syncLocalAndCloud();
                    }
                }
            });
        }

        // 添加到服务中去
        MessageManager.getInstance().addObserver(EventType.LOW, new EmptyPlayerListener() {
        });
    }

    /**
     * 设置云同步功能的开关
     */
    public void setSyncEnabled(boolean enabled) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1332] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Boolean.valueOf(enabled), this, 10662);
            if (proxyResult.isSupported) return;
        }

        // Set before the timer is touched, so a tick that fires during this call already sees the
        // new value.
        syncEnabled = enabled;

        if (enabled) {
            // 上传最近记录的定时器
            if (timer != null) {
                if (!timer.isRunning()) {
                    timer.start(5000);
                }
            } else {
                timer = new ElapsedTimer(new ElapsedTimer.TickListener() {
                    @Override
                    public void onTick(ElapsedTimer elapsedTimer) {
                        byte[] switches = SwordSwitches.switches1;
                        if (switches != null && (switches[1326] >> 0 & 1) > 0) {
                            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(elapsedTimer, this, 10609);
                            if (proxyResult.isSupported) return;
                        }
                        // 有网络连接再去上传
                        if (NetworkStateUtil.isAvailable()) {
                            uploadLocalRecents();
                        }
                    }
                });

                timer.start(5000);
            }
        } else {
            // Stopping keeps the instance, so the next enable restarts the same timer.
            if (timer != null && timer.isRunning()) {
                timer.stop();
            }
        }
    }

    // 用户登录后同步信息
    public void syncLocalAndCloud() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1333] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 10671);
            if (proxyResult.isSupported) return;
        }

        if (!syncEnabled) {
            AppLogger.warn(TAG, "syncLocalAndCloud 禁用同步功能");
            return;
        }

        if (UserVipManager.isVipAvailable()) {
            return;
        }

        // 否则，比较云端和本地的哪一个信息的状态更新一些
        fetchRecentFromCloud(new CloudSyncCallback() {
            @Override
            public void onSuccess(List<RecentBean> recentBeans, List<BookBean> bookBeans) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[1326] >> 3 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{recentBeans, bookBeans}, this, 10612);
                    if (proxyResult.isSupported) return;
                }
                // 将云端和本地的最近播放记录，按照最后播放时间来做合并处理
                if (recentBeans != null) {
                    Log.e("小明", "recentBeans: " + recentBeans.size());
                }
                // Pushes pending local changes; the upload is asynchronous, so the rows read below
                // are the pending ones as they stand now.
                uploadLocalRecents();
                // 读取本地的最新变化内容
                List<RecentBean> update = DbServiceHolder.getRecentService().getRecentsByType(3);
                List<RecentBean> delete = DbServiceHolder.getRecentService().getRecentsByType(2);
                // 把本地和云端的内容合并起来
                Collection<RecentBean> results = mergeRecents(update, delete, recentBeans);
                // 全部清空后，保存合并的结果
                DbServiceHolder.getRecentService().clearRecents();
                DbServiceHolder.getRecentService().insertRecents(results);
            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }

    // 将最近播放记录更新到云端
    public void updateRecentToCloud(final List<RecentBean> recentBeans, final CloudSyncCallback callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1332] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{recentBeans, callback}, this, 10664);
            if (proxyResult.isSupported) return;
        }

        // 自动保存该书籍和最后的进度信息
        updateRecentToCloudInner(recentBeans, callback, true);
    }

    // 更新最近访问的内容
    public void updateRecentToCloudInner(final List<RecentBean> recentBeans, final CloudSyncCallback externalCallback, final boolean flag) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1334] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{recentBeans, externalCallback, Boolean.valueOf(flag)}, this, 10679);
            if (proxyResult.isSupported) return;
        }

        if (!syncEnabled) {
            AppLogger.warn(TAG, "updateRecent2CloudInner 禁用同步功能");
            if (externalCallback != null) {
                externalCallback.onFail(506, "");
            }
            return;
        }

        AppLogger.warn(TAG, "updateRecent2Cloud " + flag);
        // 如果成功了，设置同步已经完成，并调用回调
        CloudSyncCallback newCallback = new CloudSyncCallback() {
            @Override
            public void onSuccess(List<RecentBean> recentBeans2, List<BookBean> bookBeans) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[1326] >> 6 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{recentBeans2, bookBeans}, this, 10615);
                    if (proxyResult.isSupported) return;
                }

                AppLogger.warn(TAG, "updateRecent2Cloud " + flag + " onSuccess");
                // 将数据从云端，保存到本地来
                saveRecentsLocal(recentBeans2);
                // 再调一次原有的回调
                if (externalCallback != null) {
                    externalCallback.onSuccess(recentBeans, bookBeans);
                }
            }

            @Override
            public void onFail(int code, String message) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[1327] >> 3 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{code, message}, this, 10620);
                    if (proxyResult.isSupported) return;
                }

                AppLogger.warn(TAG, "updateRecent2Cloud " + flag + " onFail: " + code + " message: " + message);
                if (externalCallback != null) {
                    externalCallback.onFail(code, message);
                }
            }
        };

        // 检查网络通畅性
        if (!NetworkStateUtil.isAvailable()) {
            newCallback.onFail(501, "无网络连接");
            return;
        }

        if (UserVipManager.isVipAvailable()) {
            // 传入的参数不够全的时候，直接回调函数说一下
            if (recentBeans == null || recentBeans.size() == 0) {
                newCallback.onFail(505, "recentBeans is empty");
                return;
            }
            // 拼装好需要的数据格式，并发出POST请求
            try {
                // 0 添加 1查询 2删除
                String params = buildParams(recentBeans, 0);
                // 发送POST请求
                postRequest(ChangtingUrlBuilder.getCloudAppendUrl(), params, newCallback);
            } catch (Exception e) {
                newCallback.onFail(505, "exception:" + e.getMessage());
            }
        } else {
            newCallback.onFail(502, "用户未登录");
            return;
        }
    }

    private static class InstanceHolder {
        private static CloudRecentManager instance = new CloudRecentManager();
    }

}
