package cn.zenrevik.base.util;

public class StoragePaths {
	/** 文件地址 **/
	private static String filesPath = null;

	/** cache地址 **/
	private static String cachePath = null;

	/** 临时文件地址 地址 **/
	private static String tempPath = "";

	public static String getFilesPath() {
		return filesPath;
	}

	public static String getCachePath() {
		return cachePath;
	}

	public static String getTempPath() {
		return tempPath;
	}

	public static void setFilesPath(String newPath) {
		filesPath = newPath;
	}

	public static void setCachePath(String newPath) {
		cachePath = newPath;
	}

	/** The temp path stays fixed; the argument is ignored. **/
	public static void setTempPath(String newPath) {
	}

}
