package app.metrics;

import android.os.SystemClock;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

public class StartLogRecorder {

    private static final String TAG = "StartLogRecorder";
    private long startInitTime;

    private long startShowTime;

    private long endInitTime;

    private long endShowTime;

    public String recorderName;

    // Strings are decoded when the class loads; the results are not kept.
    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public StartLogRecorder(String recorderName) {
        this.recorderName = recorderName;
    }

    public long getInitDuration() {
        long start = this.startInitTime;
        if (start != 0) {
            long end = this.endInitTime;
            if (end != 0 && end > start) {
                return end - start;
            }
        }
        return 0L;
    }

    public long getShowDuration() {
        long end = this.endShowTime;
        long start = this.startShowTime;
        if (end <= start || start <= 0) {
            return 0L;
        }
        return end - start;
    }

    public boolean isShown() {
        return this.startShowTime > 0;
    }

    public void startAdInit() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[702] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5621).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, this.recorderName + " startAdInit");
        this.startInitTime = SystemClock.elapsedRealtime();
    }

    public void endAdInit() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[703] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5628).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, this.recorderName + " endAdInit");
        this.endInitTime = SystemClock.elapsedRealtime();
    }

    public void startAdShow() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[703] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5632).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, this.recorderName + " startAdShow");
        this.startShowTime = SystemClock.elapsedRealtime();
    }

    public void endAdShow() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[704] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5634).isSupported) {
            return;
        }
        this.endShowTime = SystemClock.elapsedRealtime();
        KwLogManager.infoPlain(TAG, this.recorderName + " endAdShow " + (this.endShowTime - this.startShowTime));
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[705] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 5642);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.recorderName + " initTime:" + getInitDuration() + " showed: " + isShown() + " showTime" + getShowDuration() + " ";
    }
}
