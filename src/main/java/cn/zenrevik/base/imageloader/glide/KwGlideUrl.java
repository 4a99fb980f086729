/*
 * A Glide URL carrying request headers, accepted by KwRequestManager.loadGlideUrl and
 * KwRequestBuilder.load.
 */
package cn.zenrevik.base.imageloader.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

public class KwGlideUrl extends GlideUrl {

    public KwGlideUrl(String url, Headers headers) {
        super(url, headers);
    }
}
