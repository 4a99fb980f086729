package cn.zenrevik.mod.lyric;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.cache.CacheCategoryNames;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.NativeApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class LyricsLoader {
    public static LyricsDefine.LyricsResult loadCachedLyrics(Music music) {
        if ((SwordSwitches.switches1 != null) && (((SwordSwitches.switches1[727] >> 5) & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(music, null, 5822);
            if (proxyResult.isSupported) {
                return (LyricsDefine.LyricsResult) proxyResult.result;
            }
        }
        LyricsDefine.LyricsResult result = null;
        String lyricKey = getLyricKey(music);
        if (lyricKey == null) {
            return null;
        }
        LyricsDefine.LyricsResult mytresult = new LyricsDefine.LyricsResult();
        mytresult.complete = false;
        byte[] data = CacheManager.getInstance().getBytes("LYRICS_CACHE", lyricKey + ".lrcx");
        if (data != null) {
            LyricsResponse lrcxParser = new LyricsResponse();
            mytresult.text = lrcxParser.decodeLyrics(data, LyricsDefine.LyricsType.LRCX);
            mytresult.type = LyricsDefine.LyricsType.LRCX;
            if (CacheManager.getInstance().isExpired("LYRICS_CACHE", lyricKey + ".lrcx")) {
                mytresult.complete = true;
            }
        }
        if (mytresult.text == null) {
            mytresult.text = CacheManager.getInstance().getString("LYRICS_CACHE", lyricKey + ".lrc");
            mytresult.type = LyricsDefine.LyricsType.LRC;
            if (CacheManager.getInstance().isExpired("LYRICS_CACHE", lyricKey + ".lrc")) {
                mytresult.complete = true;
            }
        }
        if (TextUtils.isEmpty(mytresult.text)) {
            return result;
        }
        result= mytresult;
        return result;
    }

    public static LyricsDefine.LyricsResult buildLocalLyrics(Music music) {
        if ((SwordSwitches.switches1 != null) && (((SwordSwitches.switches1[736] >> 2) & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(music, null, 5891);
            if (proxyResult.isSupported) {
                return (LyricsDefine.LyricsResult) proxyResult.result;
            }
        }
        if (music == null) {
            return null;
        }
        LyricsDefine.LyricsType lyricsType = LyricsDefine.LyricsType.LRC;
        String lrcPath = FileUtils.removeExtension(music.filePath);
        String text = null;
        if (!TextUtils.isEmpty(lrcPath)) {
            lrcPath = lrcPath + ".lrc";
            String readTextFile = FileUtils.readTextFile(lrcPath);
            text = readTextFile;
            if (!TextUtils.isEmpty(readTextFile)) {
                if (readTextFile.startsWith("utf8\r\n")) {
                    text = readTextFile.substring("utf8\r\n".length());
                } else {
                    String detectFileEncoding = FileUtils.detectFileEncoding(lrcPath);
                    if (TextUtils.isEmpty(detectFileEncoding)) {
                        text = FileUtils.readTextFile(lrcPath);
                    } else {
                        text = FileUtils.readTextFileWithCharset(lrcPath, detectFileEncoding);
                    }
                }
            }
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        LyricsDefine.LyricsResult lyricsResult = new LyricsDefine.LyricsResult();
        lyricsResult.complete = false;
        lyricsResult.key = lrcPath;
        lyricsResult.text = text;
        lyricsResult.type = lyricsType;
        return lyricsResult;
    }

    public static LyricsDefine.LyricsResult downloadLyrics(Music music, boolean useNextMusic, Music nextMusic, int[] code) {
        LyricsDefine.LyricsResult lyricsResult = null;
        if ((SwordSwitches.switches1 != null) && (((SwordSwitches.switches1[731] >> 0) & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{music, new Boolean(useNextMusic), nextMusic, code}, null, 5849);
            if (proxyResult.isSupported) {
                return (LyricsDefine.LyricsResult) proxyResult.result;
            }
        }
        if (code != null) {
            code[0] = 0;
        }
        String lyricsUrl;
        if (music == null) {
            return null;
        }
        if (!useNextMusic || nextMusic != null) {
            if (useNextMusic) {
                lyricsUrl = NativeApi.getLyricsUrl(nextMusic);
            } else {
                lyricsUrl = NativeApi.getLyricsUrl(music);
            }
            if (!TextUtils.isEmpty(lyricsUrl)) {
                HttpSession httpSession = new HttpSession();
                httpSession.setTimeout(15000L);
                long threadId = LyricsEvents.getThreadId();
                HttpResult httpResult = httpSession.get(lyricsUrl);
                if (httpResult != null && httpResult.isOk()) {
                    LyricsEvents.recordElapsed(threadId);
                    LyricsResponse lrcxParser = new LyricsResponse();

                    if (lrcxParser.parseResponse(httpResult.data)) {
                        if (lrcxParser.isContent()) {
                            lyricsResult = lrcxParser.toResult();
                            if (lrcxParser.isLrcx()) {
                                saveLyricBytes(music, lrcxParser.getRawBytes(), LyricsDefine.LyricsType.LRCX);
                            } else {
                                saveLyricText(music, lyricsResult.text, LyricsDefine.LyricsType.LRC);
                            }
                        } else if (code != null) {
                            code[0] = 3;
                        }
                    }
                    return lyricsResult;
                }
                LyricsEvents.logResult(threadId, httpResult, null);
                if (code != null) {
                    code[0] = 1;
                }
            }
            return null;
        }
        return null;
    }

    public static void saveLyricText(Music music, String text, LyricsDefine.LyricsType lyricsType) {
        if ((SwordSwitches.switches1 == null) || (((SwordSwitches.switches1[728] >> 6) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{music, text, lyricsType}, null, 5831).isSupported) {
            saveLyricTextTo(music, text, lyricsType, CacheCategoryNames.CATEGORY_LYRICS_TYPE.getCacheTime());
        }
    }

    public static void saveLyricTextTo(Music music, String text, LyricsDefine.LyricsType lyricsType, int i) {
        if ((SwordSwitches.switches1 == null) || (((SwordSwitches.switches1[729] >> 1) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{music, text, lyricsType, Integer.valueOf(i)}, null, 5834).isSupported) {
            if (text != null) {
                String lyricFileName = getLyricFileName(music, lyricsType);
                if (lyricFileName != null) {
                    CacheManager.getInstance().saveString("LYRICS_CACHE", CacheCategoryNames.CATEGORY_LYRICS_TYPE.getTimeAmount(), i, lyricFileName, text);
                }
            }
        }
    }

    public static void saveLyricBytes(Music music, byte[] data, LyricsDefine.LyricsType lyricsType) {
        if ((SwordSwitches.switches1 == null) || (((SwordSwitches.switches1[730] >> 0) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{music, data, lyricsType}, null, 5841).isSupported) {
            saveLyricBytesTo(music, data, lyricsType, CacheCategoryNames.CATEGORY_LYRICS_TYPE.getCacheTime());
        }
    }

    public static void saveLyricBytesTo(Music music, byte[] data, LyricsDefine.LyricsType lyricsType, int i) {
        if ((SwordSwitches.switches1 == null) || (((SwordSwitches.switches1[730] >> 2) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{music, data, lyricsType, Integer.valueOf(i)}, null, 5843).isSupported) {
            if (data != null) {
                String lyricFileName = getLyricFileName(music, lyricsType);
                if (lyricFileName != null) {
                    CacheManager.getInstance().saveBytes("LYRICS_CACHE", CacheCategoryNames.CATEGORY_LYRICS_TYPE.getTimeAmount(), i, lyricFileName, data);
                }
            }
        }
    }

    public static String getLyricKey(Music music) {
        if ((SwordSwitches.switches1 != null) && (((SwordSwitches.switches1[726] >> 6) & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(music, null, 5815);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (music == null) {
            return null;
        }
        String key;
        if (music.isLocalOnly()) {
            if (TextUtils.isEmpty(music.name)) {
                return FileUtils.getFileName(music.filePath);
            }
            if (TextUtils.isEmpty(music.artist)) {
                key = music.name;
            } else {
                key = music.name + music.artist;
            }
        } else {
            key = String.valueOf(music.rid);
        }
        if (key.length() == 0) {
            return null;
        }
        return key;
    }

    public static String getLyricFileName(Music music, LyricsDefine.LyricsType lyricsType) {
        if ((SwordSwitches.switches1 != null) && (((SwordSwitches.switches1[726] >> 0) & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{music, lyricsType}, null, 5809);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String lyricKey = getLyricKey(music);
        if (lyricKey == null) {
            return lyricKey;
        }
        if (lyricsType == LyricsDefine.LyricsType.LRCX) {
            return lyricKey + ".lrcx";
        }
        return lyricKey + ".lrc";
    }
}
