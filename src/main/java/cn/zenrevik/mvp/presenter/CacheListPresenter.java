/*
 * Builds the list of cache categories for a cleanup screen, reports each one to the view as it is
 * sized, and clears the ones the user has checked. reloadCache calls onComplete and then runs
 * loadCacheItems as a NORMAL job on KwThreadPool. loadCacheItems adds each category through
 * addCacheItem, which posts a progress update first, then puts a total entry at the front and
 * posts the finished list. View calls from the worker are wrapped in EventBus subscribers whose
 * call() checks getView() first.
 */
package cn.zenrevik.mvp.presenter;

import callbacks.CacheCleanCallback;
import cleanup.CleanItem;
import cleanup.CleanItemImpl;

import cn.zenrevik.base.thread.KwThreadPool;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CacheListPresenter extends BasePresenter<CacheCleanCallback> {

    /**
     * Runs on the pool thread started by reloadCache, so every getSize call made here runs off the
     * caller's thread.
     */
    private void loadCacheItems() {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[811] >> 0) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 6489);
            if (sp.isSupported) {
                return;
            }
        }
        List<CleanItem> list = new ArrayList<>();
        addCacheItem(list, new CleanItemImpl("已下载歌曲")
                .addFiles(2));
        addCacheItem(list, new CleanItemImpl("已下载听书")
                .addPaths(19));
        addCacheItem(list, new CleanItemImpl("试听")
                .addFiles(7).addPaths(16));
        addCacheItem(list, new CleanItemImpl("图片")
                .addFiles(17)
                .addCacheKeys("ARTISTPIC_CACHE", "SMALLPIC_CACHE", "MVPIC_CACHE")
                .includeAppData());
        addCacheItem(list, new CleanItemImpl("歌词")
                .addCacheKeys("LYRICS_CACHE"));
        addCacheItem(list, new CleanItemImpl("应用缓存")
                .addFiles(31, 26)
                .addCacheKeys("SHIELD_CACHE", "QUKU_CACHE")
                .includeXlog()
                .includeSettings());

        // Sums the categories before the total entry is inserted, so the total does not count
        // itself; e.g. sizes 100, 40 and 0 give 140.
        long allSize = 0;
        for (CleanItem item : list) {
            allSize += item.getSize();
        }
        // Index 0 puts the selectable total entry ahead of every category.
        list.add(0, new CleanItemImpl("全部").setSelectable(true).setSize(allSize));
        // The finished list goes to the view through this subscriber and not straight from the
        // pool thread; the captured list is not changed after this point.
        EventBus.getInstance().cancel(new EventBus.Subscriber() {
            @Override
            public void call() {
                byte[] sr = SwordSwitches.switches1;
                if (sr != null && (((sr[807] >> 4) & 1) > 0)) {
                    SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 6461);
                    if (sp.isSupported) {
                        return;
                    }
                }
                if (getView() != null)
                    getView().onItemsLoaded(list);
            }
        });
    }


    /**
     * Posts the item's name and its size at this moment as scan progress; the view check runs
     * inside call(), so the update is dropped if no view is attached by then.
     */
    private void showItem(final CleanItem item) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[810] >> 3) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(item, this, 6484);
            if (sp.isSupported) {
                return;
            }
        }
        EventBus.getInstance().cancel(new EventBus.Subscriber() {
            @Override
            public void call() {
                byte[] sr = SwordSwitches.switches1;
                if (sr != null && (((sr[807] >> 5) & 1) > 0)) {
                    SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 6462);
                    if (sp.isSupported) {
                        return;
                    }
                }
                if (getView() != null)
                    getView().onScanProgress(item.getName(), item.getSize());
            }
        });
    }

    /**
     * Progress is posted before the item is appended, so the view hears of each category before
     * the finished list arrives.
     */
    public void addCacheItem(List<CleanItem> list, CleanItemImpl item) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[810] >> 0) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{list, item}, this, 6481);
            if (sp.isSupported) {
                return;
            }
        }
        showItem(item);
        list.add(item);
    }

    /**
     * 清除已选项的所有缓存。
     */
    public void clearChecked(List<CleanItem> list) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[810] >> 5) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(list, this, 6486);
            if (sp.isSupported) {
                return;
            }
        }
        // Checked items that already report size 0 are skipped; when nothing is cleared, no reload
        // runs and the view gets no callback.
        boolean changed = false;
        for (CleanItem item : list) {
            if (item.isChecked() && item.getSize() > 0) {
                item.clear();
                changed = true;
            }
        }

        if (changed) {
            reloadCache();
        }
    }

    /**
     * Without a view neither onComplete nor the rescan runs; with one, onComplete is called before
     * the rescan starts.
     */
    public void reloadCache() {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[809] >> 0) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 6473);
            if (sp.isSupported) {
                return;
            }
        }
        if (getView() != null) {
            getView().onComplete();
            KwThreadPool.executeWithType(KwThreadPool.JobType.NORMAL, () -> loadCacheItems());
        }
    }

}
