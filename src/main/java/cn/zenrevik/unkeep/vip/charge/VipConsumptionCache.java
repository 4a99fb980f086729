package cn.zenrevik.unkeep.vip.charge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.listener.NoOpPlayerListener;
import app.listener.NoOpResultListener;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.IoUtils;
import cn.zenrevik.base.util.JsonHelper;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StringUtils;

import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.mod.userinfo.vip.TempPayAccount;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import util.StringDecoder;

/**
 * 本类主要提供对已购歌曲的查询及缓存数据的管理
 */

public class VipConsumptionCache implements ElapsedTimer.TickListener {
    private static final String TAG = "ConsumptionQueryUtil";
    private static final String TIMESTAMP_KEY = "timestamp";
    private static final String SONGS_KEY = "songs";
    private static VipConsumptionCache instance = null;
    private String songConsumeUrl = PathUtils.getDir(10) + "songconsum/";
    private String vipOnlyConsumeUrl = PathUtils.getDir(10) + "viponlyconsum/";
    private int userId = 0;
    @NonNull
    private volatile HashSet<String> consumedSongIds = new HashSet<>();
    @NonNull
    private volatile HashSet<String> boughtSongIds = new HashSet<>();
    private ElapsedTimer timer = null;
    private long timeStamp = 0;
    /**
     * 网络监听
     */
    private NoOpResultListener networkListener = new NoOpResultListener() {
        @Override
        public void onNetworkTypeChanged(boolean isWifi, String oldNetType, String newNetType) {
            if (isWifi) {
                reloadCache();
            }
        }

        @Override
        public void onNetworkStatusChanged(boolean hasNetWork, String statusInfo, int netType) {
            clearCache();
        }
    };
    /**
     * 登录和注销监听
     */
    private NoOpPlayerListener logoutListener = new NoOpPlayerListener() {
        @Override
        public void onLogout() {
            release();
        }
    };

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    private VipConsumptionCache() {
        attachListeners();
    }

    public static synchronized VipConsumptionCache getInstance() {
        KwLegacyLog.infoLegacy(TAG, "getInstance");
        if (instance == null) {
            instance = new VipConsumptionCache();
        }
        return instance;
    }

