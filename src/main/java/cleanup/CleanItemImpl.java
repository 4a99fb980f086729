package cleanup;

import cn.zenrevik.application.App;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtil;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.SettingUtils;
import cn.zenrevik.kwmusiccar.KwApp;

import app.module.ModuleProvider;
import glide.GlideUtils;
import manager.Managers;
import v2.StringDecoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CleanItemImpl implements CleanItem {
    private final String name;
    private long size;
    private boolean checked;
    private boolean selectable;

    private List<String> cacheKeys;
    private List<String> fileNames;
    private boolean xlogIncluded;
    private boolean appDataIncluded;
    private boolean settingsIncluded;

    static {
        StringDecoder.decode("", "");
    }

    public CleanItemImpl(String name) {
        this.name = name;
    }

    @Override
    public CleanItem setSize(long size) {
        this.size = size;
        return this;
    }

    @Override
    public boolean isSelectable() {
        return selectable;
    }

    public CleanItemImpl addCacheKeys(String... cacheKeys) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[685] >> 7) & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(cacheKeys, this, 5488);
            if (proxy.isSupported)
                return (CleanItemImpl) proxy.result;
        }
        if (this.cacheKeys == null) {
            this.cacheKeys = new ArrayList<>();
        }
        for (String key : cacheKeys) {
            size += CacheManager.getInstance().getLastModified(key);
            this.cacheKeys.add(key);
        }
        return this;
    }

    @Override
    public void clear() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[687] >> 7) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 5504).isSupported)
                return;
        }
        // file
        if (fileNames != null) {
            for (String fileName : fileNames) {
                if (Objects.equals(fileName, PathUtils.getPathById(PathUtils.DIR_MUSIC))) {
                    ModuleProvider.getListManager().deleteMusics("download.finish", ModuleProvider.getDownloadManager().getMusicList().toList());
                }
                if (Objects.equals(fileName, PathUtil.getPath(PathUtil.DIR_DOWNLOAD))) {
                    Managers.getDownloadManager().deleteAllTasks(1);
                }
                FileUtils.deletePath(fileName);
            }
        }
        // cache
        if (cacheKeys != null) {
            for (String key : cacheKeys) {
                CacheManager.getInstance().clearDirectory(key);
            }
        }
        // other
        if (xlogIncluded) {
            PathUtils.deleteXlog();
        }
        if (appDataIncluded) {
            GlideUtils.clearDiskCache(App.getContext());
        }
        if (settingsIncluded) {
            SettingUtils.clearSettings();
        }
    }

    public CleanItemImpl addFiles(int... ids) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[684] >> 7) & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(ids, this, 5480);
            if (proxy.isSupported)
                return (CleanItemImpl) proxy.result;
        }
        if (fileNames == null) {
            fileNames = new ArrayList<>();
        }
        for (int id : ids) {
            String fileName = PathUtils.getPathById(id);
            size += FileUtils.getPathSize(fileName);
            fileNames.add(fileName);
        }
        return this;
    }

    public CleanItemImpl includeAppData() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[687] >> 2) & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 5499);
            if (proxy.isSupported)
                return (CleanItemImpl) proxy.result;
        }
        appDataIncluded = true;
        size += GlideUtils.getDiskCacheSize(KwApp.getInstance());
        return this;
    }

    public CleanItemImpl includeSettings() {
        settingsIncluded = true;
        return this;
    }

    public CleanItemImpl addPaths(int... ids) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[685] >> 3) & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(ids, this, 5484);
            if (proxy.isSupported)
                return (CleanItemImpl) proxy.result;
        }
        if (fileNames == null) {
            fileNames = new ArrayList<>();
        }
        for (int id : ids) {
            String fileName = PathUtil.getPath(id);
            size += FileUtils.getPathSize(fileName);
            fileNames.add(fileName);
        }
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getSize() {
        return size;
    }

    public CleanItemImpl includeXlog() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[686] >> 5) & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 5494);
            if (proxy.isSupported)
                return (CleanItemImpl) proxy.result;
        }
        xlogIncluded = true;
        size += PathUtils.getSizeById(PathUtils.DIR_XLOG, ".xlog");
        size += PathUtils.getSizeById(PathUtils.DIR_XLOG_CACHE, ".xlog");
        return this;
    }

    public CleanItem setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
