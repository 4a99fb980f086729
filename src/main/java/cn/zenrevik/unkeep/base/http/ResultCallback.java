/*
 * Receives outcomes: code 0 with data, or an error code with null data.
 */
package cn.zenrevik.unkeep.base.http;

/**
 * 网络请求结果回调接口
 */
public interface ResultCallback<T> {

	void onResult(final int resultCode, final String resultMsg,final String errorExtra,final T data);

}
