package cn.zenrevik.base.util;

public class FeatureFlags {
    public static boolean isFeatureOff() {
        return false;
    }
}
