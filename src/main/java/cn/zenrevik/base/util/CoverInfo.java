/*
 * Plain holder of a cover's url and fallback image, plus static helpers that hand directory ids
 * straight on to PathUtils.
 */
package cn.zenrevik.base.util;

/**
 * 一张封面：图片地址和加载失败时显示的图。
 * 静态方法按编号取得缓存目录（编号同 {@link PathUtils}），清缓存时用来清空封面等目录。
 */
public class CoverInfo {
    /** 封面图片地址 */
    public String url;
    /** 加载失败时显示的图片资源，0 表示不设 */
    public int errorRes;

    public CoverInfo() {
    }

    public CoverInfo(String url, int errorRes) {
        this.url = url;
        this.errorRes = errorRes;
    }

    /**
     * 编号为 id 的目录，以分隔符结尾；目录不存在时创建。
     */
    public static String getDirPath(int id) {
        return PathUtils.getDirPath(id);
    }

    /**
     * 编号为 id 的封面缓存目录，同 {@link #getDirPath(int)}。
     */
    public static String getCoverPath(int id) {
        return getDirPath(id);
    }

    /**
     * 清空编号为 id 的目录：删掉其中全部文件，再建回空目录。
     */
    public static boolean resetCover(int id) {
        // When PathUtils has no directory for the id, nothing is deleted and false comes back.
        String path = PathUtils.getDirectory(id);
        if (path == null || path.isEmpty()) {
            return false;
        }
        boolean deleted = FileUtils.deletePath(path);
        // Called whether or not the deletion worked; the returned value reports only the deletion.
        PathUtils.getDir(id);
        return deleted;
    }
}
