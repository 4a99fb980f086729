/*
 * Callback that receives a request's outcome as a single ApiResponse wrapping the typed data.
 */
package cn.zenrevik.open;

import cn.zenrevik.base.bean.ApiResponse;

public interface DataCallback<T> extends OpenCallback {
	void onResult(ApiResponse<T> apiResponse);
}
