/*
 * Fluent wrapper over one Glide RequestBuilder. Callers set a model with a load method, merge
 * settings with applyOptions, may attach a listener, and end with into, which hands the request to
 * Glide. Unless proxied, the chain methods return this, and intoTarget returns the target passed
 * in. Listeners go through a single inner ListenerHolder, which adapts Glide's RequestListener
 * callbacks to KwRequestListener and wraps each Glide Target in a TargetWrapper. Most methods
 * first check a bit of SwordSwitches.switches1 and, when SwordProxy reports the call supported,
 * return its result instead of running the body.
 */
package cn.zenrevik.base.imageloader.glide;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KwRequestBuilder<TranscodeType> {

    /**
     * Set once in the constructor; every load, option and listener call changes this one Glide
     * builder.
     */
    private RequestBuilder requestBuilder;
    /**
     * One holder per builder, created up front; addListener only swaps the listener inside it, so
     * Glide always holds this same object.
     */
    private ListenerHolder listenerHolder = new ListenerHolder();
    public KwRequestBuilder(RequestBuilder builder) {
        this.requestBuilder = builder;
    }

    /**
     * 增加requestoptions
     *
     * @param option request参数
     * @return kwRequestBuilder，用于扩展
     */
    public KwRequestBuilder<TranscodeType> applyOptions(KwRequestOptions option) {
        // When this switch bit is set and SwordProxy reports the call supported, its result
        // replaces the body below; otherwise the body runs. The other methods here follow the same
        // pattern.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[24] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(option, this, 196);
            if (result.isSupported) {
                return (KwRequestBuilder) result.result;
            }
        }
        // The transition flag is read now, so calling disableTransition on option after this call
        // does not affect this request.
        requestBuilder.apply(option.getRequestOptions());
        if (!option.isTransitionEnabled()) {
            // Replaces whatever transition the builder had with none.
            requestBuilder.transition(com.bumptech.glide.GenericTransitionOptions.withNoTransition());
        }
        return this;
    }

    /**
     * 配置图片
     *
     * @param imageView view
     * @return kwRequestBuilder，用于扩展
     */
    public KwRequestBuilder<TranscodeType> intoView(ImageView imageView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[26] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(imageView, this, 212);
            if (result.isSupported) {
                return (KwRequestBuilder) result.result;
            }
        }
        // into starts the load with the builder's state at this moment, so load, option and
        // listener calls belong before it; Glide's return value is dropped and this is returned.
        requestBuilder.into(imageView);
        return this;
    }

    /**
     * 配置图片
     *
     * @param target target
     * @param <Y>    返回结果类型
     * @return y，用于扩展
     */
    public <Y extends KwTarget> Y intoTarget(Y target) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[28] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(target, this, 227);
            if (result.isSupported) {
                return (Y) result.result;
            }
        }
        // Glide gets the wrapped Target, not the KwTarget. A KwTarget made with its no-argument
        // constructor clears that Target after its first result, so passing the same KwTarget here
        // again hands Glide null.
        requestBuilder.into(target.getTarget());
        return target;
    }

    /**
     * 增加监听器
     *
     * @param listener listener
     * @return kwRequestBuilder
     */
    public KwRequestBuilder<TranscodeType> addListener(KwRequestListener<TranscodeType> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[28] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(listener, this, 230);
            if (result.isSupported) {
                return (KwRequestBuilder) result.result;
            }
        }
        // The holder keeps only one listener, so after two addListener calls only the second one
        // is called.
        listenerHolder.setListener(listener);
        requestBuilder.listener(listenerHolder);
        return this;
    }

    /** Same as addListener. */
    public KwRequestBuilder<TranscodeType> listener(KwRequestListener<TranscodeType> listener) {
        return addListener(listener);
    }

    /**
     * 记载图片资源
     *
     * @param resourceId 资源id
     * @return kwRequestBuilder
     */
    public KwRequestBuilder<TranscodeType> loadResource(@DrawableRes @Nullable @RawRes Integer resourceId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[31] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(resourceId, this, 256);
            if (result.isSupported) {
                return (KwRequestBuilder) result.result;
            }
        }
        requestBuilder.load(resourceId);
        return this;
    }

    public KwRequestBuilder<TranscodeType> loadModel(@Nullable Object model) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[41] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(model, this, 332);
            if (result.isSupported) {
                return (KwRequestBuilder) result.result;
            }
        }
        // Accepts any model Glide has a loader for, such as a KwGlideUrl from load(KwGlideUrl).
        requestBuilder.load(model);
        return this;
    }

    /**
     * 记载图片地址
     *
     * @param url 图片地址
     * @return kwRequestBuilder
     */
    public KwRequestBuilder<TranscodeType> loadUrl(@Nullable String url) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[30] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(url, this, 248);
            if (result.isSupported) {
                return (KwRequestBuilder) result.result;
            }
        }
        requestBuilder.load(url);
        return this;
    }


    /** Same as applyOptions. */
    public KwRequestBuilder<TranscodeType> apply(KwRequestOptions option) {
        return applyOptions(option);
    }

    /** Same as applyOptions. */
    public KwRequestBuilder<TranscodeType> withOptions(KwRequestOptions option) {
        return applyOptions(option);
    }

    /** Same as loadUrl. */
    public KwRequestBuilder<TranscodeType> load(@Nullable String url) {
        return loadUrl(url);
    }

    /** A url with its request headers; same as loadModel. */
    public KwRequestBuilder<TranscodeType> load(@Nullable KwGlideUrl url) {
        return loadModel(url);
    }

    /** Same as intoView. */
    public KwRequestBuilder<TranscodeType> into(ImageView imageView) {
        return intoView(imageView);
    }

    /** Same as intoTarget. */
    public <Y extends KwTarget> Y into(Y target) {
        return intoTarget(target);
    }

    /**
     * Adapts Glide's RequestListener to KwRequestListener. With no listener set, both callbacks
     * return false, which lets Glide update the target itself.
     */
    private class ListenerHolder implements RequestListener<TranscodeType> {

        private KwRequestListener<TranscodeType> listener;

        public void setListener(KwRequestListener<TranscodeType> listener) {
            this.listener = listener;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<TranscodeType> target, boolean isFirstResource) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[23] >> 0 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{e, model, target, isFirstResource}, this, 185);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // A new TargetWrapper is made on each callback, so wrappers from different calls are
            // never the same object; the GlideException reaches the listener typed as a plain
            // Exception.
            return listener == null ? false : listener.onLoadFailed(e, model, new TargetWrapper<TranscodeType>(target), isFirstResource);
        }

        @Override
        public boolean onResourceReady(TranscodeType resource, Object model, Target<TranscodeType> target, DataSource dataSource, boolean isFirstResource) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[23] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{resource, model, target, dataSource, isFirstResource}, this, 190);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // The listener's answer goes straight back to Glide: true tells Glide that the
            // listener handled the target, so Glide does not set the resource on it.
            return listener == null ? false : listener.onResourceReady(resource, model, new TargetWrapper<TranscodeType>(target), dataSource, isFirstResource);
        }

    }

    /**
     * Lets listeners reach the Glide Target through getTarget. Its onResourceReady is empty
     * because Glide delivers results to the wrapped Target, not to this wrapper.
     */
    private static class TargetWrapper<R> extends KwTarget<R> {

        public TargetWrapper(Target<R> target) {
            super(target);
        }

        @Override
        public void onResourceReady(@NonNull R resource, @Nullable KwTransition<? super R> transition) {

        }
    }
}
