/*
 * Music-bag record that adds a source page and a track id to the shared log output for PageFrom
 * events and otherwise prints only the base fields. LogReporter.logMusicBagEvent sets the type,
 * page and track before the common fields are filled. getTypeName returns one of three MUSIC_BAG
 * labels.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import cn.zenrevik.base.bean.Music;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MusicBagLog extends ServiceLevelLogBean {
    /**
     * Only its rid is printed, and only for PageFrom.
     */
    private Music music;
    private String pageFrom;
    private LogType logType;

    public LogType getLogType() {
        return logType;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    public void setLogType(LogType logType) {
        this.logType = logType;
    }

    @Override
    public String toLogString() {
        if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1076] >> 1 & 1) > 0) {
            SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 8610);
            if(spr.isSupported) {
                return (String) spr.result;
            }
        }
        // PagePay and PagePaySuccess records, and a record with a null type, print exactly what
        // ServiceLevelLogBean prints.
        if (getLogType() == LogType.PageFrom) {
            // A null page is written back as an empty string, so the output reads |PAGEFROM:|
            // instead of null, and later calls also see the empty string.
            if (null == pageFrom) {
                pageFrom = "";
            }
            // Without a track, the source prints as 0. For example, page "home" with rid 123 gives
            // |PAGEFROM:home|MUSICFROM:123.
            if (music != null) {
                StringBuilder sb = new StringBuilder(super.toLogString());
                sb.append("|PAGEFROM:").append(pageFrom).append("|MUSICFROM:").append(music.rid);
                return sb.toString();
            } else {
                StringBuilder sb = new StringBuilder(super.toLogString());
                sb.append("|PAGEFROM:").append(pageFrom).append("|MUSICFROM:").append("0");
                return sb.toString();
            }
        } else {
            return super.toLogString();
        }
    }

    @Override
    public String getTypeName() {
        if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1076] >> 0 & 1) > 0) {
            SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 8609);
            if(spr.isSupported) {
                return (String) spr.result;
            }
        }
        // Reads the field directly, so a null type throws NullPointerException here, although
        // toLogString tolerates it.
        return logType.getLabel();
    }

    public enum LogType {
        PageFrom {

            @Override
            public String getLabel() {
                if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1907] >> 0 & 1) > 0) {
                    SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15257);
                    if(spr.isSupported) {
                        return (String) spr.result;
                    }
                }
                return "MUSIC_BAG_PAGE_FROM";
            }
        },
        PagePay {

            @Override
            public String getLabel() {
                if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1907] >> 1 & 1) > 0) {
                    SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15258);
                    if(spr.isSupported) {
                        return (String) spr.result;
                    }
                }
                return "MUSIC_BAG_PAGE_PAY";
            }
        },
        PagePaySuccess {

            @Override
            public String getLabel() {
                if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1907] >> 2 & 1) > 0) {
                    SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15259);
                    if(spr.isSupported) {
                        return (String) spr.result;
                    }
                }
                return "MUSIC_BAG_PAY_SUCCESS";
            }
        };

        public abstract String getLabel();
    }
}
