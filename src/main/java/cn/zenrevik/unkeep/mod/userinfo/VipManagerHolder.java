package cn.zenrevik.unkeep.mod.userinfo;

import cn.zenrevik.unkeep.mod.userinfo.vip.VipMgr;
import cn.zenrevik.unkeep.mod.userinfo.vip.VipMgrImpl;

public class VipManagerHolder {
    private static final VipMgr vipManager;

    static {
        VipMgr newVipMgr = new VipMgrImpl();
        vipManager = newVipMgr;
        newVipMgr.init();
    }

    public static VipMgr getVipManager() {
        return vipManager;
    }
}
