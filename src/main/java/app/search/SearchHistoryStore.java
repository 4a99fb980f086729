/*
 * Keeps search keywords through SearchHistoryDb, but only once init() has created a store
 * instance. Before that, getHistory returns null and add and remove do nothing. Each method first
 * checks a bit in SwordSwitches.switches1; when the bit is set and SwordProxy reports support, the
 * proxy's result is used and the method's own body is skipped. release() leaves the store in
 * place.
 */
package app.search;

import cn.zenrevik.base.util.SearchHistoryDb;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class SearchHistoryStore implements SearchHistory {
    /**
     * Null until init() runs. The history calls are static on SearchHistoryDb, so this field only
     * decides whether they run at all.
     */
    private SearchHistoryDb store = null;

    @Override
    public List<String> getHistory() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1752] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 14017);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }
        if (this.store != null) {
            return SearchHistoryDb.getHistory();
        }
        // Null, not an empty list, is what callers get before init(), so they must check for it.
        return null;
    }

    @Override
    public void add(String keyword) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1751] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(keyword, this, 14014);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        if (this.store != null) {
            SearchHistoryDb.add(keyword);
        }
    }

    @Override
    public void remove(String keyword) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1752] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(keyword, this, 14021);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        if (this.store != null) {
            SearchHistoryDb.remove(keyword);
        }
    }

    @Override
    public void init() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1750] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 14005);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        // Repeated init() calls keep the first store instance.
        if (this.store == null) {
            this.store = new SearchHistoryDb();
        }
    }

    @Override
    public void release() {}
}
