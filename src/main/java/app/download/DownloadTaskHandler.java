/*
 * Finishes downloaded music tasks and works out the file paths they use. getTempPath and
 * getTargetPath choose a path pattern from the music's source type (1, 3 or any other). For other
 * source types they also use the download type, and getTempPath adds the fileWriter token through
 * buildTaskUrlWithKey. onSuccess either encrypts the temporary file into the save path with a key
 * pair, or checks that both files match and tags the saved file. saveToMediaStore and
 * saveDownloadBitrateInfo record the finished file afterwards. Most public methods first test a
 * bit of SwordSwitches.switches1 and, when the proxy reports the call supported, return its result
 * instead of running their own body.
 */
package app.download;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import antistealing.AntiStealingResult;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.CodecUtil;
import cn.zenrevik.base.bean.TextUtil;
import cn.zenrevik.base.http.StringCodec;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StorageUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.changtingkit.verify.StringDecryptor;
import cn.zenrevik.kwmusiccar.ui.StringDecoder;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.unkeep.base.bean.LongPair;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;
import cn.zenrevik.unkeep.service.downloader.FinalDownloadTask;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.module.ModuleProvider;

import java.util.Locale;

/**
 * Holds no instance state, so one handler can serve any number of tasks; the static fields below
 * are shared by all of them.
 */
public class DownloadTaskHandler implements DownloadStrategy {
    private static final short[] encodedStrings = {};

    /**
     * Tag for every log line this class writes.
     */
    private static final String logTag = StringDecryptor.decrypt(encodedStrings, 0, StringDecoder.mask ^ 0xb, 442);

    /**
     * Directory prefix computed once at class load and reused by buildTaskUrl and by the
     * source-type-3 branches of getTargetPath and getTempPath.
     */
    private static final String urlPrefix = PathUtils.getPath(StringCodec.mask ^ 0x56);

    /**
     * Sets no fields; the branch only prints something when CodecUtil.getConstant() returns zero
     * or less.
     */
    public DownloadTaskHandler() {
        int value = CodecUtil.getConstant();
        if (value <= 0) {
            Integer decoded = Integer.decode(TextUtil.transform(""));
            System.out.println(decoded);
        }
    }

