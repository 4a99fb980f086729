package cn.zenrevik.unkeep.vinyl.runnable;

import app.kuwo.fetch.DecodedBean;

import util.StringDecoder;

public class VinylResult<T> extends DecodedBean<T> {
	static {
		StringDecoder.decode("", "");
	}
}
