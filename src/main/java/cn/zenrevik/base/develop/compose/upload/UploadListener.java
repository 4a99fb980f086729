/*
 * Callbacks for upload progress and the two ways an upload can end.
 */
package cn.zenrevik.base.develop.compose.upload;

public interface UploadListener {
	/**
	 * 上传进度
	 */
	void onProgress(long currLength, long fileLength);

	/**
	 * 上传结束（明确不能重试的）
	 */
	void onError(String filePath);

	/**
	 * 上传结束（判定能否重试）
	 */
	void onErrorCode(String filePath, int errorCode, String errorMsg);
}
