package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;

import cn.zenrevik.bean.OrderInfo;

import util.StringDecoder;

public class NullOrderParser implements ResponseParser {
    static {
        StringDecoder.decode("", "");
    }

    @Override
    public ApiResponse<OrderInfo> parse(byte[] data) {
        return null;
    }
}
