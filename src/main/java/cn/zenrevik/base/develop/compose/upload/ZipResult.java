package cn.zenrevik.base.develop.compose.upload;

import java.io.File;

/**
 * 压缩结果
 */
public class ZipResult {

	/**
	 * 原文件
	 */
	public File sourceFile;
	/**
	 * 生成的压缩文件路径
	 */
	public String zipPath;

}
