/*
 * Holds one configuration section's entries in a map keyed by lowercased key, created on first
 * use. ConfigFile.load fills it through getOrCreateEntry, ConfigFile.getValue reads it through
 * findEntry, and ConfigFile.save writes each IniEntry through its toString. The constructor
 * ignores both of its arguments, so a section stores neither its owner nor its name.
 */
package app.config;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class IniSection {

    /**
     * Null until the first getOrCreateEntry call; getEntries returns this null as is, which save
     * avoids by checking isEmpty first.
     */
    private Map<String, IniEntry> entries = null;

    public IniSection(ConfigBase config, String name) {
    }

    /**
     * Keys are lowercased both for lookup and for storage, so "Volume" and "volume" share one
     * entry and save writes "volume".
     */
    public IniEntry getOrCreateEntry(String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1264] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 10114);
            if (result.isSupported) {
                return (IniEntry) result.result;
            }
        }
        IniEntry entry = null;
        if (entries != null) {
            entry = entries.get(key.toLowerCase());
        } else {
            entries = new HashMap<String, IniEntry>();
        }
        if (entry == null) {
            entry = new IniEntry(this, key.toLowerCase());
            entries.put(key.toLowerCase(), entry);
        }
        return entry;
    }

    /**
     * Returns null when the key is absent or no entry exists yet.
     */
    public IniEntry findEntry(String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1262] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 10104);
            if (result.isSupported) {
                return (IniEntry) result.result;
            }
        }
        IniEntry entry = null;
        if (entries != null && entries.size() > 0) {
            entry = entries.get(key.toLowerCase());
        }
        return entry;
    }

    public boolean isEmpty() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1262] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10101);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (entries == null) || entries.isEmpty();
    }

    public Map<String, IniEntry> getEntries() {
        return entries;
    }

    static final class IniEntry {

        private String key;
        private String value;
        private String comment;

        /**
         * The section argument is not stored; the key arrives already lowercased.
         */
        private IniEntry(IniSection section, String name) {
            key = name;
            value = null;
            comment = null;
        }

        public String getValue() {
            return value;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setValue(String value2) {
            value = value2;
        }

        public String toString() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1261] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10090);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            StringBuilder line = new StringBuilder();
            if (!TextUtils.isEmpty(comment)) {
                // The pattern splits on "\n" or "\r\n", so a CRLF-joined comment such as "a\r\nb"
                // becomes the two lines "#a" and "#b", each ending in CRLF. The key line that
                // follows gets its line end from the caller's println.
                String[] lines = comment.split("\\n|\\r\\n");
                for (int n = 0; n < lines.length; n++) {
                    line.append("#");
                    line.append(lines[n]);
                    line.append("\r\n");
                }
            }
            line.append(key);
            line.append("  =  ");
            // A null or empty value still writes "key  =  ", which load reads back as a key with
            // no value.
            if (!TextUtils.isEmpty(value)) {
                line.append(value);
            }
            return line.toString();
        }
    }

}
