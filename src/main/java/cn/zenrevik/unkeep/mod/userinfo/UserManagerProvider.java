package cn.zenrevik.unkeep.mod.userinfo;

public class UserManagerProvider {
    private static final UserInfoProvider instance = new UserInfoManagerImpl();

    public static UserInfoProvider getInstance() {
        return instance;
    }
}
