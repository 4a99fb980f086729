package cn.zenrevik.base.imageloader.glide;

/**
 * Empty subclass of Glide's AppGlideModule; it adds nothing of its own.
 */
public class KwGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
