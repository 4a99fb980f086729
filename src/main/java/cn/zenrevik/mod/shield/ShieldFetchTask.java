/*
 * Loads the shield XML for the current manual flag as a queued task, first from the cache and
 * then, when needed, from the network. execute builds two URLs with AdUrlUtils: one to download
 * from and one used as the cache key. It reads the cached bytes through readCache and applies them
 * at once if present. readCache also sets useCache, which execute reads straight afterwards to
 * decide whether to download; a fresh download is applied too and stored under the same cache key.
 * Applying means parsing with ShieldParser and handing the resulting map to the shield manager
 * inside a task given to MessageDispatcher.
 */
package cn.zenrevik.mod.shield;

import android.text.TextUtils;

import app.ad.AdUrlUtils;
import app.base2.MessageDispatcher;
import app.module.ModuleRegistry;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.util.NetworkStateUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShieldFetchTask extends MessageDispatcher.MessageTask {
    public static final String CACHE_KEY = "SHIELD_CACHE";
    private boolean manual;
    private boolean useCache = false;

    public ShieldFetchTask(boolean manual) {
        this.manual = manual;
    }

    /**
     * Returns the cached bytes for the URL, even when expired. It sets useCache to true only when
     * the entry is expired and the network is connected and not disabled, so with no network an
     * expired copy is still used and no download follows.
     */
    private byte[] readCache(String url) {
        byte[] switches = SwordSwitches.switches1;
        // When this switch bit is set and SwordProxy reports the call as supported, the proxied
        // result is returned in place of the method body.
        if (switches != null && ((switches[761] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(url, this, 6096);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        boolean isExpired = CacheManager.getInstance().isExpired(CACHE_KEY, url);
        boolean noNetwork = true;
        if (NetworkStateUtil.isConnected() && !NetworkStateUtil.isNetworkDisabled()) {
            noNetwork = false;
        }
        if (!isExpired || noNetwork) {
            this.useCache = false;
        } else {
            this.useCache = true;
        }
        return CacheManager.getInstance().getBytes(CACHE_KEY, url);
    }

    private void applyShieldXml(byte[] content) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[761] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(content, this, 6092);
            if (result.isSupported) {
                return;
            }
        }
        final ShieldXmlHandler parse = ShieldParser.parse(content);
        // A failed parse, or XML with no item element, yields no map, so nothing is handed to the
        // manager.
        if (parse == null || parse.adShowMap == null) {
            return;
        }
        // parse is final so the anonymous task can still read its map whenever the dispatcher runs
        // it.
        MessageDispatcher.getInstance().clearMessages(new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && ((innerSwitches[758] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6070).isSupported) {
                    return;
                }
                ModuleRegistry.getShieldManager().setAdShowMap(parse.adShowMap);
            }
        });
    }

    @Override
    public void execute() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[760] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6084).isSupported) {
            return;
        }
        // The first argument true builds the download URL and false builds the cache key, so both
        // must be non-empty before anything is read.
        String shieldInfoUrl = AdUrlUtils.buildShieldInfoUrl(true, this.manual);
        String cacheUrl = AdUrlUtils.buildShieldInfoUrl(false, this.manual);
        if (TextUtils.isEmpty(shieldInfoUrl) || TextUtils.isEmpty(cacheUrl)) {
            return;
        }
        KwLegacyLog.infoLegacy("ShieldInfo", "ShieldInfo xml Url:" + shieldInfoUrl);
        byte[] cached = readCache(cacheUrl);
        // Cached bytes are applied right away, even when expired, so a stale map is in place
        // before any download finishes.
        if ((cached == null ? 0 : 1) != 0) {
            applyShieldXml(cached);
        }
        // Downloads when nothing is cached or when the cached entry is expired while online; a
        // fresh cache hit leaves useCache false and skips the network.
        if (cached == null || this.useCache) {
            HttpSession session = new HttpSession();
            session.setTimeout(10000L);
            byte[] downloaded = session.download(shieldInfoUrl);
            // Responses shorter than two bytes are dropped and not cached; a null download goes to
            // applyShieldXml, where the parser returns null and nothing changes.
            if (downloaded != null && downloaded.length < 2) {
                downloaded = null;
            } else {
                applyShieldXml(downloaded);
            }
            if (downloaded != null) {
                // The fresh bytes replace the cache entry under cacheUrl, so the next readCache
                // finds them.
                CacheManager.getInstance().saveBytes(CACHE_KEY, 3600, 2, cacheUrl, downloaded);
            }
        }
    }
}
