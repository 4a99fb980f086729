/*
 * Collects image-load settings in one Glide RequestOptions, plus a transitionEnabled flag that
 * Glide's options do not carry. The constructor sets JPEG encoding at quality 50 and RGB_565
 * decoding. Each setter then changes the same RequestOptions in place and returns this, so calls
 * chain and a later call overrides an earlier one. KwRequestBuilder.applyOptions reads
 * getRequestOptions and isTransitionEnabled when it merges these settings into a request, so
 * changes made after that call do not reach that request. Most setters first check a SwordSwitches
 * bit and return the SwordProxy result instead when it reports the call supported.
 */
package cn.zenrevik.base.imageloader.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KwRequestOptions {
    /**
     * Created in the constructor and never replaced. getRequestOptions, apply and
     * getOptionsForSize hand out this live object, so changes made through it show up here.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions;
    /** Whether a request with these options may animate the image in; read by KwRequestBuilder. */
    private boolean transitionEnabled = true;

    public enum CompressFormat {
        //对应，Bitmap.CompressFormat.JPEG
        JPEG,
        //对应Bitmap.CompressFormat.PNG
        PNG,
        //对应Bitmap.CompressFormat.WEBP
        WEBP
    }

    public enum DecodeFormat {
        //默认格式，对应DecodeFormat.PREFER_RGB_565
        PREFER_RGB_565,
        //质量最高，对应DecodeFormat.PREFER_ARGB_8888
        PREFER_ARGB_8888,
    }

    /**
     * The defaults go through the public setters, so each also passes its switch check; their
     * return values are ignored.
     */
    public KwRequestOptions() {
        requestOptions = new com.bumptech.glide.request.RequestOptions();
        setCompressFormat(CompressFormat.JPEG);
        setQuality(50);
        setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * 不使用磁盘缓存，缓存策略的所有判断都返回false
     *
     * @return KwRequestOptions，用于扩展
     */
    public KwRequestOptions disableDiskCache() {
        // When this switch bit is set and SwordProxy reports the call supported, its result is
        // returned and the body is skipped; every setter with such a check follows this pattern.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[36] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 293);
            if (result.isSupported) {
                return (KwRequestOptions) result.result;
            }
        }
        // Neither source data nor transformed resources are read from disk, and neither is written
        // there. A later setDiskCacheStrategy replaces this strategy.
        requestOptions.diskCacheStrategy(new DiskCacheStrategy() {
            @Override
            public boolean decodeCachedResource() {
                return false;
            }

            @Override
            public boolean decodeCachedData() {
                return false;
            }

            @Override
            public boolean isDataCacheable(DataSource dataSource) {
                return false;
            }

            @Override
            public boolean isResourceCacheable(boolean fromAlternateKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
                return false;
            }
        });
        return this;
    }

    /**
     * 设置磁盘缓存策略
     *
     * @param strategy 缓存策略
     * @return kwrequestoptions，用于扩展
     */
    public KwRequestOptions setDiskCacheStrategy(DiskCacheStrategy strategy) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[37] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(strategy, this, 303);
            if (result.isSupported) {
                return (KwRequestOptions) result.result;
            }
        }
        // Replaces any strategy set before, including the one from disableDiskCache.
        requestOptions.diskCacheStrategy(strategy);
        return this;
    }

    /**
     * 设置压缩格式
     *
     * @param format 图片压缩格式，可以是CompressFormat
     * @return KwRequestOptions，用于扩展
     */
    public KwRequestOptions setCompressFormat(CompressFormat format) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[27] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(format, this, 222);
            if (proxyResult.isSupported) {
                return (KwRequestOptions) proxyResult.result;
            }
        }
        // JPEG is the starting value, and each enum constant maps to the Bitmap format of the same
        // name; for example, WEBP gives Bitmap.CompressFormat.WEBP. The default branch is not
        // reached with the three constants and would keep JPEG. A null format throws
        // NullPointerException at the switch.
        Bitmap.CompressFormat result = Bitmap.CompressFormat.JPEG;
        switch (format) {
            case PNG:
                result = Bitmap.CompressFormat.PNG;
                break;
            case JPEG:
                result = Bitmap.CompressFormat.JPEG;
                break;
            case WEBP:
                result = Bitmap.CompressFormat.WEBP;
                break;
            default:
                break;
        }
        // Glide uses this format when it encodes bitmaps, for example when it writes transformed
        // resources to the disk cache.
        requestOptions.encodeFormat(result);
        return this;
    }

    /**
     * 设置图片品质
     *
     * @param quality 图片品质
     * @return KwRequestOptions，用来扩展
     */
    public KwRequestOptions setQuality(int quality) {
        // Quality is handed on unchecked. Any range limit is whatever encodeQuality enforces.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[32] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(quality, this, 263);
            if (result.isSupported) {
                return (KwRequestOptions) result.result;
            }
        }
        requestOptions.encodeQuality(quality);
        return this;
    }

    /**
     * 当图片加载失败的时候显示
     *
     * @param id 图片的资源id
     * @return KwRequestOptions，用于扩展
     */
    public KwRequestOptions setErrorRes(int id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[34] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(id, this, 279);
            if (result.isSupported) {
                return (KwRequestOptions) result.result;
            }
        }
        // Glide keeps one error image, so a later setErrorRes or setErrorDrawable replaces this
        // one.
        requestOptions.error(id);
        return this;
    }

    /**
     * 当图片加载失败的时候显示
     *
     * @param drawable 图片的drawable
     * @return KwRequestOptions，用于扩展
     */
    public KwRequestOptions setErrorDrawable(Drawable drawable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[35] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(drawable, this, 283);
            if (result.isSupported) {
                return (KwRequestOptions) result.result;
            }
        }
        requestOptions.error(drawable);
        return this;
    }

    /**
     * 设置默认编码格式
     *
     * @param format 编码格式，可以是DecodeFormat
     * @return KwRequestOptions，用于扩展
     */
    public KwRequestOptions setDecodeFormat(DecodeFormat format) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[36] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(format, this, 295);
            if (proxyResult.isSupported) {
                return (KwRequestOptions) proxyResult.result;
            }
        }
        // Only PREFER_ARGB_8888 changes the starting RGB_565 value; PREFER_RGB_565 falls to
        // default and keeps it, and null throws NullPointerException. RGB_565 takes two bytes per
        // pixel and ARGB_8888 takes four, so a 100 by 100 image needs 20,000 bytes in RGB_565
        // instead of 40,000.
        com.bumptech.glide.load.DecodeFormat result = com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565;
        switch (format) {
            case PREFER_ARGB_8888:
                result = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
                break;
            default:
                break;
        }
        requestOptions.format(result);
        return this;
    }

    /**
     * 获取requestoptions
     * @return requestoptions
     */
    public com.bumptech.glide.request.RequestOptions getRequestOptions() {
        // Returns the live object, not a copy.
        return requestOptions;
    }

    /**
     * 根据给定的大小来裁切图片
     *
     * @param size 图片的大小
     * @return KwRequestOptions，用于扩展
     */
    public KwRequestOptions setOverrideSize(int size) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[38] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 307);
            if (result.isSupported) {
                return (KwRequestOptions) result.result;
            }
        }
        // One size value is passed to override, unlike setOverrideDimensions, which passes width and
        // height separately.
        requestOptions.override(size);
        return this;
    }

    /**
     * 根据给定的width和height来裁切图片
     *
     * @param width  图片的宽度
     * @param height 图片的高度
     * @return KwRequestOptions，用于扩展
     */
    public KwRequestOptions setOverrideDimensions(final int width, final int height) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[39] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{width, height}, this, 315);
            if (result.isSupported) {
                return (KwRequestOptions) result.result;
            }
        }
        // Glide decodes and transforms to this size instead of the target's. For example, 200 and
        // 100 make outWidth 200 and outHeight 100 in a BitmapTransform.
        requestOptions.override(width, height);
        return this;
    }

    /**
     * 当请求路径为null的时候，显示它
     *
     * @param id 图片的id
     * @return kwRequestOptions，用于扩展
     */
    public KwRequestOptions setFallbackRes(int id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[33] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(id, this, 268);
            if (result.isSupported) {
                return (KwRequestOptions) result.result;
            }
        }
        // A load that fails with a non-null model shows the error image instead. A later
        // setFallbackDrawable replaces this one.
        requestOptions.fallback(id);
        return this;
    }

    /**
     * 当请求路径为null的时候，显示它
     *
     * @param drawable 加载的图片
     * @return kwRequestOptions，用于扩展
     */
    public KwRequestOptions setFallbackDrawable(Drawable drawable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[34] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(drawable, this, 274);
            if (result.isSupported) {
                return (KwRequestOptions) result.result;
            }
        }
        requestOptions.fallback(drawable);
        return this;
    }

    /**
     * 不使用缓存
     *
     * @param skip true则不使用缓存，false则使用
     * @return kwRequestOptions
     */
    public KwRequestOptions setSkipMemoryCache(boolean skip) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[37] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(skip, this, 302);
            if (result.isSupported) {
                return (KwRequestOptions) result.result;
            }
        }
        // Affects only the memory cache; the disk cache follows the disk cache strategy.
        requestOptions.skipMemoryCache(skip);
        return this;
    }
    public KwRequestOptions setTransform(BitmapTransform transform) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[35] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(transform, this, 287);
            if (result.isSupported) {
                return (KwRequestOptions) result.result;
            }
        }

        // Glide keeps one transformation per resource class, so a later setTransform or
        // setDownsample replaces this one. The transform's equals and hashCode become part of the
        // memory cache key, and its updateDiskCacheKey becomes part of the disk cache key.
        requestOptions.transform(transform);
        return this;
    }

    /**
     * Sets the downsample strategy and then the transform.
     */
    public KwRequestOptions setDownsample(DownsampleStrategy strategy, BitmapTransform transform){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[36] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{strategy, transform}, this, 289);
            if (result.isSupported) {
                return (KwRequestOptions) result.result;
            }
        }
        // The strategy decides how far Glide downsamples while decoding; the transform then runs
        // on the decoded bitmap.
        requestOptions.downsample(strategy);
        requestOptions.transform(transform);
        return this;
    }

    /**
     * Shows the image at once, with no transition animation.
     */
    public KwRequestOptions disableTransition() {
        return setEnabled(false);
    }

    /**
     * Turns the transition animation on or off.
     */
    public KwRequestOptions setEnabled(boolean enabled) {
        // Only the flag changes. KwRequestBuilder.applyOptions reads it, so it must be set before
        // the options are applied.
        transitionEnabled = enabled;
        return this;
    }

    public boolean isTransitionEnabled() {
        return transitionEnabled;
    }

    /** The Glide options these settings make, as getRequestOptions. */
    public com.bumptech.glide.request.RequestOptions apply() {
        // Returns the same live object as getRequestOptions, not a copy.
        return getRequestOptions();
    }

    /**
     * Sets the drawable shown while loading and hands back the Glide options for further setters.
     */
    public com.bumptech.glide.request.RequestOptions getOptionsForSize(int placeholderRes) {
        // Unlike the setters, this has no switch check. It changes the shared options, so the
        // placeholder stays for every later request that applies this KwRequestOptions, and Glide
        // calls chained on the returned object change these options too.
        requestOptions.placeholder(placeholderRes);
        return requestOptions;
    }
}
