/*
 * Parses resource descriptions such as
 * "level:hq,bitrate:320,format:mp3,size:5M;level:sq,bitrate:128,format:mp3,size:3M" into
 * NetResource values, entries separated by ";" and four fields per entry separated by ",".
 * parseNetResource returns every well-formed entry in input order, while parseLowerNetResource
 * builds one object from the last entry. Both methods may hand the call to SwordProxy first.
 */
package cn.zenrevik.bean;

import android.text.TextUtils;

import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class NetResource {
    private int bitrate;
    private String format;
    private String level;
    /**
     * Kept as the raw text after the "size:" prefix, not converted to a number.
     */
    private String size;

    public static NetResource parseLowerNetResource(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1238] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(str, null, 9909);
            if (result.isSupported) {
                return (NetResource) result.result;
            }
        }
        // Null or empty input returns null before any splitting.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // split drops trailing empty strings, so "a;b;" ends on entry b and ";;" gives an empty
        // array, which returns null below.
        String[] entries = str.split(";");
        if (entries != null && entries.length != 0) {
            NetResource netResource = new NetResource();
            // Only the last entry is used
            String[] fields = entries[entries.length - 1].split(",");
            // Fields are taken by position and their prefixes only removed, not checked; an entry
            // without exactly four fields leaves the new object with bitrate 0 and null strings,
            // and it is still returned.
            if (fields.length == 4) {
                String level = fields[0].replace("level:", "");
                // replace removes every occurrence of the prefix, not only a leading one.
                int bitrate = StringUtils.toIntOrZero(fields[1].replace("bitrate:", ""));
                String format = fields[2].replace("format:", "");
                String size = fields[3].replace("size:", "");
                netResource.setBitrate(bitrate);
                netResource.setFormat(format);
                netResource.setLevel(level);
                netResource.setSize(size);
            }
            return netResource;
        }
        return null;
    }

    public static List<NetResource> parseNetResource(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1238] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(str, null, 9905);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Unlike an unusable string below, null or empty input gives null rather than an empty
        // list.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] entries = str.split(";");
        ArrayList<NetResource> arrayList = new ArrayList<>();
        for (String entry : entries) {
            String[] fields = entry.split(",");
            // Entries without exactly four fields are skipped, so non-empty input can yield an
            // empty list; the two-entry example above gives the 320 entry, then the 128 one.
            if (fields.length == 4) {
                String level = fields[0].replace("level:", "");
                int bitrate = StringUtils.toIntOrZero(fields[1].replace("bitrate:", ""));
                String format = fields[2].replace("format:", "");
                String size = fields[3].replace("size:", "");
                NetResource netResource = new NetResource();
                netResource.setBitrate(bitrate);
                netResource.setFormat(format);
                netResource.setLevel(level);
                netResource.setSize(size);
                arrayList.add(netResource);
            }
        }
        return arrayList;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public String getFormat() {
        return this.format;
    }

    public String getLevel() {
        return this.level;
    }

    public String getSize() {
        return this.size;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
