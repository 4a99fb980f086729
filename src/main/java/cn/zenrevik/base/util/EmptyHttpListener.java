/*
 * Implements all four HttpCallback methods as no-ops, so an instance can be passed wherever an
 * HttpCallback is required and none of its events needs handling.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.http.HttpCallback;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;

public class EmptyHttpListener implements HttpCallback {
	@Override
	public void onResponse(HttpSession httpSession, int statusCode,
			HttpResult data) {
	}

	@Override
	public void onData(HttpSession httpSession, int total, int current,
			byte[] datas, int size) {
	}

	@Override
	public void onFailed(HttpSession httpSession, HttpResult data) {

	}

	@Override
	public void onFinish(HttpSession httpSession, HttpResult data) {
	}
}
