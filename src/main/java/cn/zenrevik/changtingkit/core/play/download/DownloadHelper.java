/*
 * Checks and locates chapter files by path and name. A file counts as finished only when it is
 * non-empty and ends in .audio, the suffix it gets when its .dat temp file is renamed. The other
 * helpers delete a file together with its temp twin and search the download and cache folders for
 * a finished chapter.
 */
package cn.zenrevik.changtingkit.core.play.download;

import android.text.TextUtils;

import cn.zenrevik.base.util.PathUtil;

import java.io.File;

/**
 * 听书下载文件的判断与查找。完成的文件以 ".audio" 结尾，下载中的临时文件以 ".dat" 结尾，
 * 文件名为 "tingshu.书id.章节id.格式.扩展名"（见 app.download.path 下的路径规则）。
 */
public class DownloadHelper {

    private static final String FINISHED_SUFFIX = ".audio";
    private static final String TEMP_SUFFIX = ".dat";

    /**
     * 文件存在且不为空。
     */
    public static boolean isValidFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // A directory or an empty file is not valid.
        return file.isFile() && file.length() > 0;
    }

    /**
     * 是下载完成的文件（完成后才改名为 ".audio"）。
     */
    public static boolean isFinished(String filePath) {
        return isValidFile(filePath) && filePath.endsWith(FINISHED_SUFFIX);
    }

    /**
     * 没有路径，或路径上的文件已不存在时，需要重新生成路径。
     */
    public static boolean needsNewPath(String filePath) {
        // Only existence matters here; an empty file still keeps its path.
        return TextUtils.isEmpty(filePath) || !new File(filePath).exists();
    }

    /**
     * 下载完成的文件，且长度与 checkValue（字节数）一致；checkValue 为空时不比较长度。
     */
    public static boolean isFileValid(String filePath, String checkValue) {
        if (!isFinished(filePath)) {
            return false;
        }
        if (TextUtils.isEmpty(checkValue)) {
            return true;
        }
        // The comparison is textual: checkValue "140960" matches only a file of exactly 140960
        // bytes.
        return checkValue.equals(String.valueOf(new File(filePath).length()));
    }

    /**
     * 删除文件及其同名的临时文件。
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        boolean deleted = new File(filePath).delete();
        if (filePath.endsWith(FINISHED_SUFFIX)) {
            // E.g. deleting tingshu.5.7.aac.audio also removes tingshu.5.7.aac.dat; the return
            // value reflects only the first deletion.
            String temp = filePath.substring(0, filePath.length() - FINISHED_SUFFIX.length()) + TEMP_SUFFIX;
            new File(temp).delete();
        }
        return deleted;
    }

    /**
     * 在下载目录和播放缓存目录中找某章已下载完成的文件。
     *
     * @param format 音频格式；为空时任何格式都算
     * @return 文件路径，没有时为 null
     */
    public static String findDownloadedFile(long bookId, long rid, String format) {
        // The trailing dot keeps chapter 7 from matching chapter 70: the prefix tingshu.5.7. is
        // not a prefix of tingshu.5.70.aac.audio.
        String prefix = "tingshu." + bookId + "." + rid + ".";
        // 用户下载的目录优先，其次是边听边下、预缓存的目录
        String[] dirs = {PathUtil.getDirectory(19), PathUtil.getDirectory(16)};
        for (String dir : dirs) {
            if (TextUtils.isEmpty(dir)) {
                continue;
            }
            // Files sit in a subfolder named after the book id; listFiles returns null when that
            // folder is missing or unreadable.
            File[] files = new File(dir, String.valueOf(bookId)).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                String name = file.getName();
                if (!name.startsWith(prefix) || !name.endsWith(FINISHED_SUFFIX)) {
                    continue;
                }
                if (!TextUtils.isEmpty(format) && !name.equals(prefix + format + FINISHED_SUFFIX)) {
                    continue;
                }
                // Empty matches are skipped, and the first non-empty one in listing order is
                // returned.
                if (file.length() > 0) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }
}
