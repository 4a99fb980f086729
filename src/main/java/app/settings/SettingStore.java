package app.settings;

public abstract class SettingStore {

    private static final SettingStore defaultInstance = new DefaultSettingStore();

    public static SettingStore getInstance() {
        return defaultInstance;
    }

    public abstract boolean getInvertedFlag(String key, boolean defValue);

    public abstract boolean getFlag(String key, boolean defValue);

    public abstract int getInt(String key, int defValue);

}
