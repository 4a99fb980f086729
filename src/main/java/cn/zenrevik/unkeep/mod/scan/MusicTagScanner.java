package cn.zenrevik.unkeep.mod.scan;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.LogManager;
import cn.zenrevik.base.natives.MediaFormat;
import cn.zenrevik.base.util.ByteDecoder;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.SafeMath;
import cn.zenrevik.base.util.YeelionFileUtils;
import cn.zenrevik.p2p.FileServerJNI;
import cn.zenrevik.service.PlayFileProxy;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.fenlato.ijkMediaTag;

public class MusicTagScanner {
    private static final String TAG = "ScanMusicTag";
    public static final String UNKNOWN_ARTIST = "\u672a\u77e5\u6b4c\u624b";
    public static final String UNKNOWN_ALBUM = "\u672a\u77e5\u4e13\u8f91";

    static {
        v2.StringDecoder.decode("", "");
        v2.StringDecoder.decode("", "");
        v2.StringDecoder.decode("",
                "");
    }

    public static String fixEncoding(String text) {
        byte[] switches = SwordSwitches.switches1;
        if(switches != null && (switches[1715] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(text, null, 13724);
            if(proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        if(TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            if(ByteDecoder.canEncode(text, "ISO-8859-1")) {
                String decoded = new String(text.getBytes("ISO-8859-1"), "UTF-8");
                if(ByteDecoder.isGarbled(decoded) || MusicTagScanner.isMessyCode(decoded)) {
                    decoded = new String(text.getBytes("ISO-8859-1"), "GBK");
                    if(TextUtils.isEmpty(decoded) || MusicTagScanner.isMessyCode(decoded)) {
                        decoded = "";
                    }
                }
                return decoded;
            }
        }
        catch(Exception e) {
            LogManager.error(MusicTagScanner.TAG, " m:changeEncode " + e.getMessage());
        }
        return text;
    }

    @SuppressLint(value={"DefaultLocale"}) private static Music getSimpleMusic(String path) {
        byte[] switches = SwordSwitches.switches1;
        if(switches != null && (switches[1718] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, null, 13752);
            if(proxyResult.isSupported) {
                return (Music)proxyResult.result;
            }
        }
        String extension = FileUtils.getFileExtension(path);
        if(TextUtils.isEmpty(extension)) {
            return null;
        }
        Music music = new Music();
        music.fileFormat = extension.toLowerCase();
        String directory = PathUtils.getDirectory(2);
        if(!path.toLowerCase().startsWith(directory.toLowerCase())) {
            music.name = FileUtils.getFileNameWithoutExtension(path);
            music.artist = MusicTagScanner.UNKNOWN_ARTIST;
        }
        else {
            // Files in this directory are named "<name>-<artist>"
            String fileName = FileUtils.getFileNameWithoutExtension(path);
            String namePart = "";
            String artistPart = "";
            try {
                int dashIndex = fileName.indexOf("-");
                if(dashIndex != -1) {
                    namePart = fileName.substring(0, dashIndex);
                    artistPart = fileName.substring(dashIndex + 1, fileName.length());
                }
            }
            catch(Exception e) {
                LogManager.error(MusicTagScanner.TAG, " m:getSimpleMusic " + e.getMessage());
                artistPart = "";
            }

            if(!artistPart.equals("")) {
                music.name = namePart;
                music.artist = artistPart;
            }
            else {
                music.name = FileUtils.getFileNameWithoutExtension(path);
                music.artist = MusicTagScanner.UNKNOWN_ARTIST;
            }
        }

        String trimmed = MusicTagScanner.trimText(music.artist);
        if(TextUtils.isEmpty(trimmed)) {
            music.artist = MusicTagScanner.UNKNOWN_ARTIST;
        }
        else {
            music.artist = trimmed;
        }

        trimmed = MusicTagScanner.trimText(music.name);
        if(!TextUtils.isEmpty(trimmed)) {
            music.name = trimmed;
        }

        music.album = MusicTagScanner.UNKNOWN_ALBUM;
        music.filePath = path;
        File file = new File(path);
        if(file.exists()) {
            music.fileSize = ((int)file.length());
        }

        music.name = music.name.replace("cache_", "");
        return music;
    }

    private static boolean isCjkChar(char ch) {
        byte[] switches = SwordSwitches.switches1;
        if(switches != null && (switches[1720] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(ch, null, 13761);
            if(proxyResult.isSupported) {
                return ((Boolean)proxyResult.result).booleanValue();
            }
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        boolean isCjk = block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.GENERAL_PUNCTUATION || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ? true : false;
        return isCjk;
    }

    public static boolean isMessyCode(String text) {
        byte[] switches = SwordSwitches.switches1;
        if(switches != null && (switches[1720] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(text, null, 13765);
            if(proxyResult.isSupported) {
                return ((Boolean)proxyResult.result).booleanValue();
            }
        }
        if(TextUtils.isEmpty(text)) {
            return false;
        }
        String stripped = null;
        try {
            stripped = removePunctuation(text);
        }
        catch(Exception e) {
            LogManager.error(MusicTagScanner.TAG, " m:isMessyCode " + e.getMessage());
        }
        if(TextUtils.isEmpty(stripped)) {
            return false;
        }
        char[] chars = stripped.trim().toCharArray();
        int symbolCount = 0;
        int nonCjkCount = 0;
        int index;
        for(index = 0; index < chars.length; ++index) {
            char ch = chars[index];
            if(!Character.isLetterOrDigit(ch)) {
                if(!MusicTagScanner.isCjkChar(ch)) {
                    ++nonCjkCount;
                }

                ++symbolCount;
            }
        }

        if(symbolCount == 0) {
            return false;
        }

        // Garbled when more than 40% of the remaining symbols are not CJK characters
        return SafeMath.divide(nonCjkCount, symbolCount) > 0.4;
    }

    public static Music scanMusic(String path) {
        byte[] switches = SwordSwitches.switches1;
        if(switches != null && (switches[1716] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, null, 13735);
            if(proxyResult.isSupported) {
                return (Music)proxyResult.result;
            }
        }
        return MusicTagScanner.scanMusicTag(path, null);
    }

    public static Music scanMusicTag(String path, Music music) {
        byte[] switches = SwordSwitches.switches1;
        if(switches != null && (switches[1717] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{path, music}, null, 13739);
            if(proxyResult.isSupported) {
                return (Music)proxyResult.result;
            }
        }
        if(TextUtils.isEmpty(path)) {
            KwLegacyLog.warnLegacy(MusicTagScanner.TAG, "[scanMusicTag] path is empty");
            return null;
        }

        String extension = FileUtils.getFileExtension(path);
        if(TextUtils.isEmpty(extension)) {
            KwLegacyLog.warnLegacy(MusicTagScanner.TAG, "[scanMusicTag] get extension failed: " + path);
            return null;
        }

        try {
            boolean encrypted = YeelionFileUtils.isYeelionFile(path);
            String album;
            String artist;
            String title;
            int bitrate;
            int length;
            String format;
            if(encrypted) {
                ijkMediaTag tag = new ijkMediaTag();
                PlayFileProxy.getInstance().attachHandler(null);
                if(!tag.open(PlayFileProxy.getInstance().openEncryptedFile(path, "", null))) {
                    return MusicTagScanner.getSimpleMusic(path);
                }

                album = tag.album();
                artist = tag.artist();
                title = tag.title();
                bitrate = tag.bitrate();
                length = tag.length();
                format = FileServerJNI.getFormat(path);
                tag.close();
                PlayFileProxy.getInstance().stopProxy();
            }
            else {
                MediaFormat mediaFormat = new MediaFormat();
                if(!mediaFormat.open(path)) {
                    return MusicTagScanner.getSimpleMusic(path);
                }

                album = mediaFormat.album();
                artist = mediaFormat.artist();
                title = mediaFormat.title();
                bitrate = mediaFormat.bitrate();
                length = mediaFormat.length();
                mediaFormat.close();
                format = extension;
            }

            if(TextUtils.isEmpty(album) && TextUtils.isEmpty(artist) && TextUtils.isEmpty(title) && !encrypted) {
                Music simpleMusic = MusicTagScanner.getSimpleMusic(path);
                if(simpleMusic != null) {
                    if(!"flac".equalsIgnoreCase(format) && !"ape".equalsIgnoreCase(format)) {
                        simpleMusic.quality = MusicQuality.fromBitrate(bitrate);
                    }
                    else {
                        simpleMusic.quality = MusicQuality.LOSSLESS;
                    }

                    simpleMusic.duration = length;
                }

                return simpleMusic;
            }

            if(music == null) {
                music = new Music();
            }

            if(!"flac".equalsIgnoreCase(format) && !"ape".equalsIgnoreCase(format)) {
                music.quality = MusicQuality.fromBitrate(bitrate);
            }
            else {
                music.quality = MusicQuality.LOSSLESS;
            }

            music.filePath = path;
            music.fileFormat = extension.toLowerCase();
            File file = new File(path);
            if(file.exists()) {
                music.fileSize = (((int)file.length()));
            }

            music.album = MusicTagScanner.UNKNOWN_ALBUM;
            if(!TextUtils.isEmpty(album)) {
                String albumText = MusicTagScanner.fixEncoding(album);
                albumText = MusicTagScanner.trimText(albumText);
                if(!TextUtils.isEmpty(albumText) && !ByteDecoder.hasInvalidChars(albumText)) {
                    music.album = albumText;
                }
            }

            music.artist = MusicTagScanner.UNKNOWN_ARTIST;
            if(!TextUtils.isEmpty(artist)) {
                String artistText = MusicTagScanner.fixEncoding(artist);
                artistText = MusicTagScanner.trimText(artistText);
                if(!TextUtils.isEmpty(artistText) && !ByteDecoder.hasInvalidChars(artistText)) {
                    music.artist = artistText;
                }
            }

            String fileName = FileUtils.getFileNameWithoutExtension(path);
            if(fileName != null && fileName.startsWith("cache_")) {
                fileName = fileName.replace("cache_", "");
            }

            if(!TextUtils.isEmpty(title)) {
                String titleText = MusicTagScanner.trimText(MusicTagScanner.fixEncoding(title));
                music.name = titleText;
                if("kuwo".equalsIgnoreCase(titleText) || TextUtils.isEmpty(titleText) || !ByteDecoder.isValidText(music.name) && !TextUtils.isEmpty(fileName)) {
                    music.name = fileName;
                }
            }
            else {
                music.name = fileName;
            }

            music.duration = length;
            if(encrypted) {
                music.rid = FileServerJNI.getRid(path);
            }

            return music;
        }
        catch(Throwable e) {
            LogManager.error(MusicTagScanner.TAG, " m:isMessyCode read audio file failed " + e.getMessage() + " path:" + path);
        }

        return MusicTagScanner.getSimpleMusic(path);
    }

    public static Music createBasicMusic(String path) {
        byte[] switches = SwordSwitches.switches1;
        if(switches != null && (switches[1716] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, null, 13733);
            if(proxyResult.isSupported) {
                return (Music)proxyResult.result;
            }
        }
        Music music = new Music();
        music.filePath = path;
        music.name = FileUtils.getFileNameWithoutExtension(path);
        music.album = MusicTagScanner.UNKNOWN_ALBUM;
        music.artist = MusicTagScanner.UNKNOWN_ARTIST;
        return music;
    }

    public static String removePunctuation(String text) throws PatternSyntaxException {
        byte[] switches = SwordSwitches.switches1;
        if(switches != null && (switches[1721] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(text, null, 13771);
            if(proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        return Pattern.compile("[`~!@#$%^&*()+=|{}\':;\',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]").matcher(Pattern.compile("\\s*|\t*|\r*|\n*").matcher(text).replaceAll("").replaceAll("\\p{P}", "")).replaceAll("");
    }

    public static String trimText(String text) {
        byte[] switches = SwordSwitches.switches1;
        if(switches != null && (switches[1721] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(text, null, 13776);
            if(proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        if(TextUtils.isEmpty(text)) {
            return text;
        }

        return text.trim();
    }
}
