package cn.zenrevik.unkeep.mod.userinfo.vip;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.listener.NoOpPlayerListener;
import app.listener.NoOpResultListener;
import app.observer.VipInfoObserver;
import app.play.VipUserListener;
import app.prefs2.MultiProcessPrefs;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;
import cn.zenrevik.unkeep.vip.task.VipInfoGetTask;

import java.util.List;

import util.StringDecoder;

public class VipMgrImpl implements VipMgr, ElapsedTimer.TickListener {

    private static final String TAG;

    static {
        StringDecoder.decode("", "");
        TAG = "VipMgrImpl";
    }

    private List<VipUserInfo> vipUserInfos;
    //仅起缓存作用
    private List<VipUserInfo> cachedVipUserInfos;


    private int timerCount = 1;
    private ElapsedTimer refreshTimer = null;

    public VipMgrImpl() {
        refreshTimer = new ElapsedTimer(this);
    }

    private NoOpPlayerListener networkObserver = new NoOpPlayerListener() {
        @Override
        public void IAppObserver_NetworkStateChanged(boolean isConnected, boolean isWifi) {
            super.IAppObserver_NetworkStateChanged(isConnected, isWifi);
            KwLegacyLog.traceLegacy(TAG, "IAppObserver_NetworkStateChanged 刷新vip信息: " + isConnected);
            if (isConnected) {
                loadVipUserInfos();
            }

            if (refreshTimer != null) {
                refreshTimer.start(300000);
            }
        }
    };