    public static String buildTaskUrl(long rid, int bitrate, String format, String suffix) {
        // Hotfix hook: a registered patch may replace this method
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 2 of switches1[1849] enables the proxy for this method; when the proxy declines, the
        // normal formatting below still runs.
        if (switches1 != null && ((switches1[1849] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{rid, bitrate, format, suffix}, null,
                    StringCodec.mask ^ 0x399a);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Only the prefix, rid, bitrate and suffix and one fixed trailing piece are formatted, so
        // the format argument has no effect on the result. Locale.CHINA keeps number rendering
        // fixed whatever the device locale.
        String url = StringUtils.formatLocale(Locale.CHINA,
                CodecUtil.decode(encodedStrings, 17, StringDecoder.mask ^ 0x17, 1171), urlPrefix, rid, bitrate, suffix,
                StringCodec.decode(encodedStrings, 30, StringCodec.mask ^ 0x52, 2073));
        KwLogManager.infoPlain(logTag, TextUtil.decode(encodedStrings, 33, CodecUtil.mask ^ 0xffffffd4, 1380) + url);
        return url;
    }

    public static String buildTaskUrlWithKey(String type, long rid, int bitrate, String token, String format) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 0 of the same switches1[1849] byte gates this method, separate from the bit 2 used
        // by buildTaskUrl.
        if (switches1 != null && ((switches1[1849] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{type, rid, bitrate, token, format}, null,
                    StringDecoder.mask ^ 0x39d3);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        Locale locale = Locale.CHINA;
        String pattern = StringDecryptor.decrypt(encodedStrings, 79, StringDecoder.mask ^ 8, 3077);
        // The same expression sizes the argument array and selects the PathUtils.getPath prefix.
        // The array must hold at least seven slots, because indexes 0 to 6 are filled below.
        int count = StringCodec.mask ^ 0x56;
        Object[] args = new Object[count];
        args[0] = PathUtils.getPath(count);
        args[1] = type;
        args[2] = rid;
        args[3] = bitrate;
        args[4] = token;
        args[5] = format;
        args[6] = StringCodec.decode(encodedStrings, 97, StringCodec.mask ^ 0x52, 2901);
        String url = StringUtils.formatLocale(locale, pattern, args);
        KwLogManager.infoPlain(logTag, TextUtil.decode(encodedStrings, 100, TextUtil.mask ^ 0x25, 845) + url);
        return url;
    }

    @Override
    public boolean onSuccess(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        // Returning the proxy's Boolean skips the whole copy or encrypt step, including cache
        // deletion.
        if (switches1 != null && ((switches1[1847] >> (StringDecoder.mask ^ 0x18)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(task, this, StringDecoder.mask ^ 0x39a1);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        String downloadPath = task.filePath;
        String savePath = task.savePath;
        int bitrate = task.bitrate;
        KwLogManager.infoPlain(logTag, TextUtil.decode(encodedStrings, 141, StringDecryptor.mask ^ 0xffffffad, 1822));
        // With this class's shouldRetry the result is false, so the encrypt branch runs only when
        // a subclass overrides it.
        boolean retry = shouldRetry(task);
        boolean success;
        if (retry) {
            KwLogManager.infoPlain(logTag, StringDecryptor.decrypt(encodedStrings, 150, TextUtil.mask ^ 2, 1652));
            // Key text is the bitrate followed by the format, lowercased; bitrate 320 with format
            // "MP3" gives "320mp3".
            String key = (bitrate + task.format).toLowerCase();
            // An empty LongPair is used unless the task's fileWriter holds a pair, so
            // encryptMusicFile always receives a non-null key pair.
            LongPair keyPair = new LongPair();
            AntiStealingResult antiStealingResult = task.fileWriter;
            if (antiStealingResult != null && antiStealingResult.getPair() != null) {
                keyPair = task.fileWriter.getPair();
            }
            success = DownloadCacheManager.encryptMusicFile(downloadPath, savePath, keyPair, key, task.music, task.bitrate);
            // The temporary download is deleted right after encryption, whether encryption
            // succeeded or not.
            DownloadCacheManager.deleteCacheFile(downloadPath);
        } else {
            // Without encryption, success means the downloaded and saved files match; media tags
            // are written only then.
            success = DownloadCacheManager.isSameFile(downloadPath, savePath);
            if (success) {
                DownloadCacheManager.setMediaInfo(savePath, task.music);
            }
        }

        // logFailure runs only when success is true, and its outcome does not change the returned
        // value.
        if (success) {
            logFailure(task);
        }
        return success;
    }

    @Override
    public String getTargetPath(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1846] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(task, this, StringDecoder.mask ^ 0x39ad);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Paths that isDatFile rejects are returned unchanged; only those it accepts are rebuilt
        // below.
        if (!DownloadCacheManager.isDatFile(task.filePath)) {
            return task.filePath;
        }

        int sourceType = task.music.getSourceType();
        // Source type 1: prefix, rid, bitrate and two fixed pieces, with no download type or
        // format.
        if (sourceType == 1) {
            return StringUtils.formatLocale(Locale.CHINA,
                    StringDecryptor.decrypt(encodedStrings, 164, CodecUtil.mask ^ 0xfffffff7, 2433), urlPrefix,
                    task.music.rid, task.bitrate,
                    CodecUtil.decode(encodedStrings, 177, CodecUtil.mask ^ 0xfffffffe, 1512),
                    StringCodec.decode(encodedStrings, 181, StringDecryptor.mask ^ 0xffffffa0, 893));
        }

        // Source type 3: prefix, rid, a fixed piece and the task format, with no bitrate.
        if (task.music.getSourceType() == 3) {
            return StringUtils.formatLocale(Locale.CHINA,
                    TextUtil.decode(encodedStrings, 185, StringDecryptor.mask ^ 0xffffffa9, 539), urlPrefix,
                    task.music.rid,
                    CodecUtil.decode(encodedStrings, 198, StringDecryptor.mask ^ 0xffffffa6, 2481), task.format,
                    CodecUtil.decode(encodedStrings, 200, StringDecryptor.mask ^ 0xffffffa0, 880));
        }

        DownloadProxy.DownType downType = task.type;
        String type;
        // PLAY and PREFETCH share one type prefix, and TRY then gets its own. Any other download
        // type keeps the empty string.
        if (downType == DownloadProxy.DownType.PREFETCH || downType == DownloadProxy.DownType.PLAY) {
            type = CodecUtil.decode(encodedStrings, 204, StringDecryptor.mask ^ 0xffffffa2, 684);
        } else {
            type = "";
        }
        if (task.type == DownloadProxy.DownType.TRY) {
            type = StringCodec.decode(encodedStrings, 210, StringCodec.mask ^ 0x5b, 1449);
        }
        // Unlike the branches above, this pattern takes its prefix from PathUtils.getPath with its
        // own argument, not from urlPrefix.
        return StringUtils.formatLocale(Locale.CHINA,
                StringCodec.decode(encodedStrings, 220, StringDecoder.mask ^ 0x15, 682),
                PathUtils.getPath(StringDecryptor.mask ^ 0xffffffa3), type, task.music.rid, task.bitrate, task.format,
                StringDecryptor.decrypt(encodedStrings, 235, TextUtil.mask ^ 8, 1282));
    }

    @Override
    public String getTempPath(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1845] >> (StringCodec.mask ^ 0x56)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(task, this, TextUtil.mask ^ 0x39bc);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        KwLogManager.infoPlain(logTag, CodecUtil.decode(encodedStrings, 239, StringCodec.mask ^ 0x4c, 1523));
        // Source type 1 delegates to buildTaskUrl, which also logs the result.
        int sourceType = task.music.getSourceType();
        if (sourceType == 1) {
            return buildTaskUrl(task.music.rid, task.bitrate, task.format,
                    StringCodec.decode(encodedStrings, 268, TextUtil.mask ^ 8, 1551));
        }

        if (task.music.getSourceType() == 3) {
            return StringUtils.formatLocale(Locale.CHINA,
                    StringCodec.decode(encodedStrings, 272, TextUtil.mask ^ 1, 1962), urlPrefix, task.music.rid,
                    CodecUtil.decode(encodedStrings, 285, StringDecoder.mask ^ 0x18, 1809), task.format,
                    CodecUtil.decode(encodedStrings, 287, CodecUtil.mask ^ 0xfffffff9, 1531));
        }

        DownloadProxy.DownType downType = task.type;
        String type;
        // Same download-type rules as getTargetPath, but with separately decoded prefixes.
        if (downType == DownloadProxy.DownType.PLAY || downType == DownloadProxy.DownType.PREFETCH) {
            type = StringCodec.decode(encodedStrings, 290, StringCodec.mask ^ 0x57, 464);
        } else {
            type = "";
        }
        if (task.type == DownloadProxy.DownType.TRY) {
            type = CodecUtil.decode(encodedStrings, 296, StringDecoder.mask ^ 0x10, 2723);
        }
        // Needs task.fileWriter to be non-null here, because its token is read directly, unlike in
        // onSuccess.
        return buildTaskUrlWithKey(type, task.music.rid, task.bitrate, task.fileWriter.token, task.format);
    }

    /**
     * Decides whether onSuccess encrypts the temporary file; overridable because the class is not
     * final.
     */
    public boolean shouldRetry(FinalDownloadTask task) {
        return false;
    }

    public final void saveToMediaStore(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1848] >> 2) & 1) > 0) {
            if (SwordProxy.proxyOneArg(task, this, StringDecoder.mask ^ 0x39d9).isSupported) {
                return;
            }
        }

        // Nothing is recorded when StorageUtils reports the media store unwritable.
        if (!StorageUtils.isMediaStoreWritable()) {
            return;
        }

        // Columns filled are the music name, artist and album, the task format, the save path and
        // one fixed value.
        ContentValues values = new ContentValues();
        values.put(TextUtil.decode(encodedStrings, 306, TextUtil.mask ^ 9, 2750), task.music.name);
        values.put(TextUtil.decode(encodedStrings, 311, StringCodec.mask ^ 0x59, 2498),
                CodecUtil.decode(encodedStrings, 319, 1, 3155));
        values.put(StringCodec.decode(encodedStrings, 320, StringDecryptor.mask ^ 0xffffffa1, 2524), task.music.artist);
        values.put(StringDecryptor.decrypt(encodedStrings, 325, TextUtil.mask ^ 0xa, 2741), task.music.album);
        values.put(StringCodec.decode(encodedStrings, 331, StringDecoder.mask ^ 0x13, 761), task.format);
        values.put(CodecUtil.decode(encodedStrings, 340, ~CodecUtil.mask, 2519), task.savePath);

        try {
            // The Uri returned by insert is broadcast as is, so a failed insert that returns null
            // still sends a broadcast.
            Uri uri = App.getInstance().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            App.getInstance().sendBroadcast(new Intent(
                    CodecUtil.decode(encodedStrings, 345, CodecUtil.mask ^ 0xffffffd7, 1540), uri));
        } catch (Exception e) {
            // Fall back to a broadcast on the storage location
            Uri uri;
            // Any exception from the insert or the broadcast lands here. SONG downloads use the
            // configured download path when one is set, and all others use PathUtils.getPath(2).
            if (task.type == DownloadProxy.DownType.SONG
                    && !TextUtils.isEmpty(ModuleProvider.getSettingManager().getDownloadPath())) {
                uri = Uri.parse(ModuleProvider.getSettingManager().getDownloadPath());
            } else {
                uri = Uri.parse(PathUtils.getPath(2));
            }

            try {
                App.getInstance().sendBroadcast(new Intent(
                        StringDecryptor.decrypt(encodedStrings, 390, CodecUtil.mask ^ 0xffffffd9, 2348), uri));
            } catch (Exception e1) {
                // A failing fallback broadcast is only logged, so saveToMediaStore never throws
                // from these steps.
                KwLogManager.error(logTag,
                        StringCodec.decode(encodedStrings, 425, CodecUtil.mask ^ 0xffffffef, 1628) + e1.getMessage());
            }
        }
    }

    /**
     * Records the finished file's bitrate so later lookups by rid find it.
     */
    public final void saveDownloadBitrateInfo(FinalDownloadTask task) {
        // Without music there is no rid to store under, so nothing is saved.
        if (task.music != null) {
            DownloadCacheManager.saveDownloadBitrate(task.music.rid, task.bitrate, task.savePath);
        }
    }

    /**
     * Writes nothing through KwLogManager; it only prints to standard output when the masked
     * constant is zero or more.
     */
    public void logFailure(FinalDownloadTask task) {
        int constant = StringCodec.getMaskedConstant();
        if (constant >= 0) {
            String text = CodecUtil.transform("");
            System.out.println(text);
        }
    }
}
