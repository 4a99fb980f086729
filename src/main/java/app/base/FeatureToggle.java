package app.base;

import util.StringDecoder;

public class FeatureToggle {
    private static FeatureToggle instance;

    static {
        StringDecoder.decode("", "");
        instance = new FeatureToggle();
    }

    public static FeatureToggle getInstance() {
        return instance;
    }

    public static boolean isEnabled() {
        return true;
    }
}