    private NoOpResultListener userInfoObserver = new NoOpResultListener() {


        @Override
        public void IUserInfoMgrObserver_OnUserStatusChange(boolean isLogin, String type) {
            super.IUserInfoMgrObserver_OnUserStatusChange(isLogin, type);
            KwLegacyLog.traceLegacy(TAG, ("IUserInfoMgrObserver_OnUserStatusChange 刷新vip信息"));
            loadVipUserInfos();
            if (refreshTimer != null) {
                refreshTimer.start(300000);
            }
        }

        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean result, String sid, String uid) {
            super.IUserInfoMgrObserver_OnLogin(result, sid, uid);
            KwLegacyLog.traceLegacy(TAG, ("IUserInfoMgrObserver_OnLogin 刷新vip信息"));
            loadVipUserInfos();
            if (refreshTimer != null) {
                refreshTimer.start(300000);
            }
        }
    };

    private VipCheckResult findCarPlayVip(List<VipUserInfo> resultUserInfos) {
        if (resultUserInfos == null || resultUserInfos.size() < 1) {
            return new VipCheckResult(false, null);
        }

        for (VipUserInfo info : resultUserInfos) {
            if (info != null && info.userName.equals("vip")
                    && "CARPLAY_VIP".equals(info.nickName) && info.isValid()) {
                return new VipCheckResult(true, info);
            }
        }
        return new VipCheckResult(false, null);
    }

    private VipCheckResult findSuperVip(List<VipUserInfo> resultUserInfos) {
        if (resultUserInfos == null || resultUserInfos.size() < 1) {
            return new VipCheckResult(false, null);
        }

        for (VipUserInfo info : resultUserInfos) {
            if (info != null && info.userName.equals("vip")
                    && "CATEGRAY_SUPER_VIP".equals(info.nickName) && info.isValid()) {
                return new VipCheckResult(true, info);
            }
        }
        return new VipCheckResult(false, null);
    }

    private VipCheckResult findLuxuryVip(List<VipUserInfo> resultUserInfos) {
        if (resultUserInfos == null || resultUserInfos.size() < 1) {
            return new VipCheckResult(false, null);
        }

        for (VipUserInfo info : resultUserInfos) {
            if (info != null && info.userName.equals("vip")
                    && "CATEGRAY_VIP_LUXURY".equals(info.nickName) && info.isValid()) {
                return new VipCheckResult(true, info);
            }
        }
        return new VipCheckResult(false, null);
    }

    private VipCheckResult findNormalVip(List<VipUserInfo> resultUserInfos) {
        if (resultUserInfos == null || resultUserInfos.size() < 1) {
            return new VipCheckResult(false, null);
        }

        for (VipUserInfo info : resultUserInfos) {
            //userName 可能为 null
            if (null != info.userName && info.userName.equals("vip") && info.isValid()) {
                return new VipCheckResult(true, info);
            }
        }
        return new VipCheckResult(false, null);
    }

    private void reportVipError(final int errorCode, final String errorMsg) {
        MessageDispatcher.getInstance().addDefaultListener(MessageType.vipInfoType, new MessageDispatcher.TypedListener<VipInfoObserver>() {
            @Override
            public void call() {
                observer.onVipInfoError(errorCode, errorMsg);
            }
        });
    }

    private void dispatchVipUserInfos(final List<VipUserInfo> vipUserInfos) {
        MessageDispatcher.getInstance().addDefaultListener(MessageType.vipInfoType, new MessageDispatcher.TypedListener<VipInfoObserver>() {
            @Override
            public void call() {
                ((VipInfoObserver) observer).onVipInfoLoaded(vipUserInfos);
            }
        });
    }

    @Override
    public List<VipUserInfo> getVipUserInfos() {
        return vipUserInfos;
    }

    @Override
    public void setVipUserInfos(List<VipUserInfo> vipUserInfos) {
        this.vipUserInfos = vipUserInfos;
    }

    @Override
    public void init() {
        MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, userInfoObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.primaryType, networkObserver);

        loadVipUserInfos();
    }

    @Override
    public List<VipUserInfo> getCachedVipUserInfos() {
        return cachedVipUserInfos;
    }

    @Override
    public void setCachedVipUserInfos(List<VipUserInfo> vipUserInfos) {
        this.cachedVipUserInfos = vipUserInfos;
    }

    @Override
    public void onTick(ElapsedTimer timer) {
        boolean isConnected = NetworkStateUtil.isAvailable();

        KwLegacyLog.traceLegacy(TAG, "onTimer: " + isConnected);

        if (timerCount++ >= 1) {
            timerCount = 0;
            KwLegacyLog.traceLegacy(TAG, ("刷新vip信息"));
            loadVipUserInfos();
        }

    }

    @Override
    public void release() {
        MessageDispatcher.getInstance().removeListener(MessageType.fallbackType, userInfoObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.primaryType, networkObserver);

        if (refreshTimer != null) {
            refreshTimer.stop();
        }
    }

    @Override
    public void loadVipUserInfos() {

        KwLogManager.infoPlain("IVipMgr", "loadVipUserInfos invoked");

        if (!NetworkStateUtil.isAvailable()) {

            KwLogManager.infoPlain("IVipMgr", "loadVipUserInfos net work error");

            reportVipError(2, "net work error");

            return;
        }

        String curUid = "";
        String curSid = "";
        String assistUid = "";
        String assistSid = "";

        int virtualUserType = UserManagerProvider.getInstance().getUserType();

        if (virtualUserType != UserInfo.cachedVipType) {

            UserInfo userInfo = UserManagerProvider.getInstance().getUserInfo();
            if (userInfo != null) {
                curUid = String.valueOf(userInfo.getBindType());
                curSid = userInfo.getSid();
            }

        } else {

            UserInfo tmpUserInfo = TempPayAccount.getTempUserInfo();
            if (tmpUserInfo != null) {
                assistUid = String.valueOf(tmpUserInfo.getBindType());
                assistSid = tmpUserInfo.getSid();
            }

        }

        if (TextUtils.isEmpty(curUid) && TextUtils.isEmpty(assistUid)) {
            return;
        }

        boolean isTemp = TempPayAccount.getTempUserInfo()!=null && !UserInfoManager.isVip();

        KwLegacyLog.infoLegacy(TAG,"IVipMgr:"+isTemp);

        VipInfoGetTask vipTask = new VipInfoGetTask(curUid, curSid, assistUid, assistSid, new VipUserListener() {

            @Override
            public void onVipUsersLoaded(List<VipUserInfo> resultUserInfos) {

                if(resultUserInfos==null) return;

                VipMgrHolder.getInstance().setVipUserInfos(resultUserInfos);
                final VipCheckResult carPlayCheckResult = findCarPlayVip(resultUserInfos);
                final VipCheckResult superVipCheckResult = findSuperVip(resultUserInfos);
                final VipCheckResult luxuryVipCheckResult = findLuxuryVip(resultUserInfos);

                final VipCheckResult normalCheckResult = findNormalVip(resultUserInfos);

                if(isTemp){
                    if(carPlayCheckResult.isVip){
                        TempPayAccount.setTempBinding(true);
                    }
                }

                MultiProcessPrefs.putBoolean("vip", "key_is_vip", normalCheckResult.isVip, false);

                MultiProcessPrefs.putBoolean("vip", "key_is_car_vip", carPlayCheckResult.isVip, false);

                MultiProcessPrefs.putBoolean("vip", "key_is_super_vip", superVipCheckResult.isVip, false);
                MultiProcessPrefs.putBoolean("vip", "key_is_luxury_vip", luxuryVipCheckResult.isVip, false);

                MultiProcessPrefs.putLong("vip", "key_vip_end_time", normalCheckResult.getEndTime(), false);

                dispatchVipUserInfos(resultUserInfos);

            }

            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onLoadFinished() {
                reportVipError(3, "vip info get faild");
                KwLegacyLog.errorLegacy("VipMgrImpl", "vip info get faild");
            }

        });
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, vipTask);

    }


    static class VipCheckResult {

        final boolean isVip;

        @Nullable
        final VipUserInfo vipInfo;

        private VipCheckResult(boolean isVip, @Nullable VipUserInfo vipInfo) {
            this.isVip = isVip;
            this.vipInfo = vipInfo;
        }

        public long getEndTime() {

            if (vipInfo == null) {
                return 0;
            }

            return vipInfo.userId;
        }

    }

}
