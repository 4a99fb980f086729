package cn.zenrevik.base.imageloader.glide;

/**
 * Empty subclass of a4.a_2; it adds nothing of its own.
 */
public class KwGlideModule extends a4.a_2 {
}
