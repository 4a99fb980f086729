/*
 * Defines a typed key-value store addressed by a prefs name plus a key. Getters return the
 * caller's default for missing values, and setters report success as a boolean and take a commit
 * flag. ConfigManager2.setConfigSource installs an implementation as the delegate of its shared
 * ConfMgrImpl.
 */
package cn.zenrevik.base.config;

public interface ConfigSource {
    boolean getBoolean(String prefsName, String key, boolean defValue);

    float getFloat(String prefsName, String key, float defValue);

    int getInt(String prefsName, String key, int defValue);

    long getLong(String prefsName, String key, long defValue);

    String getString(String prefsName, String key, String defValue);

    boolean setBoolean(String prefsName, String key, boolean value,
                       boolean commit);

    boolean setFloat(String prefsName, String key, float value,
                     boolean commit);

    boolean setInt(String prefsName, String key, int value,
                   boolean commit);

    boolean setLong(String prefsName, String key, long value,
                    boolean commit);

    boolean setString(String prefsName, String key, String value,
                      boolean commit);

    /**
     * Unlike every other member, remove takes no prefs name, so which group it clears is left to
     * the implementation.
     */
    void remove(String key);
}
