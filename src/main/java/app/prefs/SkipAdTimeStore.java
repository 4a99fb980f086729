/*
 * Keeps the start and end times of a section to skip, either per track or as one global pair. A
 * per-track mode is stored as an int in the default preferences, keyed by the bare track id. Times
 * live in the "SkipAdTimeSp" file. Mode 0 reads that track's own keys, mode 1 reads the shared
 * "globle_skip_start_time" and "globle_skip_end_time" keys, and any other mode yields 0. Every
 * method first offers its call to SwordProxy under a switch bit and falls back to the local logic
 * when the proxy does not handle it.
 */
package app.prefs;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SkipAdTimeStore {
    private static SkipAdTimeStore instance;
    /**
     * Builds the end-time key: track 42 stores its start under "42" and its end under "42_end".
     */
    private static String endSuffix = "_end";

    private SkipAdTimeStore() {
    }

    public static SkipAdTimeStore getInstance() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1206] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 9653);
            if (result.isSupported) {
                return (SkipAdTimeStore) result.result;
            }
        }
        // Created lazily without a lock on first call.
        if (instance == null) {
            instance = new SkipAdTimeStore();
        }
        return instance;
    }

    private int loadMode(long musicRid) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1206] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(musicRid, this, 9655);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A default of 1 means a track with no stored mode reads the global times.
        return PreferenceStore.getIntPref("" + musicRid, 1);
    }

    private void saveMode(long musicRid, int mode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1207] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{musicRid, mode}, this, 9658).isSupported) {
            return;
        }
        PreferenceStore.putIntPref("" + musicRid, mode);
    }

    public long getSkipStartTime(long musicRid) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1207] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(musicRid, this, 9662);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long startTime = 0;
        int mode = loadMode(musicRid);
        // Example: after saveSkipAdTime(0, 42, 15000, 30000), loadMode(42) returns 0, so this
        // reads key "42" and returns 15000.
        if (mode == 0) {
            startTime = PreferenceStore.getLongPref("SkipAdTimeSp", "" + musicRid, 0);
        } else if (mode == 1) {
            startTime = PreferenceStore.getLongPref("SkipAdTimeSp", "globle_skip_start_time", 0);
        }
        return startTime;
    }

    public long getSkipEndTime(long musicRid) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1208] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(musicRid, this, 9670);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Stays 0 unless the mode is 0 or 1.
        long endTime = 0;
        int mode = loadMode(musicRid);
        if (mode == 0) {
            endTime = PreferenceStore.getLongPref("SkipAdTimeSp", musicRid + endSuffix, 0);
        } else if (mode == 1) {
            endTime = PreferenceStore.getLongPref("SkipAdTimeSp", "globle_skip_end_time", 0);
        }
        return endTime;
    }

    public void saveSkipAdTime(int mode, long musicRid, long startSeekTime, long endSeekTime) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1208] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{mode, musicRid, startSeekTime, endSeekTime}, this, 9672).isSupported) {
            return;
        }
        // Only positive ids get a stored mode; for other ids, loadMode keeps returning whatever
        // was stored before, or 1.
        if (musicRid > 0) {
            saveMode(musicRid, mode);
        }
        // Written on every call, whatever the id, into the default preferences, though nothing in
        // this class reads it back.
        PreferenceStore.putIntPref("skipAdTimeApplyMode", mode);
        if (mode == 0) {
            PreferenceStore.putLongPref("SkipAdTimeSp", "" + musicRid, startSeekTime);
            PreferenceStore.putLongPref("SkipAdTimeSp", musicRid + endSuffix, endSeekTime);
        } else if (mode == 1) {
            // Clearing first deletes every per-track start and end time in the file. Per-track
            // modes in the default preferences remain, so a track still set to 0 afterwards reads
            // 0 from the emptied file.
            PreferenceStore.clearPreferences("SkipAdTimeSp");
            PreferenceStore.putLongPref("SkipAdTimeSp", "globle_skip_start_time", startSeekTime);
            PreferenceStore.putLongPref("SkipAdTimeSp", "globle_skip_end_time", endSeekTime);
        }
    }

}
