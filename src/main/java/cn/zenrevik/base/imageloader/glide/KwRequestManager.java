/*
 * Starts KwRequestBuilder chains from a Glide RequestManager. Each load method asks the
 * RequestManager for a Glide RequestBuilder with the model set, wraps it in a new
 * KwRequestBuilder, and stores that in builder, replacing the previous one. asBitmap does the same
 * without a model. The overloaded load methods forward to the named ones, except load(Drawable),
 * which calls the RequestManager directly. Most methods first check a bit of
 * SwordSwitches.switches1 and return the SwordProxy result instead when it reports the call
 * supported.
 */
package cn.zenrevik.base.imageloader.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KwRequestManager {

    /**
     * request管理用，可取得各种request
     */
    private RequestManager requestManager;
    /**
     * The builder made most recently by this manager; each load or asBitmap call overwrites it.
     */
    private KwRequestBuilder builder;
    /**
     * 构造函数
     *
     * @param requestManger request 管理器
     */
    public KwRequestManager(RequestManager requestManger) {
        this.requestManager = requestManger;
    }

    /**
     * 作为位图方式放置
     *
     * @return kwRequesetBuilder
     */
    public KwRequestBuilder asBitmap() {
        // When this switch bit is set and SwordProxy reports the call supported, its result is
        // returned without asking the RequestManager; the other methods follow the same pattern.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[29] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 238);
            if (result.isSupported) {
                return (KwRequestBuilder) result.result;
            }
        }
        // The builder has Bitmap as its resource type but no model yet, so the caller must call a
        // load method on the returned KwRequestBuilder before into.
        RequestBuilder requestBuilder = requestManager.asBitmap();
        builder = new KwRequestBuilder(requestBuilder);
        return builder;
    }

    /**
     * 加载资源数据
     *
     * @param resourceId 资源id
     * @return kwRequestBuilder 用于扩展
     */
    public KwRequestBuilder loadResource(int resourceId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[23] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(resourceId, this, 192);
            if (result.isSupported) {
                return (KwRequestBuilder) result.result;
            }
        }
        // The int is boxed to Integer, so Glide treats it as a resource id. Like every
        // RequestManager.load call here, this builds a Drawable request; asBitmap is the way to
        // get a Bitmap.
        RequestBuilder requestBuilder = requestManager.load(resourceId);
        builder = new KwRequestBuilder(requestBuilder);
        return builder;
    }

    /**
     * 加载bitmap
     *
     * @param bitmap 位图
     * @return kwRequestBuilder，用于扩展
     */
    public KwRequestBuilder loadBitmap(Bitmap bitmap) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[29] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bitmap, this, 234);
            if (result.isSupported) {
                return (KwRequestBuilder) result.result;
            }
        }
        // Glide's load(Bitmap) turns off disk caching for this request, because the bitmap is
        // already in memory.
        RequestBuilder requsetBuilder = requestManager.load(bitmap);
        builder = new KwRequestBuilder(requsetBuilder);
        return builder;
    }

    /**
     * 加载图片drawable
     *
     * @param drawable 需要加载的图片
     * @return kwRequestBuilder，用于扩展
     */
    public KwRequestBuilder loadDrawable(Drawable drawable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[29] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(drawable, this, 236);
            if (result.isSupported) {
                return (KwRequestBuilder) result.result;
            }
        }
        RequestBuilder requestBuilder = requestManager.load(drawable);
        builder = new KwRequestBuilder(requestBuilder);
        return builder;
    }

    public KwRequestBuilder loadGlideUrl(KwGlideUrl url) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[28] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(url, this, 231);
            if (result.isSupported) {
                return (KwRequestBuilder) result.result;
            }
        }
        // The headers travel with the request, but GlideUrl's cache key is the URL string alone,
        // so two KwGlideUrls with the same URL and different headers share a disk cache key.
        RequestBuilder requestBuilder = requestManager.load(url);
        builder = new KwRequestBuilder(requestBuilder);
        return builder;
    }

    /**
     * 加载图片地址
     *
     * @param photoUrl 图片地址
     * @return kwRequestBuilder
     */
    public KwRequestBuilder loadUrl(String photoUrl) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[27] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(photoUrl, this, 224);
            if (result.isSupported) {
                return (KwRequestBuilder) result.result;
            }
        }
        // As a String, photoUrl may be a URL, a file path or a URI for Glide's string loader.
        RequestBuilder requestBuilder = requestManager.load(photoUrl);
        builder = new KwRequestBuilder(requestBuilder);
        return builder;
    }



    /** Same as loadUrl. */
    public KwRequestBuilder load(String photoUrl) {
        return loadUrl(photoUrl);
    }

    /** Same as loadGlideUrl. */
    public KwRequestBuilder load(KwGlideUrl url) {
        return loadGlideUrl(url);
    }

    /** Same as loadResource. */
    public KwRequestBuilder load(int resourceId) {
        return loadResource(resourceId);
    }

    /** A drawable already in memory, such as a skin drawable. */
    public KwRequestBuilder load(android.graphics.drawable.Drawable drawable) {
        // Unlike loadDrawable, this goes to the RequestManager without the switch check, so a
        // proxied loadDrawable is bypassed here.
        builder = new KwRequestBuilder(requestManager.load(drawable));
        return builder;
    }
}
