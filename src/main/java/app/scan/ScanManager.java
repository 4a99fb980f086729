/*
 * Adapts a single lazily created FileScanner behind a process-wide ScanManager singleton, exposing
 * listener registration, scanning and a running check. Both the instance and its scanner are
 * created on first use under one shared lock. Every public method first tests one bit of
 * SwordSwitches.switches1; when it is set and SwordProxy reports the call supported, the proxy's
 * result or an early return replaces the local body. Otherwise the call falls through to the
 * scanner, and scanFiles routes through scan, so scan's own proxy check also applies to it.
 */
package app.scan;

import cn.zenrevik.unkeep.mod.scan.FileScanner;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import scan.ScanListener;

/**
 * 本地扫描适配层，屏蔽底层 FileScanner，对外提供 scan/isRunning/setListener。
 */
public class ScanManager {
    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed instance
     * published by another thread.
     */
    private static volatile ScanManager instance;
    private FileScanner scanner;
    /**
     * One lock object guards creation of both the singleton and its scanner.
     */
    private static Object lock = new Object();

    public static ScanManager getInstance() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1451] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 11616);
            if (result.isSupported) {
                return (ScanManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ScanManager();
                }
            }
        }
        return instance;
    }

    /**
     * The scanner is built on first use, so a listener set before the first scan lands on the same
     * scanner that later runs the scan.
     */
    private FileScanner getScanner() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1452] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11620);
            if (result.isSupported) {
                return (FileScanner) result.result;
            }
        }
        if (scanner == null) {
            synchronized (lock) {
                if (scanner == null) {
                    scanner = new FileScanner();
                }
            }
        }
        return scanner;
    }

    public void setListener(ScanListener listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1455] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 11641).isSupported) {
            return;
        }
        getScanner().setListener(listener);
    }

    /**
     * Returns whatever FileScanner.scan reports for these directories and settings.
     */
    public boolean scan(List<String> directories, ScanConfig config) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1453] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{directories, config}, this, 11632);
            if (result.isSupported) {
                // The cast unboxes, so a supported proxy must return a non-null Boolean.
                return (Boolean) result.result;
            }
        }
        return getScanner().scan(directories, config);
    }

    public boolean scanFiles(List<String> paths, ScanConfig config) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1453] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{paths, config}, this, 11626);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The paths are passed on as the directories argument of scan, with the same config.
        return scan(paths, config);
    }

    public boolean isRunning() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1454] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11636);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getScanner().cancelScan();
    }

    public void refreshStatus() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1453] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 11629).isSupported) {
            return;
        }
        isRunning();
    }
}
