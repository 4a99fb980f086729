/*
 * An image address that carries request headers; it passes the url and headers to KwGlideUrl
 * unchanged.
 */
package cn.zenrevik.base.imageloader.glide;

import com.bumptech.glide.load.model.Headers;

/**
 * 带请求头（如 Referer）的图片地址；按地址加请求头缓存，和 KwGlideUrl 用法相同。
 */
public class HeaderGlideUrl extends KwGlideUrl {

    public HeaderGlideUrl(String url, Headers headers) {
        super(url, headers);
    }
}
