/*
 * Static helpers that build a UserProfile from UserInfoManager's current user and judge VIP
 * status. isVipAvailable goes through isVipTimeValid, which asks getVipInfo for the cached VIP
 * data. getVipInfo hands that data out only when a profile exists and its user id equals the
 * cached one. isVipSwitchOn instead defers directly to UserInfoManager.isVip, so the two checks
 * can disagree. Each method first tests a bit in SwordSwitches.switches1 and returns the proxy
 * result when it reports support.
 */
package app.user;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.bean.VipInfo;
import cn.zenrevik.mod.userinfo.UserInfoManager;

import app.log2.AppLogger;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UserVipManager {
    private static final String TAG = "a";
    /**
     * Static and shared by all callers; while it is null, getVipInfo returns null and every VIP
     * time check is false.
     */
    private static VipInfo cachedVip;

    public static UserProfile loadUserProfile() {
        byte[] switches1 = SwordSwitches.switches1;
        UserProfile profile = null;
        if (switches1 != null && (switches1[1343] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 10746);
            if (result.isSupported) {
                return (UserProfile) result.result;
            }
        }
        // Returns null when there is no current user. Otherwise it builds a fresh profile on each
        // call, filled through its setters, so a null email becomes an empty nickname and a null
        // user name an empty display name.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo != null) {
            profile = new UserProfile();
            profile.setAvatar(userInfo.getSignature());
            profile.setNewUser(userInfo.isVerified());
            profile.setNickName(userInfo.getEmail());
            profile.setDisplayName(userInfo.getUserName());
            profile.setUserId(String.valueOf(userInfo.getBindType()));
            profile.setSessionId(userInfo.getSid());
        }
        return profile;
    }

    private static VipInfo getVipInfo() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1344] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 10758);
            if (result.isSupported) {
                return (VipInfo) result.result;
            }
        }
        UserProfile userProfile = UserVipManager.loadUserProfile();
        if (userProfile == null) {
            return null;
        }
        if (cachedVip == null) {
            return null;
        }
        // the cached VIP data only applies to the user it was loaded for
        if (!userProfile.getUserId().equals(cachedVip.getUserId())) {
            return null;
        }
        // Hands out a new VipInfo filled by setVipInfo rather than the cached object itself.
        VipInfo vipInfo = new VipInfo();
        vipInfo.setVipInfo(cachedVip);
        return vipInfo;
    }

    public static boolean isVipAvailable() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1343] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 10751);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return UserVipManager.isVipTimeValid();
    }

    public static boolean isVipSwitchOn() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1342] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 10743);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return UserInfoManager.isVip();
    }

    private static boolean isVipTimeValid() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1345] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 10761);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        VipInfo vipInfo = UserVipManager.getVipInfo();
        if (vipInfo == null) {
            return false;
        }
        long endTime = vipInfo.getEndTime();
        long timestamp = vipInfo.getTimestamp();
        boolean timeValid;
        // current time in seconds
        long now = System.currentTimeMillis() / 0x3E8;
        // A current time earlier than the timestamp counts as invalid and is logged as a warning.
        if (now >= timestamp) {
            timeValid = true;
        } else {
            timeValid = false;
        }

        if (!timeValid) {
            AppLogger.warn(TAG, "isTimeValid: " + timeValid);
        }

        // Both bounds must hold: with timestamp 100 and endTime 200, now 150 gives true, now 200
        // gives false because endTime must exceed now, and now 50 fails the first check.
        return (timeValid && endTime > now) ? true : false;
    }
}
