package cn.zenrevik.unkeep.vinyl;

import cn.zenrevik.unkeep.vinyl.runnable.VinylRunnable;

/**
 * 黑胶请求参数
 */
public class VinylCollectParam implements VinylRunnable.VinylExtra {
	/**
	 * 请求类型
	 */
	public int requestType;
	/**
	 * 专辑信息
	 */
	public String extraData;

}
