package cn.zenrevik.unkeep.base.utils;

import android.text.TextUtils;

/**
 * 客户端所在地区（按服务器看到的公网 IP 判定）与版权地区判断。地区码、IP 由 {@link AppSettings}
 * 保存；地区码为空、0 或 1 表示国内，即有版权的地区，2 及以上为海外。
 */
public class UnkeepTaskManager {
    private static final UnkeepTaskManager INSTANCE = new UnkeepTaskManager();

    private UnkeepTaskManager() {
    }

    public static UnkeepTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * 主进程启动时调用：读入保存的客户端 IP 和地区。
     */
    public void init() {
        AppSettings.init();
    }

    /** 服务器看到的客户端 IP，未知时为 "" */
    public String getIp() {
        return AppSettings.clientIp;
    }

    /** 客户端 IP 的地区码，未知时为 "" */
    public String getLocationCode() {
        return AppSettings.getAreaCode();
    }

    /** 地区说明：国内，或“海外”加地区码 */
    public String getLocationName() {
        if (isCopyrightArea()) {
            return "国内";
        }
        return "海外" + getLocationCode();
    }

    /** 同 {@link #getLocationName()} */
    public String getLocation() {
        return getLocationName();
    }

    /**
     * 客户端在有版权的地区（国内）。
     */
    public boolean isCopyrightArea() {
        String code = getLocationCode();
        if (TextUtils.isEmpty(code)) {
            return true;
        }
        try {
            // Surrounding spaces are trimmed: " 2 " gives 2, which is outside the area, while "0",
            // "1" and negative numbers count as inside.
            return Integer.parseInt(code.trim()) <= 1;
        } catch (NumberFormatException e) {
            // A code that is not an integer is treated as inside the area.
            return true;
        }
    }

    /** 同 {@link #isCopyrightArea()} */
    public boolean isCopyrightAllowed() {
        return isCopyrightArea();
    }
}
