/*
 * Holds scan settings: directories to include and exclude, names to ignore, and flags and
 * thresholds for file size and duration. Fields are protected, so subclasses or classes in the
 * same package set most of them. Only forceRescan and fastScan have public setters.
 */
package app.scan;

import java.util.ArrayList;
import java.util.Collection;

public class ScanConfig {
    /**
     * Getters return these live collections, not copies, so callers can add directories through
     * them.
     */
    protected Collection<String> includeDirs = new ArrayList<String>();
    protected Collection<String> excludeDirs = new ArrayList<String>();
    protected Collection<String> ignoredNames = new ArrayList<String>();

    protected boolean scanEnabled = true;
    protected boolean fastScan = true;
    /**
     * 100 * 1024 = 102400.
     */
    protected int minFileSize = 100 * 1024;
    protected boolean forceRescan = false;
    protected int minDuration = 60;

    public Collection<String> getIncludeDirs() {
        return includeDirs;
    }

    public Collection<String> getExcludeDirs() {
        return excludeDirs;
    }

    public int getMinFileSize() {
        return minFileSize;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public Collection<String> getIgnoredNames() {
        return ignoredNames;
    }

    public boolean isForceRescan() {
        return forceRescan;
    }

    public boolean isScanEnabled() {
        return scanEnabled;
    }

    public boolean isFastScan() {
        return fastScan;
    }

    public void setForceRescan(boolean forceRescan) {
        this.forceRescan = forceRescan;
    }

    public void setFastScan(boolean fastScan) {
        this.fastScan = fastScan;
    }
}
