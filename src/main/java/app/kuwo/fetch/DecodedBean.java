package app.kuwo.fetch;

import cn.zenrevik.base.bean.BaseResult;

import util.StringDecoder;

public class DecodedBean<T> extends BaseResult<T> {

    // The decoded values are not kept
    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }
}
