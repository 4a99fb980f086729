/*
 * Singleton reader of the login_uid preference as an int.
 */
package cn.zenrevik.mod.userinfo;

import cn.zenrevik.base.config.SpUserInfoHelper;

/**
 * Reads the signed-in user's details kept in the user-info preferences (SpUserInfoHelper).
 */
public class UserInfospUtil {

    private static final UserInfospUtil instance = new UserInfospUtil();

    private UserInfospUtil() {
    }

    public static UserInfospUtil getInstance() {
        return instance;
    }

    /**
     * The signed-in user's id, 0 when no one is signed in.
     */
    public int getUid() {
        // A missing entry gives the default "0" and parses to 0; " 42 " is trimmed to 42, and a
        // non-number such as "abc" falls into the catch and gives 0.
        String uid = SpUserInfoHelper.getString("login_uid", "0");
        try {
            return Integer.parseInt(uid.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
