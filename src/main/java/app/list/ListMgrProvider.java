package app.list;

import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.unkeep.mod.list.MusicListManagerImpl;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ListMgrProvider {
    private static IListMgr listMgr;

    public static IListMgr getListMgr() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1386] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 11094);
            if (result.isSupported) {
                return (IListMgr) result.result;
            }
        }
        if (listMgr == null) {
            listMgr = new MusicListManagerImpl();
            listMgr.init();
        }
        return listMgr;
    }
}
