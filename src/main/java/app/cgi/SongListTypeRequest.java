/*
 * Maps a list type string to a SONG_LIST log builder. The value of FetchSongListType.Hot gives HOT
 * mode, the value of New gives NEW mode, and any other value, including null, gives null. getSort
 * is an alias for getListType.
 */
package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;
import cn.zenrevik.open.base.FetchSongListType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongListTypeRequest extends BaseCgiRequest {
    private String listType;

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    @Override
    public Builder getCgiProperties() {
        // Let a loaded patch supply the result
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1503] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12027);
            if (result.isSupported) return (Builder) result.result;
        }
        // Calling equals on the enum's value rather than on listType keeps a null listType from
        // throwing; a null listType reaches the null return instead.
        if (FetchSongListType.Hot.getValue().equals(listType)) {
            return new Builder("SONG_LIST").putSonglistMode("HOT");
        } else if (FetchSongListType.New.getValue().equals(listType)) {
            return new Builder("SONG_LIST").putSonglistMode("NEW");
        }
        return null;
    }

    public String getSort() {
        return getListType();
    }
}
