/*
 * Receives raw HTTP results and says whether, and under which key, responses get cached.
 */
package cn.zenrevik.base.http.runnable;

import cn.zenrevik.base.http.HttpResult;

public interface HttpResultListener {

	void onHttpResult(HttpResult httpRequest);

	boolean isCacheable();

	String getCacheKey();

}
