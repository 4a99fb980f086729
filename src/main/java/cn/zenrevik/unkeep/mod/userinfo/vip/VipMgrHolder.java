package cn.zenrevik.unkeep.mod.userinfo.vip;

public class VipMgrHolder {

    private static VipMgr instance = new VipMgrImpl();

    public static VipMgr getInstance() {
        return instance;
    }

}
