/*
 * Input to zipAndUpload; the uploader nulls listener after failures.
 */
package cn.zenrevik.base.develop.compose.upload;

import java.util.HashMap;

public class UploadRequest {

	public String filePath;
	public HashMap<String, String> params;
	public UploadListener listener;

}
