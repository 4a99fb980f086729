/*
 * Holds one hot word entry: id, display word, type, link URL and URL type, status, position and
 * tag id.
 */
package cn.zenrevik.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HotWord {
    public int id;
    public int index;
    public int status;
    public String tagId;
    public int type;
    public String url;
    public int urlType;
    public String word;

    /**
     * Prints every field, quoting strings but not numbers, unless SwordProxy supplies the string
     * when its switch bit is set and it reports isSupported.
     */
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1235] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9886);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "HotWord{id=" + this.id + ", word='" + this.word + "', type=" + this.type + ", url='" + this.url + "', urlType=" + this.urlType + ", status=" + this.status + ", index=" + this.index + ", tagId='" + this.tagId + "'}";
    }
}