    public void saveBoughtSongs() {
        KwThreadPool.executeWithType(KwThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                HashSet<String> set = new HashSet<>(boughtSongIds);
                writeToFile(vipOnlyConsumeUrl, set);
            }
        });
    }

    /**
     * 添加购买记录
     *
     * @param id         歌曲id
     * @param isPurchase 是否购买
     */
    public void recordSongPurchase(long id, boolean isPurchase) {
        String stringId = String.valueOf(id);
        if (isPurchase) {
            HashSet<String> tempSet = new HashSet<>(boughtSongIds);
            tempSet.add(stringId);
            boughtSongIds = tempSet;
        }
        finishQuery();
    }

    /**
     * 添加购买记录
     *
     * @param idsStr 歌曲id
     */
    public void addSongIds(String idsStr) {
        List<String> idsFromResult = parseIds(idsStr);
        if (idsFromResult != null) {
            HashSet<String> bought = new HashSet<>(boughtSongIds);
            bought.addAll(idsFromResult);
            boughtSongIds = bought;
            KwLegacyLog.infoLegacy(TAG, "添加成功,id：" + idsStr);
        } else {
            KwLegacyLog.infoLegacy(TAG, "添加失败，id:" + idsStr);
        }

    }

    @Override
    public void onTick(ElapsedTimer timer) {
        requestConsumptionInfos();
        requestBoughtSongs();
    }

    /**
     * 是否已消费
     */
    public boolean isSongConsumed(long id) {
        return containsId(id, consumedSongIds);
    }

    public void reloadCache() {
        boughtSongIds.clear();
        timeStamp = 0;

        //同步从缓存读取立即可用;
        HashSet<String> fromFile = readFromFile(songConsumeUrl);
        if (fromFile != null) {
            consumedSongIds = fromFile;
        }

        HashSet<String> fromFileSet = readFromFile(vipOnlyConsumeUrl);
        if (fromFileSet != null) {
            boughtSongIds = fromFileSet;
        }
        startTimer();
    }

    private void finishQuery() {
    }

    private void startTimer() {
        if (timer == null) {
            timer = new ElapsedTimer(this);
            timer.setListener(this);
        } else {
            timer.stop();
        }
        timer.start(1000 * 60 * 60);
        KwLegacyLog.infoLegacy(TAG, "计时器开启");
    }

    /**
     * 写入文件
     */
    private boolean writeToFile(String filePath, HashSet<String> set) {
        if (set == null) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                KwLogManager.error(TAG, "writeToFile 创建文件夹失败 dirPath ： " + filePath);
                return false;
            }
        }
        filePath = filePath + userId;
        file = new File(filePath);
        FileOutputStream outputStream = null;
        ObjectOutputStream out = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            outputStream = new FileOutputStream(filePath);
            out = new ObjectOutputStream(outputStream);
            out.writeObject(set);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            KwLogManager.error(TAG, "writeToFile 写入失败 msg ： " + e.getMessage());
            return false;
        } finally {
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(out);
        }
    }

    private void clearCache() {
        userId = 0;
        timeStamp = 0;
        consumedSongIds.clear();
        boughtSongIds.clear();
        KwLegacyLog.infoLegacy("ConsumptionQueryUtil", "缓存已清空");
        if (timer != null) {
            timer.stop();
            KwLegacyLog.infoLegacy("ConsumptionQueryUtil", "计时器停止");
        }
        finishQuery();
    }

    /**
     * ID是否存在判断
     */
    private boolean containsId(long id, HashSet<String> set) {
        boolean result = false;

        if (!((UserInfoManager.isVip() && UserInfoManager.getUserInfo() != null && UserInfoManager.getUserInfo().getUserId() == userId) || (!UserInfoManager.isVip() && userId > 0))) {
            result = false;
            KwLegacyLog.infoLegacy("ConsumptionQueryUtil", "查询失败，未登录，id:" + id);
            finishQuery();
            return result;
        }
        if (set == null) {
            return result;
        }
        try {
            result = set.contains(String.valueOf(id));
        } catch (Exception e) {

        }
        if (result) {
            KwLegacyLog.infoLegacy("ConsumptionQueryUtil", "查询成功，id:" + id);
        } else {
            KwLegacyLog.infoLegacy("ConsumptionQueryUtil", "查询失败，id:" + id);
        }
        finishQuery();
        return result;
    }

    /**
     * 添加消息处理回调
     */
    private void attachListeners() {
        KwLegacyLog.infoLegacy("ConsumptionQueryUtil", "attachMessage");
        reloadCache();
        MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, networkListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.primaryType, logoutListener);

    }

    /**
     * 字符串解析为ID列表
     *
     * @param idsStr 字符串
     */
    private List<String> parseIds(String idsStr) {
        List<String> iDs = null;
        if (idsStr == null) {
            return iDs;
        }
        int length = idsStr.length();
        if (length < 2) {
            return iDs;
        }
        String subStr = idsStr.substring(1, length - 1);
        String[] split = subStr.split(",");
        iDs = Arrays.asList(split);
        return iDs;
    }

    /**
     * 解析网络返回的数据，返回ID列表
     */
    private List<String> parseResponse(Map<String, String> resultsMap, String url) {
        //查询过程中用户已经发生变更
        if (!url.contains("" + userId)) {
            KwLegacyLog.infoLegacy(TAG,"请求与当前用户不一致，id："+userId+"  url:"+url);
            return null;
        }
        List<String> iDs = null;
        String songs = resultsMap.get(SONGS_KEY);
        iDs = parseIds(songs);

        if (iDs != null) {
            KwLegacyLog.infoLegacy("ConsumptionQueryUtil", "数据解析成功");
        } else {
            KwLegacyLog.infoLegacy("ConsumptionQueryUtil", "数据解析失败");
            return null;
        }

        String timeStampStr = resultsMap.get(TIMESTAMP_KEY);
        if (TextUtils.isEmpty(timeStampStr)) {
            KwLegacyLog.infoLegacy("ConsumptionQueryUtil", "时间戳为空");
        } else {
            timeStamp = StringUtils.toLong(timeStampStr == null ? "0" : timeStampStr);
            MusicChargeConstant.serverTimeMillis = timeStamp * 1000L;
            KwLegacyLog.infoLegacy("ConsumptionQueryUtil", "timeStamp:" + timeStamp);
        }
        return iDs;
    }

    /**
     * 读取文件中数据
     */
    private HashSet<String> readFromFile(String filePath) {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        if (userId <= 0) {
            userId = TempPayAccount.getTempUserId();
        }
        if (userId <= 0) {
            return null;
        }

        HashSet<String> res = null;
        filePath = filePath + userId;
        FileInputStream inputStream = null;
        ObjectInputStream in = null;
        try {
            inputStream = new FileInputStream(filePath);
            in = new ObjectInputStream(inputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!HashSet.class.getName().equals(name) && !String.class.getName().equals(name)) {
                        throw new InvalidClassException(name, "unexpected class in cache file");
                    }
                    return super.resolveClass(desc);
                }
            };
            res = (HashSet<String>) in.readObject();
            KwLogManager.infoPlain("ConsumptionQueryUtil", "缓存载入成功");
        } catch (Exception e) {
            KwLogManager.infoPlain("ConsumptionQueryUtil", "缓存载入失败");
            return null;
        } finally {
            finishQuery();
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(inputStream);
        }
        return res;
    }

    /**
     * 释放
     */
    private void release() {
        KwLegacyLog.infoLegacy(TAG, "release");
        clearCache();
        MessageDispatcher.getInstance().removeTypedListener(MessageType.fallbackType, networkListener);
        MessageDispatcher.getInstance().removeTypedListener(MessageType.primaryType, logoutListener);
    }

    /**
     * 请求购买歌曲
     */
    private void requestBoughtSongs() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        if (userId <= 0) {
            userId = TempPayAccount.getTempUserId();
        }
        if (userId <= 0) {
            return;
        }
        final String url = NativeApi.getBoughtSongUrl(timeStamp);
        KwLegacyLog.infoLegacy("ConsumptionQueryUtil", "URL:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                HttpSession session = new HttpSession();
                session.setTimeout(10000L);
                HttpResult result = session.get(url);
                if (result.isOk()) {
                    String buf = result.getDataString();
                    if (!TextUtils.isEmpty(buf)) {
                        Map<String, String> mBoughtSongByVipResultMap = JsonHelper.jsonToMap(buf);

                        if (mBoughtSongByVipResultMap == null) {
                            KwLogManager.error("ConsumptionQueryUtil", "requestBoughtSongByVipInfos mBoughtSongByVipResultMap is null ");
                        } else {
                            List<String> parsedContent = parseResponse(mBoughtSongByVipResultMap, url);
                            if (parsedContent != null) {

                                //时间戳清零意味着是全量更新,需要清空以前数据并更新
                                if (timeStamp == 0) {
                                    boughtSongIds = new HashSet<>();
                                }
                                HashSet<String> bought = new HashSet<>(boughtSongIds);
                                bought.addAll(parsedContent);
                                boughtSongIds = bought;

                                writeToFile(vipOnlyConsumeUrl, bought);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * 根据用户ID查询已购歌曲信息
     */
    private void requestConsumptionInfos() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        if (userId <= 0) {
            userId = TempPayAccount.getTempUserId();
        }
        if (userId <= 0) {
            return;
        }
        final String url = NativeApi.getConsumptionUrl(timeStamp);
        KwLegacyLog.infoLegacy("ConsumptionQueryUtil", "URL:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                HttpSession session = new HttpSession();
                HttpResult result = session.get(url);
                String buf = null;
                if (result.isOk()) {
                    buf = result.getDataString();
                    if (!TextUtils.isEmpty(buf)) {
                        Map<String, String> mResultMap = JsonHelper.jsonToMap(buf);
                        if (mResultMap == null) {
                            KwLogManager.error("ConsumptionQueryUtil", "requestComsumptionInfos mResultMap is null ");
                        } else {
                            List<String> parsedContent = parseResponse(mResultMap, url);
                            if (parsedContent != null) {

                                //时间戳清零意味着是全量更新,需要清空以前数据并更新
                                if (timeStamp == 0) {
                                    consumedSongIds = new HashSet<>();
                                }
                                HashSet<String> added = new HashSet<>(consumedSongIds);
                                added.addAll(parsedContent);
                                consumedSongIds = added;
                                writeToFile(songConsumeUrl, added);
                            }
                        }
                    }
                }
            }
        });
    }
}
