package cn.zenrevik.mod.lyric;

import android.text.TextUtils;

import admodel.AdExtraInfo;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpSession;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public final class LyricsDownloadTask extends LyricsDownloadTask2 {
    private AdExtraInfo lyricInfo;

    public LyricsDownloadTask(Music music, AdExtraInfo lyricInfo) {
        super(music);
        this.lyricInfo = lyricInfo;
    }

    private void downloadLyrics(final AdExtraInfo info) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[729] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(info, this, 5836).isSupported) {
            return;
        }
        long start = System.currentTimeMillis();
        int[] statusRef = new int[]{0};
        boolean isTxt = LyricsDefine.LyricsType.TXT == info.lyricsType;
        LyricsContent parser = null;
        LyricsDefine.LyricsResult result = null;
        for (int i = 0, time = 2; result == null && time != 0; time--) {
            if (i != 0) {
                break;
            }
            result = fetchLyric(info.lyric, statusRef, isTxt);
            if (System.currentTimeMillis() - start > 15000) {//最大超时时间
                statusRef[0] = 2;
                i = 1;
            }
            if (cancelled) {
                return;
            }
        }
        if (cancelled) {
            return;
        }
        if (result != null) {
            if (isTxt) {
                TxtLyrics lyrics = new TxtLyrics();
                List<String> list = new ArrayList<>();
                list.add(result.text);
                lyrics.setLines(list);
                if (cancelled) {
                    return;
                }
                LyricsEvents.notifyLyricsLoaded(music, LyricsDefine.DownloadStatus.SUCCESS, lyrics, lyrics, loaded);
                return;
            }
            if (result.type != null) {
                LyricsParserFactory factory = result.type.isLrcx() ? new LrcxParser() : new LrcParser();
                parser = factory.createParser(result.text);
            }
            if (cancelled) {
                return;
            }
            if (parser != null) {
                LyricsContent displayContent = parser.withOffset(getLyricsWidth());
                LyricsEvents.notifyLyricsLoaded(music, LyricsDefine.DownloadStatus.SUCCESS, parser, displayContent, loaded);//下载成功
                return;
            }
        }
        if (statusRef[0] == 0) {
            LyricsEvents.notifyStatusOnly(music, LyricsDefine.DownloadStatus.FAILED, loaded);//数据为空，更新为失败
        } else if (statusRef[0] == 1) {
            LyricsEvents.notifyStatusOnly(music, LyricsDefine.DownloadStatus.FAILED, loaded);//网络错误，算作失败
        } else if (statusRef[0] == 2) {
            LyricsEvents.notifyStatusOnly(music, LyricsDefine.DownloadStatus.FAILED, loaded);//超时，算作失败
        } else if (statusRef[0] == 3) {
            LyricsEvents.notifyStatusOnly(music, LyricsDefine.DownloadStatus.NONE, loaded);//没有歌词
        }
    }

    public static LyricsDefine.LyricsResult fetchLyric(String url, int[] errorOut, boolean isTxt) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[741] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{url, errorOut, isTxt}, null, 5931);
            if (proxyResult.isSupported) {
                return (LyricsDefine.LyricsResult) proxyResult.result;
            }
        }
        if (errorOut != null) {
            errorOut[0] = 0;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String content;
        HttpSession http = new HttpSession();
        http.setTimeout(15000L);
        content = http.getString(url, "GBK");
        if (TextUtils.isEmpty(content)) {
            if (errorOut != null) {
                errorOut[0] = 1;
            }
            return null;
        }

        LyricsDefine.LyricsResult result = new LyricsDefine.LyricsResult();
        result.text = content;
        if (isTxt) {
            result.type = LyricsDefine.LyricsType.TXT;
        } else {
            result.type = LyricsDefine.LyricsType.LRC;
        }
        return result;
    }

    @Override
    public void loadLyrics() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[714] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5713).isSupported) {
            return;
        }

        if (cancelled) {
            return;
        }
        if (lyricInfo == null || TextUtils.isEmpty(lyricInfo.lyric)) {
            LyricsEvents.notifyStatusOnly(music, LyricsDefine.DownloadStatus.NONE, loaded);
            return;
        }
        downloadLyrics(lyricInfo);

    }

}
