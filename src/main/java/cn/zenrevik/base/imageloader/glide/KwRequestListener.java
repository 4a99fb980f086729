/*
 * Callbacks that KwRequestBuilder forwards from Glide; each returns true to tell Glide that the
 * listener already updated the target.
 */
package cn.zenrevik.base.imageloader.glide;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;

public interface KwRequestListener<R> {


    /**
     * 图片加载成功
     */
    boolean onResourceReady(R resource, Object model, KwTarget<R> target, DataSource dataSource, boolean isFirstResource);


    /**
     * 图片加载失败
     */
    boolean onLoadFailed(@Nullable Exception e, Object model, KwTarget<R> target, boolean isFirstResource);
}
