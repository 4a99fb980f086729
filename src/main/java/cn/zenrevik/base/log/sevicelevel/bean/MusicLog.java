package cn.zenrevik.base.log.sevicelevel.bean;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.SearchConvertLog;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class MusicLog extends PageLogBean {

    private Music music;


    public void setMusic(Music music) {
        this.music = music;
    }

    @Override
    public String toLogString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1076] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8611);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder bb = new StringBuilder(super.toLogString());
        if (music != null) {
            bb.append("|RID:").append(music.rid).append("|NA:").append(music.name).append("|AR:").append(music.artist)
                    .append("|AL:").append(music.album).append("|SUB_ID:").append(music.artistId).append("|PTYPE:")
                    .append(music.isChargeable() ? 3 : 1);
            if (1 == music.isStar) {
                bb.append("|SUBTYPE:LONGAUDIO");
            } else {
                if (music.musicType == 1) { // 唱片
                    bb.append("|SUBTYPE:VINYL");
                } else if (music.musicType == 3) {
                    bb.append("|SUBTYPE:501");
                } else {
                    bb.append("|SUBTYPE:MUSIC");
                }
            }
            String psrc = music.psrc;
            if (psrc != null && (psrc.contains("搜索") || psrc.contains("Search"))) {
                String keyword;
                String defaultKeyword = SearchConvertLog.getInstance().getKey();
                if (!TextUtils.isEmpty(music.displayName)) {
                    keyword = music.displayName;
                } else {
                    keyword = defaultKeyword;
                }
                bb.append("|keyword:").append(keyword);

                String snum;
                String defaultSnum = SearchConvertLog.getInstance().getSnum();
                if (!TextUtils.isEmpty(music.extraTag)) {
                    snum = music.extraTag;
                } else {
                    snum = defaultSnum;
                }
                bb.append("|SNUM:").append(snum);

                String search_no;
                String defaultSearchNo = SearchConvertLog.getInstance().getSearchNo();
                if (!TextUtils.isEmpty(music.extraText)) {
                    search_no = music.extraText;
                } else {
                    search_no = defaultSearchNo;
                }
                bb.append("|SEARCHNO:").append(search_no);

                String searchgroup;
                String searchGroup = music.sourceName;
                if (TextUtils.isEmpty(searchGroup)) {
                    searchgroup = "default";
                } else {
                    searchgroup = searchGroup;
                }
                bb.append("|searchgroup:").append(searchgroup);

                String searchMode;
                String defaultSearchMode = SearchConvertLog.getInstance().getSearchModeName();
                String alias = music.alias;
                if (!TextUtils.isEmpty(alias)) {
                    searchMode = alias;
                } else {
                    searchMode = defaultSearchMode;
                }
                bb.append("|SEARCHMODE:").append(searchMode);
            }
        } else {
            KwLogManager.info("MusicOnlineLog", getTypeName() != null ? (getTypeName() + "->music null") : "music null");
        }
        return bb.toString();
    }
}
