/*
 * Models a statistics source path as a named node with an optional OnlineOrder and a flat list of
 * child nodes, and renders it as text: the node's name followed by its children's names, joined
 * with "->". Callers build a path by copying a base node with makeSourceTypeWithRoot, chaining
 * appendChild calls, and then calling generatePath. Static helpers test rendered paths for the VIP
 * names and build date-stamped recommendation strings. Every method other than the constructors
 * and plain accessors first checks a bit in SwordSwitches.switches1; when that bit is set and
 * SwordProxy reports the call as supported, the method returns the proxy's result instead of
 * running its own body. The four shared constants are created in the static initializer at the end
 * of the class.
 */
package cn.zenrevik.statistics;

import android.text.TextUtils;

import cn.zenrevik.mod.quku.OnlineOrder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serializable, so a node and its child list can travel inside Serializable payloads; a non-null
 * OnlineOrder must itself be serializable for that to work.
 */
public class SourceType implements Serializable {
    /**
     * makeNoEmptyStr substitutes this value for a null or empty page name.
     */
    public static final String DEF_PAGE_NAME = "unknown";
    /**
     * Placed between segments by both generatePath forms, and searched for after the VIP song-list
     * name by isVIPPaySongList.
     */
    public static final String DEF_SEPARETOR = "->";
    public static final SourceType DAILY_RECOMMENTION;
    public static final SourceType ROOT;
    public static final SourceType VIP_PAY_AUDIO_CONTENT;
    public static final SourceType VIP_PAY_SONG_LIST;
    /**
     * Direct children in insertion order, null until the first child is added. Path generation
     * reads only each child's own name, so grandchildren never appear in a rendered path.
     */
    private ArrayList<SourceType> childred;
    /**
     * Carried along by the copy constructor but never used in path text.
     */
    private OnlineOrder onlineOrder;
    private String typeName;

    public SourceType() {
    }

    public SourceType(String typeName) {
        setTypeName(typeName);
    }

    /**
     * Copies the name and OnlineOrder and puts the source's children into a new list, so later
     * appends on the copy leave the source's list unchanged. The child nodes themselves are
     * shared, not cloned. A null source throws NullPointerException.
     */
    public SourceType(SourceType type) {
        setTypeName(type.typeName);
        setOnlineOrder(type.onlineOrder);
        if (!(type.childred == null || type.childred.isEmpty())) {
            if (this.childred == null) {
                this.childred = new ArrayList();
            }
            this.childred.addAll(type.childred);
        }
    }

