/*
 * Common contract for turning a raw response body into a typed ApiResponse.
 */
package app.vinyl.parser;

import cn.zenrevik.base.bean.ApiResponse;

public interface Parser<T> {

    ApiResponse<T> parse(byte[] content);

}
