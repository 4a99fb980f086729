/*
 * Reads and writes an INI-style configuration held as named IniSection objects. load parses UTF-8
 * text line by line, creating sections through getOrCreateSection and entries through
 * IniSection.getOrCreateEntry. getValue looks a key up by section, and save writes an optional
 * boxed header followed by every section and its entries. Comment lines are gathered and attached
 * to the next key line, but comment lines holding "Application:" or "Vendor:" set the ConfigBase
 * app name and vendor instead. Sections sit in a synchronized HashMap created on first use, so
 * save writes them in hash order rather than file order.
 */
package app.config;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.log2.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConfigFile extends ConfigBase {

    private static final String logTag = "BaseConfig";
    /**
     * Stays null until the first section is created; getSectionCount and getValue treat null as
     * empty, and save returns false for it.
     */
    private Map<String, IniSection> sections = null;

    public ConfigFile() {
        super("kwplayer for android", "www.zenrevik.cn");
    }

    /**
     * Section names are case-sensitive, unlike entry keys. A repeated name returns the existing
     * section, so a header seen twice merges both blocks' entries into one section.
     */
    private IniSection getOrCreateSection(String name) {
        byte[] switches1 = SwordSwitches.switches1;
        // When this switch bit is set and SwordProxy reports the call as supported, its result is
        // returned instead of running the body. Each method here except the constructor opens with
        // the same kind of guard.
        if (switches1 != null && (switches1[1273] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(name, this, 10192);
            if (result.isSupported) {
                return (IniSection) result.result;
            }
        }
        IniSection s = null;
        // A freshly created map is empty, so the lookup is skipped on that first call.
        if (sections == null) {
            sections = Collections.synchronizedMap(new HashMap<String, IniSection>());
        } else {
            s = sections.get(name);
        }
        if (s == null) {
            s = new IniSection(this, name);
            sections.put(name, s);
        }
        return s;
    }

    public int getSectionCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1277] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10221);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (sections != null) {
            return sections.size();
        }
        return 0;
    }

    /**
     * Returns false only when the reader cannot be built or readLine throws; malformed lines are
     * skipped silently. Sections and entries from earlier loads are kept, and new values merge
     * into them. The stream is closed through the reader once reading stops.
     */
    public boolean load(InputStream stream) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1275] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(stream, this, 10201);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        BufferedReader reader;
        try {
            // The catch covers an unsupported charset name; the buffer holds 2048 chars.
            reader = new BufferedReader(new InputStreamReader(stream, "utf-8"), 2048);
        } catch (Exception e) {
            return false;
        }
        String line;
        IniSection section = null;
        String comment = null;
        boolean ok = true;
        while (true) {
            try {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
            } catch (IOException e) {
                ok = false;
                break;
            }
            // Trimming lets indented headers, comments and keys be recognised by their first
            // character.
            line = line.trim();
            if (line.startsWith("[")) {
                // a malformed section header drops the current section and comment
                if (!line.endsWith("]")) {
                    section = null;
                    comment = null;
                    continue;
                }
                // For example, "[ main ]" yields the section name "main".
                String sectionName = line.substring(1, line.length() - 1).trim();
                if (sectionName.length() == 0) {
                    section = null;
                    comment = null;
                    continue;
                }
                section = getOrCreateSection(sectionName);
                comment = null;
            } else if (line.startsWith("#")) {
                // The marker is matched anywhere in a comment line, so such a line is never kept
                // as a comment. For "# Application: player # x", the start is moved past the colon
                // plus one more character, which gives "player # x". Cutting at '#' and trimming
                // then leaves "player". Math.min keeps the start in range when the line ends right
                // after the colon.
                int appNamePos = line.indexOf("Application:");
                if (appNamePos != -1) {
                    String appName = line.substring(Math.min(appNamePos + "Application:".length() + 1, line.length())).trim();
                    int pos = appName.indexOf("#");
                    if( pos != -1 ) {
                        appName = appName.substring(0,pos).trim();
                    }
                    setAppName(appName);
                    continue;
                }
                int platNamePos = line.indexOf("Vendor:");
                if( platNamePos != -1 ) {
                    String platName = line.substring(Math.min(platNamePos + "Vendor:".length() + 1, line.length())).trim();
                    int pos = platName.indexOf("#");
                    if( pos != -1 ) {
                        platName = platName.substring(0, pos).trim();
                    }
                    setVendor(platName);
                    continue;
                }
                // Successive comment lines are joined with CRLF, each with its leading '#'
                // removed.
                if (comment != null) {
                    comment = comment + "\r\n" + line.substring(1);
                } else {
                    comment = line.substring(1);
                }
            } else if (line.length() > 0) {
                // Only the first '=' splits the line, so a value may itself contain '='.
                int pos = line.indexOf("=");
                if (pos != -1) {
                    String key = line.substring(0, pos).trim();
                    String value = line.substring(pos + 1).trim();
                    // The key must start with letters and be at least two characters long: "a"
                    // fails, "ab" and "net.timeout" pass. A rejected key also drops the pending
                    // comment.
                    if (!key.matches("^[a-zA-Z]+[\\.\\w]+$")) {
                        comment = null;
                        continue;
                    }
                    // Key lines seen before any valid header go into the "default" section.
                    if (section == null) {
                        section = getOrCreateSection("default");
                    }
                    IniSection.IniEntry entry = section.getOrCreateEntry(key);
                    // An empty value leaves the entry's existing value as it was. For "volume = 5
                    // # loud", the value becomes "5" and "loud" is appended to any pending block
                    // comment.
                    if (value.length() > 0) {
                        pos = value.indexOf("#");
                        if (pos != -1) {
                            String c = value.substring(pos + 1).trim();
                            if (comment != null) {
                                c = comment + "\r\n" + c;
                            }
                            comment = c;
                            value = value.substring(0, pos).trim();
                        }
                        entry.setValue(value);
                    }
                    // setComment replaces the comment, so a repeated key keeps its old comment
                    // unless the new line brings one.
                    if (comment != null) {
                        entry.setComment(comment);
                    }
                } else {
                    AppLogger.verbose(logTag, "invalid item line: " + line);
                }
                // Every non-empty key line ends the pending comment, whether or not it held a
                // valid entry.
                comment = null;
            }
        }
        try {
            reader.close();
        } catch (Exception e) {
            AppLogger.error(logTag, e);
        }
        return ok;
    }

    /**
     * Returns null, not defaultValue, when the section or key is missing. defaultValue is used
     * only when the entry exists but has no value. Section lookup is case-sensitive, while the key
     * lookup is not, because findEntry lowercases the key.
     */
    public final String getValue(String section, String key, String defaultValue) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1268] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{section, key, defaultValue}, this, 10145);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String value = null;
        if (sections != null && sections.size() != 0) {
            IniSection sec = sections.get(section);
            if (sec != null) {
                IniSection.IniEntry entry = sec.findEntry(key);
                if (entry != null) {
                    value = entry.getValue();
                    if (value == null) {
                        value = defaultValue;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Writes nothing and returns false if no section was ever created. Closing the writer at the
     * end also closes the caller's stream.
     */
    public final synchronized boolean save(OutputStream stream) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1270] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(stream, this, 10161);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (sections == null) {
            return false;
        }
        OutputStreamWriter osw;
        try {
            osw = new OutputStreamWriter(stream, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        PrintWriter writer = new PrintWriter(osw);
        boolean ok = true;
        try {
            String header = "#############################################";
            int len = header.length();
            // The box is written when either name is set. A missing name shows only its label, for
            // example "Application: ".
            if (getAppName() != null || getVendor() != null) {
                //　打印注释头
                writer.println(header);
                writer.print("#");
                // This gives a framed blank row: '#', spaces the width of the header's inside,
                // then '#'.
                writer.print(header.substring(1, len-1).replace("#", " "));
                writer.println("#");
                StringBuilder sb = new StringBuilder();
                sb.append("Application: ");
                if( getAppName() != null ) {
                    sb.append(getAppName());
                }
                int pos = sb.length();
                writer.print("#");
                // Indents the text by seven spaces, the width of characters 1 to 7 of the header.
                writer.print(header.substring(1, 8).replace("#", " "));
                writer.print(sb.toString());
                // The padding starts at 8 + pos, so it only fits if the "Application: name" text
                // is at most 36 characters; longer text gets no padding and the row runs past the
                // box.
                writer.print(header.substring(Math.min(8 + pos, len-1), len-1).replace("#", " "));
                writer.println("#");

                sb = new StringBuilder();
                sb.append("Vendor: ");
                if( getVendor() != null ) {
                    sb.append(getVendor());
                }
                pos = sb.length();
                writer.print("#");
                writer.print(header.substring(1, 8).replace("#", " "));
                writer.print(sb.toString());
                // Pads the vendor row the same way, with the same length limit as the application
                // row.
                writer.print(header.substring(Math.min(8 + pos, len-1), len-1).replace("#", " "));
                writer.println("#");

                writer.print("#");
                writer.print(header.substring(1, len-1).replace("#", " "));
                writer.println("#");
                writer.println(header);
            }

            Set<Map.Entry<String, IniSection>> secEntries = sections.entrySet();
            for (Map.Entry<String, IniSection> e : secEntries) {
                writer.print("[");
                writer.print(e.getKey());
                writer.println("]");
                IniSection section = e.getValue();
                // An empty section still gets its "[name]" line and a blank line, so it survives a
                // later load.
                if (!section.isEmpty()) {
                    Set<Map.Entry<String, IniSection.IniEntry>> entries = section.getEntries().entrySet();
                    for (Map.Entry<String, IniSection.IniEntry> se : entries) {
                        // Each entry prints as its comment lines, each prefixed with '#', followed
                        // by "key  =  value".
                        writer.println(se.getValue().toString());
                    }
                }
                writer.println();
                // Flushing after each section pushes finished sections out before the next one is
                // written.
                writer.flush();
            }
        } catch (Exception e) {
            ok = false;
            AppLogger.error(logTag, e);
        } finally {
            try {
                writer.close();
            } catch (Exception e) {
                AppLogger.error(logTag, e);
            }
            try {
                osw.close();
            } catch (Exception e) {
                AppLogger.error(logTag, e);
            }
        }
        return ok;
    }
}
