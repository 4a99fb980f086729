package cn.zenrevik.unkeep.service.downloader;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import antistealing.AntiStealingResult;
import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.db.KuwoContentProvider;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.natives.MediaFormat;
import cn.zenrevik.base.util.ByteDecoder;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.IoUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.YeelionFileUtils;
import cn.zenrevik.p2p.FileServerJNI;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.unkeep.base.bean.LongPair;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.DownloadContentObserver;
import app.base2.MessageDispatcher;
import app.base2.ThreadMessageHandler;
import app.module.ModuleProvider;
import util.StringDecoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadCacheManager {

    private static final String TAG = "DownCacheMgr";

    public static final String SONG_SUFFIX = "song";
    // 缓存文件后缀名
    public static final String DAT_SUFFIX = "dat";
    public static final String INFO_SUFFIX = "info";

    private static Uri localUri = Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "kwhd_downpathmusicfiles");
    private static Uri remoteUri = Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "kwhd_downpathmusicfiles_remote");

    private static ThreadMessageHandler downloadListener;

    private static final Map<Long, List<DownloadSongInfo>> downloadedItems = new HashMap<Long, List<DownloadSongInfo>>();

    private static final String[] PROJECTION = {"rid", "bitrate", "file"};

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        new DownloadCacheManager();
    }

    public static boolean isSongFile(String filename) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1761] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(filename, null, 14096);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if ((filename == null) || (!filename.endsWith(SONG_SUFFIX))) {
            return false;
        }
        return true;
    }

    public static boolean isDatFile(String filename) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1762] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(filename, null, 14098);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if ((filename == null) || (!filename.endsWith(DAT_SUFFIX))) {
            return false;
        }
        return true;
    }

    public static boolean isDownloadFile(String path) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1763] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(path, null, 14105);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return (isSongFile(path)) || isDatFile(path);
    }

    public static boolean isSameFile(String oldPath, String newPath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1772] >> 2) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{oldPath, newPath}, null, 14179);
            if (ret.isSupported) {
                return ((Boolean) ret.result).booleanValue();
            }
        }
        if ((oldPath == null) || (newPath == null)) {
            return false;
        }
        deleteCacheFile(oldPath);
        if (oldPath.equals(newPath)) {
            return true;
        }
        return FileUtils.moveFile(oldPath, newPath, true);
    }

    public static boolean isSameFileIgnoreCase(String oldPath, String newPath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1772] >> 4) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{oldPath, newPath}, null, 14181);
            if (ret.isSupported) {
                return ((Boolean) ret.result).booleanValue();
            }
        }
        if ((oldPath == null) || (newPath == null)) {
            return false;
        }
        deleteCacheFile(oldPath);
        if (oldPath.equals(newPath)) {
            return true;
        }
        return FileUtils.moveFileByCopy(oldPath, newPath, true);
    }

    private static void notifyChange2() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1787] >> 6) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, null, 14303);
            if (ret.isSupported) {
                return;
            }
        }
        if (App.getInstance().isMainProcess()) {
            KwLogManager.infoPlain(TAG, " notifyChange " + localUri);
            App.getContext().getContentResolver().notifyChange(localUri, null);
        } else {
            KwLogManager.infoPlain(TAG, " notifyChange " + remoteUri);
            App.getContext().getContentResolver().notifyChange(remoteUri, null);
        }
    }

    public static void removeDownloadBitrate(long rid) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1782] >> 3) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(rid, null, 14260);
            if (ret.isSupported) {
                return;
            }
        }
        KwLegacyLog.traceLegacy(TAG, "removeDownloadSongBitrateInfo: " + rid);

        try {
            Uri uri = Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "kwhd_downpathmusicfiles");
            int count = 0;
            count = App.getContext().getContentResolver().delete(uri, "rid=?", new String[]{String.valueOf(rid)});
            if (count > 0L) {
                updateDownloadItems();
                notifyChange2();
            }
        } catch (Exception e) {
        }
    }

    public static void saveInfoFile(File infoFile, DownloadProxy.DownType type, int realBitrate) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1769] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{infoFile, type, Integer.valueOf(realBitrate)}, null, 14158);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        writeInfoFile(infoFile, type, realBitrate);
    }

    public static void saveDownloadBitrate(long rid, int realBitrate, String filePath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1774] >> 7) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{rid, realBitrate, filePath}, null, 14200);
            if (ret.isSupported) {
                return;
            }
        }
        KwLegacyLog.traceLegacy(TAG, "saveDownloadSongBitrate rid:" + rid + ",bitrate:" + realBitrate + ",path:" + filePath);

        try {

            //试听文件不往数据库插入记录
            if (FileUtils.isTryCachePath(filePath)) {
                return;
            }

            ContentValues values = new ContentValues();
            values.put("rid", rid);
            values.put("bitrate", realBitrate);
            values.put("file", filePath);
            Uri uri = App.getContext().getContentResolver().insert(Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "kwhd_downpathmusicfiles"), values);
            if (uri != null) {
                updateDownloadItems();
                notifyChange2();
            }
        } catch (Exception e) {
        }
    }

    private static void writeInfoFile(File infoFile, DownloadProxy.DownType type, int realBitrate) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1782] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{infoFile, type, Integer.valueOf(realBitrate)}, null, 14263);
            if (result.isSupported) {
                return;
            }
        }
        if (infoFile == null) {
            return;
        }

        try {
            FileOutputStream fos = new FileOutputStream(infoFile);
            try {
                // 前四个写下载类型
                IoUtils.flushOutput(fos, type.ordinal());
                // 后四个写bitrate
                IoUtils.flushOutput(fos, realBitrate);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * 设置媒体信息
     */
    public static boolean setMediaInfo(String path, Music music) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1773] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{path, music}, null, 14188);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (!MediaFormat.isLoad() || YeelionFileUtils.isYeelionFile(path)) {
            return false;
        }
        String ext = FileUtils.getFileExtension(path);
        if ((!"aac".equalsIgnoreCase(ext)) && (!"mp3".equalsIgnoreCase(ext)) && (!"flac".equalsIgnoreCase(ext))
                && (!"ape".equalsIgnoreCase(ext)) && (!DAT_SUFFIX.equalsIgnoreCase(ext)) && (!SONG_SUFFIX.equalsIgnoreCase(ext))) {
            return false;
        }
        if (music == null) {
            return false;
        }
        if ((TextUtils.isEmpty(music.name)) && (TextUtils.isEmpty(music.artist)) && (TextUtils.isEmpty(music.album))) {
            return false;
        }

        boolean saveInfo = false;
        MediaFormat mf = new MediaFormat();
        if (mf.open(path)) {
            String mediaName = mf.title();
            if (!TextUtils.isEmpty(mediaName)) {
                mediaName = ByteDecoder.decode(mediaName);
                if (ByteDecoder.isGarbled(mediaName)) {
                    mediaName = null;
                }
            }
            if ((!TextUtils.isEmpty(music.name)) && ((TextUtils.isEmpty(mediaName)) || ("kuwo".equals(mediaName)) || (!mediaName.equals(mf.title())))) {
                try {
                    mf.setTitle(new String(music.name.getBytes(), "UTF-8"));
                    saveInfo = true;
                } catch (UnsupportedEncodingException e) {
                }
            }
            String mediaArtist = mf.artist();
            if (!TextUtils.isEmpty(mediaArtist)) {
                mediaArtist = ByteDecoder.decode(mediaArtist);
                if (ByteDecoder.isGarbled(mediaArtist)) {
                    mediaArtist = null;
                }
            }
            if ((!TextUtils.isEmpty(music.artist)) && ((TextUtils.isEmpty(mediaArtist)) || ("kuwo".equals(mediaArtist)) || (!mediaArtist.equals(mf.artist())))) {
                try {
                    mf.setArtist(new String(music.artist.getBytes(), "UTF-8"));
                    saveInfo = true;
                } catch (UnsupportedEncodingException e) {
                }
            }
            String mediaAlbum = mf.album();
            if ((!TextUtils.isEmpty(mediaAlbum)) && (ByteDecoder.isGarbled(mediaAlbum = ByteDecoder.decode(mediaAlbum)))) {
                mediaAlbum = null;
            }
            if ((!TextUtils.isEmpty(music.album)) && ((TextUtils.isEmpty(mediaAlbum)) || ("kuwo".equals(mediaAlbum)) || (!mediaAlbum.equals(mf.album())))) {
                try {
                    mf.setAlbum(new String(music.album.getBytes(), "UTF-8"));
                    saveInfo = true;
                } catch (UnsupportedEncodingException e) {
                }
            }
            if (saveInfo) {
                //更新了文件信息
                KwLogManager.warn(TAG, "setMediaInfo : " + music.name + "--" + music.artist + "--" + music.album + "--" + path);
                mf.save();
            }
            mf.close();
            return true;
        }
        return false;
    }

    public static void updateDownloadItems() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1786] >> 6) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, null, 14295);
            if (ret.isSupported) {
                return;
            }
        }
        downloadedItems.clear();
        try {
            KwLogManager.info(TAG, "updateDownloadItems start ");
            List<DownloadSongInfo> songList = new ArrayList<DownloadSongInfo>();
            Cursor cursor = App.getContext().getContentResolver().query(Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "kwhd_downpathmusicfiles"), PROJECTION, null, null, "bitrate desc");
            try {
                while ((cursor != null) && (cursor.moveToNext())) {
                    long rid = cursor.getLong(cursor.getColumnIndex("rid"));
                    int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
                    String file = cursor.getString(cursor.getColumnIndex("file"));

                    if (FileUtils.isFileNonEmpty(file)) {
                        DownloadSongInfo info = new DownloadSongInfo();
                        info.path = file;
                        info.bitrate = bitrate;

                        if (downloadedItems.containsKey(rid)) {
                            songList = downloadedItems.get(rid);
                        } else {
                            songList = new ArrayList<DownloadSongInfo>();
                        }
                        songList.add(info);
                        downloadedItems.put(rid, songList);
                        KwLogManager.info(TAG, StringUtils.format("updateDownloadItems downloadedItems put rid:%s bitrate:%s path:%s", rid, bitrate, info));
                    }
                }
            } catch (Exception e) {
                KwLogManager.errorWithCause(TAG, " m:setDataSource ", e);
            } finally {
                if ((cursor != null) && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        KwLogManager.info(TAG, "updateDownloadItems end ");
    }

    public static int checkDownloadBitrate(long rid, int expectedBitrate) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1781] >> 5) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{rid, expectedBitrate}, null, 14254);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        Uri uri = Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "kwhd_downpathmusicfiles");
        if (App.getContext().getContentResolver() == null) {
            return 0;
        }
        try {
            List<DownloadSongInfo> songList = downloadedItems.get(rid);
            if ((songList != null) && (songList.size() > 0)) {
                for (int i = 0; i < songList.size(); i++) {
                    DownloadSongInfo info = songList.get(i);
                    if (info.bitrate >= expectedBitrate) {
                        if (FileUtils.pathExists(info.path)) {
                            return info.bitrate;
                        }
                    }
                }
            }
        } catch (Exception e) {
            KwLegacyLog.traceLegacy(TAG, "" + e);
        }
        KwLegacyLog.traceLegacy(TAG, "checkDownloadSongBitrate end ");
        return 0;
    }

    public static boolean moveMusicFile(String oldPath, String newPath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1773] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{oldPath, newPath}, null, 14185);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if ((oldPath == null) || (newPath == null)) {
            return false;
        }
        deleteCacheFile(oldPath);
        if (oldPath.equals(newPath)) {
            return true;
        }
        FileUtils.deletePath(newPath);
        return FileUtils.copyFileByPath(oldPath, newPath);
    }

    public static File createInfoFile(String filePath, DownloadProxy.DownType type, int realBitrate) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1768] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{filePath, type, Integer.valueOf(realBitrate)}, null, 14150);
            if (result.isSupported) {
                return (File) result.result;
            }
        }
        StringBuilder infoPath = new StringBuilder(FileUtils.removeExtension(filePath));
        infoPath.append(".").append(realBitrate).append(".").append(INFO_SUFFIX);

        File infoFile = new File(infoPath.toString());
        writeInfoFile(infoFile, type, 0);
        return infoFile;
    }

    public static void clearSongCacheAsync(final String filePath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1770] >> 7) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(filePath, null, 14168);
            if (ret.isSupported) {
                return;
            }
        }

        MessageDispatcher.getInstance().addHandlerDefaultListener(downloadListener.getHandler(), new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] taskSwitches = SwordSwitches.switches1;
                if (taskSwitches != null && ((taskSwitches[1752] >> 6) & 1) > 0) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 14023);
                    if (swordProxyResult.isSupported) {
                        return;
                    }
                }
                if (DownloadCacheManager.isSongFile(filePath)) {
                    FileUtils.deletePath(filePath);
                } else if (DownloadCacheManager.isDatFile(filePath)) {
                    DownloadCacheManager.deleteCacheFile(filePath);
                    FileUtils.deletePath(filePath);
                }
            }
        });
    }

    public static void deleteCacheFile(String filePath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1785] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(filePath, null, 14281);
            if (result.isSupported) {
                return;
            }
        }
        File infoFile = getInfoFile(filePath);
        if (infoFile != null) {
            infoFile.delete();
        }
    }

    public static void deleteDownloadAsync(final String filePath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1771] >> 3) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(filePath, null, 14172);
            if (ret.isSupported) {
                return;
            }
        }
        MessageDispatcher.getInstance().removeHandlerListener(downloadListener.getHandler(), new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] taskSwitches = SwordSwitches.switches1;
                if (taskSwitches != null && ((taskSwitches[1753] >> 4) & 1) > 0) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 14029);
                    if (swordProxyResult.isSupported) {
                        return;
                    }
                }
                deleteCacheFile(filePath);
                FileUtils.deletePath(filePath);
            }
        });
    }

    public static boolean encryptMusicFile(String path, String targetPath, LongPair keyUVW, String key, Music music, int bitrate) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1783] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{path, targetPath, keyUVW, key, music, Integer.valueOf(bitrate)}, null, 14267);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        KwLogManager.infoPlain(TAG, StringUtils.format("encryptMusicFile path:%s target:%s", path, targetPath));

        java.io.File tmpFile = new java.io.File(path);
        if (!tmpFile.exists()) {
            KwLogManager.infoPlain(TAG, "encryptMusicFile path no exists return false");
            return false;
        }
        boolean highBitrate = MusicQuality.isMaxBitrate(bitrate);

        java.io.File targetFile = new java.io.File(targetPath);
        boolean pathEquals = tmpFile.equals(targetFile);

        if (YeelionFileUtils.isYeelionFile(path)) {
            boolean success = true;
            if (pathEquals) {
                KwLogManager.infoPlain(TAG, "path equals with target and is kwm file. return true");
            } else {
                boolean suc = FileUtils.copyFileByPath(path, targetPath);
                KwLogManager.infoPlain(TAG, "file is kwm format, move to " + targetPath);
                success = suc;
            }
            return success;
        }
        if (targetFile.exists() && !pathEquals) {
            KwLogManager.infoPlain(TAG, "target exists，delete");
            targetFile.delete();
        }

        boolean ret;
        if (pathEquals) {
            String tempPath = path + ".temp";
            KwLogManager.infoPlain(TAG, "path equals with target,encrypt to temp path: " + tempPath);

            ret = FileServerJNI.Encrypt(path, tempPath, music.rid, keyUVW.first, keyUVW.second, key, 0, highBitrate ? 2 : 1);
            if (ret) {
                boolean moveRet = FileUtils.moveFile(tempPath, path, true);
                KwLogManager.infoPlain(TAG, "encypted success,file move: " + moveRet);
            }
        } else {
            ret = FileServerJNI.Encrypt(path, targetPath, music.rid, keyUVW.first, keyUVW.second, key, 0, highBitrate ? 2 : 1);
            if (ret) {
                KwLogManager.infoPlain(TAG, "encrypt success delete path: " + FileUtils.deletePath(path));
            }
        }

        KwLogManager.infoPlain(TAG, "encryptMusicFile ret: " + ret);
        return ret;
    }

    public static File getInfoFile(String filePath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1768] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(filePath, null, 14145);
            if (result.isSupported) {
                return (File) result.result;
            }
        }
        File nid = null;
        String path = FileUtils.getParentPath(filePath);
        File[] dwFile = FileUtils.listFilesByWildcard(path, FileUtils.getFileNameWithoutExtension(filePath) + ".*." + INFO_SUFFIX);
        if (dwFile == null || dwFile.length == 0) {
            return null;
        }
        if (!FileUtils.pathExists(filePath)) {
            dwFile[0].delete();
        } else {
            nid = dwFile[0];
        }
        return nid;
    }

    public static String getCacheKey(String music) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1767] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, 14143);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String rid = FileUtils.getFileNameWithoutExtension(music);
        if (rid != null) {
            rid = FileUtils.removeExtension(rid);
            if (rid != null) {
                rid = FileUtils.getFileExtension(rid);
            }
        }
        return rid;
    }

    public static int getMusicBitrate(Music music) {
        int bitrate = 0;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1776] >> 3) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(music, null, 14212);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        if (music != null) {
            if (FileUtils.isSpecialPathB(music.filePath)) {
                bitrate = parseBitrateFromPath(music.filePath);
            } else if (FileUtils.isSpecialPathA(music.filePath)) {
                bitrate = getDownloadMusicBitrate(music.rid);
            }
        }
        return bitrate;
    }

    public static int parseBitrateFromPath(String path) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1786] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(path, null, 14290);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf("/");
            if (index > 0) {
                path = path.substring(index + 1, path.length());
                index = path.indexOf(".");
                if (index > 0) {
                    path = path.substring(index + 1);
                    index = path.indexOf(".");
                    if (index > 0) {
                        path = path.substring(0, index);
                        try {
                            return StringUtils.toIntOrZero(path);
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                }
            }
        }
        return 0;
    }

    public static int readBitrateFromFile(File file) {
        int bitrate = 0;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1769] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(file, null, 14159);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        if ((file != null) && (file.exists())) {
            try {
                FileInputStream infoInputStream = new FileInputStream(file);
                try {
                    // 前四个是下载类型，跳过
                    IoUtils.readUnsignedInt(infoInputStream);
                    // 后四个，bitrate
                    bitrate = (int) IoUtils.readUnsignedInt(infoInputStream);
                } finally {
                    infoInputStream.close();
                }
                if (bitrate < 0) {
                    bitrate = 0;
                }
            } catch (Exception e) {
            }
        }
        return bitrate;
    }

    public static int getDownloadMusicBitrate(long rid) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1777] >> 0) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(Long.valueOf(rid), null, 14217);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        KwLogManager.infoPlain(TAG, "getDownloadMusicBitrate: " + rid);
        try {
            if (downloadedItems.containsKey(rid)) {
                List<DownloadSongInfo> songList = downloadedItems.get(rid);
                if ((songList != null) && (songList.size() > 0)) {
                    for (int i = 0; i < songList.size(); i++) {
                        DownloadSongInfo info = songList.get(i);
                        if (FileUtils.pathExists(info.path)) {
                            return info.bitrate;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static int getDownloadedBitrate(long rid) {
        return getDownloadMusicBitrate(rid);
    }

    /**
     * The quality level (MusicQuality ordinal) of the bitrate in the file name, 0 when unknown.
     */
    public static int getQualityFromPath(String path) {
        MusicQuality quality = QualityMapper.getMusicQuality(parseBitrateFromPath(path));
        return quality == null ? 0 : quality.ordinal();
    }

    /**
     * The quality level of the downloaded copy of rid, 0 when none is recorded.
     */
    public static int getCachedQuality(long rid) {
        MusicQuality quality = QualityMapper.getMusicQuality(getDownloadMusicBitrate(rid));
        return quality == null ? 0 : quality.ordinal();
    }

    public static DownloadSongInfo getDownloadSong(long rid, int bitrate) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1775] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(rid), Integer.valueOf(bitrate)}, null, 14206);
            if (swordProxyResult.isSupported) {
                return (DownloadSongInfo) swordProxyResult.result;
            }
        }
        KwLegacyLog.traceLegacy(TAG, "getDownloadSong: " + rid + " bitrate: " + bitrate);
        try {
            if (downloadedItems.containsKey(rid)) {
                List<DownloadSongInfo> songList = downloadedItems.get(rid);
                if ((songList != null) && (songList.size() > 0)) {
                    for (int i = 0; i < songList.size(); i++) {
                        DownloadSongInfo info = songList.get(i);
                        if ((info.bitrate >= bitrate) && FileUtils.isFileNonEmpty(info.path)) {
                            return info;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static DownloadSongInfo getCachedAacSong(Music music) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1777] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(music, null, 14223);
            if (swordProxyResult.isSupported) {
                return (DownloadSongInfo) swordProxyResult.result;
            }
        }
        StringBuilder aacPath = !TextUtils.isEmpty(ModuleProvider.getSettingManager().getDownloadPath()) ? new StringBuilder(ModuleProvider.getSettingManager().getDownloadPath()) : new StringBuilder(PathUtils.getDirPath(2));
        aacPath.append(FileUtils.sanitizeFileName(music.name)).append('-').append(FileUtils.sanitizeFileName(music.artist)).append(".aac");
        String storagePath = aacPath.toString();
        if (FileUtils.pathExists(storagePath)) {
            DownloadSongInfo item = new DownloadSongInfo();
            item.path = storagePath;
            item.bitrate = 24;
            return item;
        }
        return null;
    }

    public static List<String> getCacheFilePaths(long rid) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1785] >> 3) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(Long.valueOf(rid), null, 14284);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        List<String> playCacheItems = new ArrayList<String>();
        String cachePath = PathUtils.getDirPath(7);
        File[] cacheFiles = FileUtils.listFilesByWildcard(cachePath, "cache_" + rid + ".*." + SONG_SUFFIX);
        if (cacheFiles != null && cacheFiles.length != 0) {
            for (File cacheFile : cacheFiles) {
                playCacheItems.add(cacheFile.getPath());
            }
        } else {
            return null;
        }
        return playCacheItems;
    }

    public static DownloadSongInfo getDownloadSongForType(DownloadProxy.DownType type, MusicQuality musicQuality, long rid) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1764] >> 2) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{type, musicQuality, rid}, null, 14115);
            if (ret.isSupported) {
                return (DownloadSongInfo) ret.result;
            }
        }
        return findDownloadSong(type, musicQuality, rid, 0);
    }

    public static DownloadSongInfo findDownloadSong(DownloadProxy.DownType type, MusicQuality musicQuality, long rid, int bitrate) {
        DownloadSongInfo downloadSong;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1764] >> 7) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{type, musicQuality, rid, Integer.valueOf(bitrate)}, null, 14120);
            if (ret.isSupported) {
                return (DownloadSongInfo) ret.result;
            }
        }
        if (type == DownloadProxy.DownType.DOWNMV) {
            return null;
        }

        if (musicQuality == null) {
            return null;
        }

        String prifix;
        if (bitrate <= 0) {
            bitrate = QualityMapper.getBitrate(musicQuality, type);
        }

        if (type != DownloadProxy.DownType.TRY) {
            downloadSong = DownloadCacheManager.getDownloadSong(rid, bitrate);
        } else {
            downloadSong = null;
        }

        if (downloadSong != null) {
            return downloadSong;
        }
        if (type == DownloadProxy.DownType.TRY) {
            prifix = "try_cache_";
        } else {
            prifix = "cache_";
        }

        File[] cacheFiles = FileUtils.listFilesByWildcard(PathUtils.getDirPath(7), prifix + rid + ".*." + SONG_SUFFIX);
        if (cacheFiles == null || cacheFiles.length == 0) {
            return null;
        }

        if (type == DownloadProxy.DownType.TRY) {
            File cacheFile = cacheFiles[0];
            DownloadSongInfo item = new DownloadSongInfo();
            int bitrate2 = parseBitrateFromPath(cacheFile.getPath());
            item.path = cacheFile.getPath();
            item.bitrate = bitrate2;
            return item;
        }
        // 取第一个码率不低于要求的缓存文件
        for (File cacheFile : cacheFiles) {
            int bitrate2 = parseBitrateFromPath(cacheFile.getPath());
            if (bitrate2 >= bitrate) {
                DownloadSongInfo item = new DownloadSongInfo();
                item.path = cacheFile.getPath();
                item.bitrate = bitrate2;
                return item;
            }
        }
        return null;
    }

    public static List<Music> getPlayCacheMusics(long rid) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1779] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(Long.valueOf(rid), null, 14238);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        List<Music> validMusics = new ArrayList<Music>();
        try {
            List<Music> cacheMusics = ModuleProvider.getPlayWhenDownload().getMusicList();
            KwLegacyLog.traceLegacy(TAG, StringUtils.format("getPlayCacheFifle:%s cacheMusics:%s", rid, cacheMusics.size()));
            if (cacheMusics.size() > 0) {
                for (int i = 0; i < cacheMusics.size(); i++) {
                    Music v = cacheMusics.get(i);
                    if ((rid > 0) && (v.rid == rid) && (FileUtils.pathExists(v.filePath))) {
                        validMusics.add(v);
                    }
                }
            }
        } catch (Exception e) {
            KwLegacyLog.traceLegacy(TAG, "e:" + e);
        }
        return validMusics;
    }

    public static int getFileBitrate(String filename) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1769] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(filename, null, 14155);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        File infoFile = getInfoFile(filename);
        if (infoFile == null) {
            return 0;
        }
        String exten = FileUtils.removeExtension(infoFile.getName());
        String exten2 = FileUtils.getFileExtension(exten);
        if (TextUtils.isEmpty(exten2)) {
            return 0;
        }
        try {
            return StringUtils.toIntOrZero(exten2);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getMusicKey(String path) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1763] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(path, null, 14111);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (path == null) {
            return "";
        }
        if (path.endsWith(SONG_SUFFIX) || path.endsWith(DAT_SUFFIX)) {
            return FileUtils.getFileExtension(FileUtils.removeExtension(path));
        }
        return FileUtils.getFileExtension(path);
    }

    public static Music getPlayCacheMusic(long rid) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1780] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(Long.valueOf(rid), null, 14247);
            if (swordProxyResult.isSupported) {
                return (Music) swordProxyResult.result;
            }
        }
        Music validMusic = null;
        try {
            List<Music> cacheMusics = ModuleProvider.getPlayWhenDownload().getMusicList();
            KwLegacyLog.traceLegacy(TAG, StringUtils.format("getPlayCacheFifle:%s cacheMusics:%s", rid, cacheMusics.size()));
            if (cacheMusics.size() > 0) {
                for (int i = 0; i < cacheMusics.size(); i++) {
                    Music v = cacheMusics.get(i);
                    if ((rid > 0) && (v.rid == rid) && (FileUtils.isTryCachePath(v.filePath)) && (FileUtils.pathExists(v.filePath))) {
                        validMusic = v;
                    }
                }
            }
        } catch (Exception e) {
            KwLegacyLog.traceLegacy(TAG, "e:" + e);
        }
        return validMusic;
    }

    public static String getDownloadFilePath(DownloadProxy.DownType type, MusicQuality quality, long rid) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1765] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{type, quality, Long.valueOf(rid)}, null, 14127);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String filePath = null;
        int bitrate = QualityMapper.getBitrate(quality, type);
        if (type == DownloadProxy.DownType.SONG || type == DownloadProxy.DownType.DOWNMV) {
            String cachePath = PathUtils.getDirPath(7);
            File[] files = FileUtils.listFilesByWildcard(cachePath, rid + "." + bitrate + ".*." + DAT_SUFFIX);
            if (files != null && files.length > 0) {
                return files[0].getPath();
            }
        }

        String cachePath = PathUtils.getDirPath(7);
        File[] cacheFiles = FileUtils.listFilesByWildcard(cachePath, rid + ".*." + DAT_SUFFIX);
        if (type == DownloadProxy.DownType.TRY) {
            cachePath = PathUtils.getDirPath(7);
            cacheFiles = FileUtils.listFilesByWildcard(cachePath, "try_cache_" + rid + ".*." + DAT_SUFFIX);
        }

        if (cacheFiles == null || cacheFiles.length == 0) {
            return null;
        }

        File tmpFile = null;
        for (File cacheFile : cacheFiles) {
            if (type == DownloadProxy.DownType.TRY) {
                return cacheFile.getPath();
            }
            int bitrate2 = parseBitrateFromPath(cacheFile.getPath());
            if (type == DownloadProxy.DownType.SONG) {
                if (bitrate2 >= bitrate) {
                    return cacheFile.getPath();
                }
            } else if (bitrate2 <= 24) {
                tmpFile = cacheFile;
            } else if (bitrate2 <= 48) {
                return cacheFile.getPath();
            }
        }
        if (tmpFile != null) {
            filePath = tmpFile.getPath();
        }
        return filePath;
    }

    public static String getDownloadTaskPath(FinalDownloadTask task) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1767] >> 1) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(task, null, 14138);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        if (task != null && task.music != null && task.fileWriter != null) {
            Music music = task.music;
            AntiStealingResult antiStealingRlt = task.fileWriter;
            long rid = music.rid;
            StringBuilder result = new StringBuilder(PathUtils.getDirPath(7));
            if ((task.type == DownloadProxy.DownType.PLAY) || (task.type == DownloadProxy.DownType.PREFETCH)) {
                result.append("cache_");
            }
            result.append(rid);
            if (music.getMusicType() == 1) {
                result.append(".").append(antiStealingRlt.bitrate).append(".").append("2496").append(".").append(DAT_SUFFIX);
            } else if (music.getMusicType() == 3) {
                result.append(".").append("51").append(".").append(antiStealingRlt.format).append(".").append(DAT_SUFFIX);
            } else {
                result.append(".").append(antiStealingRlt.bitrate).append(".").append(antiStealingRlt.quality).append(".").append(antiStealingRlt.format).append(".").append(DAT_SUFFIX);
            }
            if (FileUtils.pathExists(result.toString()) && FileUtils.getFileLength(result.toString()) > 0L) {
                return result.toString();
            }
        }
        return null;
    }

    private static DownloadContentObserver downloadObserver;

    public static void setDownloadListener(ThreadMessageHandler listener) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1760] >> 5) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(listener, null, 14086);
            if (ret.isSupported) {
                return;
            }
        }
        downloadListener = listener;
        updateDownloadItems();
        if (downloadObserver == null) {
            downloadObserver = new DownloadContentObserver(App.getMainHandler());

            if (App.getInstance().isMainProcess()) {
                KwLogManager.infoPlain(TAG, " registerContentObserver " + remoteUri);
                App.getContext().getContentResolver().registerContentObserver(remoteUri, true, downloadObserver);
            } else {
                KwLogManager.infoPlain(TAG, " registerContentObserver " + localUri);
                App.getContext().getContentResolver().registerContentObserver(localUri, true, downloadObserver);
            }
        }
    }

    public static final class DownloadSongInfo {
        int bitrate;
        public String path;

        @Override
        public String toString() {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[1753] >> 5) & 1) > 0) {
                SwordProxyResult ret = SwordProxy.proxyOneArg(null, this, 14030);
                if (ret.isSupported) {
                    return (String) ret.result;
                }
            }
            final StringBuilder sb = new StringBuilder("DownloadSongInfo{")
                    .append("path='").append(path).append('\'')
                    .append(", bitrate=").append(bitrate)
                    .append('}');
            return sb.toString();
        }
    }
}
