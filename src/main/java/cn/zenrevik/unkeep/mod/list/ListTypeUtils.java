package cn.zenrevik.unkeep.mod.list;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

public class ListTypeUtils {
    public static boolean isLocalType(ListType type) {
        return type == ListType.LIST_DOWNLOAD_FINISHED || type == ListType.LIST_LOCAL_ALL;
    }

    static {
        StringDecoder.decode("", "");
    }

    public static boolean isLocalList(MusicList list) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1675] >> 2 & 0x1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg((Object) list, (Object) null, 13403);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return isLocalType(list.getType());
    }
}
