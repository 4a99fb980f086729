/*
 * Decides whether a strong-login prompt should show at startup, allowing a set number of shows in
 * each cycle of days. The constructor restores frequency, cycle length, config version, cycle
 * start and remaining shows from the "stronglogin" config store. updateConfig replaces them when a
 * new server version arrives, and reset rechecks the cycle against the device clock. Both then go
 * through applySlConfig, which refills the cycle if it is due, marks the config loaded and calls
 * notifyCallback. checkStartupNeedLogin parks a listener that notifyCallback answers once the
 * config has loaded.
 */
package cn.zenrevik.mod.stronglogin;

import cn.zenrevik.base.bean.MediaInfo2;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class StartupStrongLogin implements StrongLoginStrategy {
    private static final String TAG = "StartupStrongLogin";
    /**
     * The pending listener, cleared after each answer so that it is answered only once.
     */
    private LoginStateListener callback;
    private int startupFrequency;
    private int startupCycle;
    private long startupTimestamp;
    /**
     * Shows left in the current cycle; set back to startupFrequency whenever a cycle starts.
     */
    private int remainingShows;
    /**
     * Stays false until applySlConfig has run, so a listener registered earlier is held until
     * then.
     */
    private boolean configLoaded;
    /**
     * Day-start millis of the current cycle, persisted as sl_startup_cycle_start.
     */
    private long cycleStartTime;

    public StartupStrongLogin() {
        startupTimestamp = ConfigManager2.getLong("stronglogin", "sl_conf_startup_timestamp", 0L);
        startupFrequency = ConfigManager2.getInt("stronglogin", "sl_conf_startup_frequency", 0);
        startupCycle = ConfigManager2.getInt("stronglogin", "sl_conf_startup_cycle", 0);
        cycleStartTime = ConfigManager2.getLong("stronglogin", "sl_startup_cycle_start", 0L);
        remainingShows = ConfigManager2.getInt("stronglogin", "sl_startup_remaining", 0);
    }

    /**
     * Answers the pending listener. VIP users, a frequency of 0 and a login in progress all get
     * false. Otherwise the answer is true only while shows remain, and the persisted count drops
     * by one. If the config has not loaded, the listener is kept so that applySlConfig answers it
     * later. The VIP check comes first, so VIP users are answered at once even before the config
     * loads.
     */
    private void notifyCallback() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1460] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 11688).isSupported) {
            return;
        }
        if (callback == null) {
            return;
        }
        if (UserInfoManager.isVip()) {
            callback.onStateChanged(false);
            callback = null;
            return;
        }
        if (!configLoaded) {
            return;
        }
        if (startupFrequency == 0) {
            callback.onStateChanged(false);
            callback = null;
            return;
        }
        if (UserManagerProvider.getInstance().isLoggingIn()) {
            callback.onStateChanged(false);
            callback = null;
            return;
        }
        if (remainingShows > 0) {
            ConfigManager2.putInt("stronglogin", "sl_startup_remaining", remainingShows - 1, false);
            callback.onStateChanged(true);
        } else {
            callback.onStateChanged(false);
        }
        callback = null;
    }

    /**
     * Starts a new cycle once the stored one has run its length. For example, with startupCycle 7,
     * a cycle start of day D and a current day of D+7 give a gap of 7*86400000, which meets the
     * limit. cycleStartTime then becomes D+7 and remainingShows becomes startupFrequency. With
     * startupCycle 0, any call at or after the cycle start refills the shows. Passing -1 uses the
     * device clock and skips the check for a cycle start lying ahead.
     */
    private void applySlConfig(long timestamp) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1460] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(timestamp, this, 11681).isSupported) {
            return;
        }
        KwLogManager.info(TAG, "onSlConfig fetched " + timestamp);
        long currentTime;
        // A frequency of 0 turns the prompt off, so the cycle bookkeeping is skipped.
        if (startupFrequency == 0) {
            configLoaded = true;
            notifyCallback();
            return;
        }
        if (timestamp == -1L) {
            // Both branches round to the start of the day, so cycle gaps are counted in whole
            // days.
            currentTime = KwDate.getDayStartMillis(System.currentTimeMillis());
        } else {
            currentTime = KwDate.getDayStartMillis(timestamp);
            // stored cycle start lies more than a day ahead: restart the cycle
            if (cycleStartTime - currentTime >= 86400000L) {
                KwLogManager.info(TAG, "cycle start time " + cycleStartTime + ", current time " + currentTime);
                cycleStartTime = currentTime;
                ConfigManager2.putLong("stronglogin", "sl_startup_cycle_start", cycleStartTime, false);
                remainingShows = startupFrequency;
                ConfigManager2.putInt("stronglogin", "sl_startup_remaining", remainingShows, false);
            }
        }
        if (currentTime - cycleStartTime >= (long) startupCycle * 86400000L) {
            cycleStartTime = currentTime;
            ConfigManager2.putLong("stronglogin", "sl_startup_cycle_start", cycleStartTime, false);
            remainingShows = startupFrequency;
            ConfigManager2.putInt("stronglogin", "sl_startup_remaining", remainingShows, false);
        }
        configLoaded = true;
        notifyCallback();
    }

    @Override
    public void reset() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1459] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 11676).isSupported) {
            return;
        }
        applySlConfig(-1L);
    }

    @Override
    public void updateConfig(MediaInfo2 info2) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1459] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(info2, this, 11675).isSupported) {
            return;
        }
        // updateTime acts as the config version here. A changed value replaces frequency and cycle,
        // restarts the cycle at the server's day (curTime) and refills the shows. An unchanged value keeps
        // the persisted progress.
        if (info2.updateTime != startupTimestamp) {
            startupFrequency = info2.num;
            ConfigManager2.putInt("stronglogin", "sl_conf_startup_frequency", startupFrequency, false);
            startupCycle = info2.cycle;
            ConfigManager2.putInt("stronglogin", "sl_conf_startup_cycle", startupCycle, false);
            cycleStartTime = KwDate.getDayStartMillis(info2.curTime);
            ConfigManager2.putLong("stronglogin", "sl_startup_cycle_start", cycleStartTime, false);
            remainingShows = startupFrequency;
            ConfigManager2.putInt("stronglogin", "sl_startup_remaining", remainingShows, false);
            startupTimestamp = info2.updateTime;
            ConfigManager2.putLong("stronglogin", "sl_conf_startup_timestamp", startupTimestamp, false);
        }
        applySlConfig(info2.curTime);
    }

    /**
     * Stores the listener, replacing any that is still pending, and tries to answer it straight
     * away.
     */
    public void checkStartupNeedLogin(LoginStateListener listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1459] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 11679).isSupported) {
            return;
        }
        KwLogManager.info(TAG, "isStartupNeedLogin");
        callback = listener;
        notifyCallback();
    }

    @Override
    public int getType() {
        // StrongLoginManager compares this value with the type field of each server config entry.
        return 2;
    }
}
