package parser2;

import cn.zenrevik.base.bean.ApiResponse;

public interface Parser<T> {
    ApiResponse<T> parse(byte[] data);
}