    /**
     * Wraps the name in a new node and appends it; a null name is ignored. Returns this so calls
     * can be chained, e.g. base.appendChild("A").appendChild("B").
     */
    public SourceType appendChild(String typeName) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[826] >> 5) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(typeName, this, 6614);
            if (swordResult.isSupported) {
                return (SourceType) swordResult.result;
            }
        }
        if (typeName != null) {
            appendChild(new SourceType(typeName));
        }
        return this;
    }

    /**
     * Creates the child list on first use. A null node is stored as is, and generatePath writes
     * nothing for it when rendering.
     */
    public SourceType appendChild(SourceType sourceType) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[826] >> 4) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(sourceType, this, 6613);
            if (swordResult.isSupported) {
                return (SourceType) swordResult.result;
            }
        }
        if (this.childred == null) {
            this.childred = new ArrayList();
        }
        this.childred.add(sourceType);
        return this;
    }

    /**
     * Writes the node's name and, when isHasChildren is true, a trailing separator. Returns false
     * and writes nothing, not even the separator, when the node or its name is null; the callers
     * ignore the result.
     */
    private boolean appendToBuffer(StringBuilder buffer, SourceType sourceType, boolean isHasChildren) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[827] >> 2) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyMoreArgs(new Object[]{buffer, sourceType, Boolean.valueOf(isHasChildren)}, this, 6619);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }
        if (!(sourceType == null || sourceType.typeName == null)) {
            buffer.append(sourceType.typeName);
            if (isHasChildren) {
                buffer.append(DEF_SEPARETOR);
            }
            return true;
        }
        return false;
    }

    /**
     * Renders with a separator between every segment.
     */
    public String generatePath() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[826] >> 6) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(null, this, 6615);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        return generatePath(true);
    }

    /**
     * This node's own name is followed by a separator whenever it has children. Each child name
     * except the last gets a separator only when isInnerSeperator is true. For root "R" with
     * children "A" and "B", true gives "R->A->B" and false gives "R->AB"; with no children the
     * result is just "R".
     */
    public String generatePath(boolean isInnerSeperator) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[826] >> 7) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(Boolean.valueOf(isInnerSeperator), this, 6616);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        boolean isHasChildren = this.childred != null && this.childred.size() > 0;
        appendToBuffer(sb, this, isHasChildren);
        if (isHasChildren) {
            // The loop stops before the last child, so that child can be written without a
            // trailing separator.
            for (int i = 0; i < this.childred.size() - 1; i++) {
                appendToBuffer(sb, this.childred.get(i), isInnerSeperator);
            }
            appendToBuffer(sb, this.childred.get(this.childred.size() - 1), false);
        }
        return sb.toString();
    }

    /**
     * Returns a fresh copy of child, or of ROOT when child is null, so appending to the result
     * never changes the shared ROOT's child list.
     */
    public static SourceType makeSourceTypeWithRoot(SourceType child) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[831] >> 4) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(child, null, 6653);
            if (swordResult.isSupported) {
                return (SourceType) swordResult.result;
            }
        }
        return new SourceType(child == null ? ROOT : child);
    }

    public static String makeNoEmptyStr(String pageName) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[831] >> 6) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(pageName, null, 6655);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        // Null and empty both map to DEF_PAGE_NAME; any other string, even one of only spaces, is
        // returned unchanged.
        return TextUtils.isEmpty(pageName) ? DEF_PAGE_NAME : pageName;
    }

    public static boolean isVIPPaySongList(String sourceTypePath) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[829] >> 5) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(sourceTypePath, null, 6638);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }
        // Requires the VIP song-list name to be followed directly by "->", so a path that ends
        // with that name does not match.
        return sourceTypePath != null && sourceTypePath.contains(new StringBuilder().append(VIP_PAY_SONG_LIST.getTypeName()).append(DEF_SEPARETOR).toString());
    }

    public static boolean isVIPAudioContent(String sourceTypePath) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[829] >> 0) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(sourceTypePath, null, 6633);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }
        // A plain substring test on the name with no separator, so it also matches when the name
        // is the last segment or is embedded in a longer segment.
        return sourceTypePath != null && sourceTypePath.contains(VIP_PAY_AUDIO_CONTENT.getTypeName());
    }

    public static String getRecomSongListStatistics(String title, long rid) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[831] >> 0) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyMoreArgs(new Object[]{title, Long.valueOf(rid)}, null, 6649);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        Calendar calendar = Calendar.getInstance();
        // A null title falls back to the fixed default title.
        if (title == null) {
            title = "猜你喜欢";
        }
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from zero,
        // hence the +1. The three numbers are joined inside the parentheses without padding or
        // separators, after the title and the rid wrapped in the fixed tag.
        return new StringBuilder().append(title).append("-<DIGEST_8;PID_").append(rid).append(">").append("(").append(calendar.get(1)).append(calendar.get(2) + 1).append(calendar.get(5)).append(")").toString();
    }

    public static String getDailyRecommendStatistics() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[830] >> 2) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(null, null, 6643);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        Calendar calendar = Calendar.getInstance();
        // Uses the same unpadded year, month and day stamp as getRecomSongListStatistics, appended
        // to the daily recommendation name.
        return new StringBuilder().append(DAILY_RECOMMENTION.getTypeName()).append("(").append(calendar.get(1)).append(calendar.get(2) + 1).append(calendar.get(5)).append(")").toString();
    }

    /**
     * Joins two names with or without the separator: ("A", "B", true) gives "A->B" and false gives
     * "AB". StringBuilder appends a null argument as the text "null".
     */
    public static String generatePath(String type1, String type2, boolean isInnerSeperator) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[828] >> 1) & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyMoreArgs(new Object[]{type1, type2, Boolean.valueOf(isInnerSeperator)}, null, 6626);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        if (isInnerSeperator) {
            return new StringBuilder().append(type1).append(DEF_SEPARETOR).append(type2).toString();
        }
        return new StringBuilder().append(type1).append(type2).toString();
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public OnlineOrder getOnlineOrder() {
        return this.onlineOrder;
    }

    public void setOnlineOrder(OnlineOrder onlineOrder) {
        this.onlineOrder = onlineOrder;
    }

    static {
        // Shared constants built once at class load. makeSourceTypeWithRoot copies ROOT, while the
        // VIP helpers and getDailyRecommendStatistics read the other names.
        ROOT = new SourceType("车载6_0");
        DAILY_RECOMMENTION = new SourceType("每日为你精选好歌");
        VIP_PAY_SONG_LIST = new SourceType("VIP歌单");
        VIP_PAY_AUDIO_CONTENT = new SourceType("VIP专属精品");
    }
}
