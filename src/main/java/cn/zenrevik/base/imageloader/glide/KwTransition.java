package cn.zenrevik.base.imageloader.glide;

/**
 * Marker type giving Glide's transition interface a local name.
 */
public interface KwTransition<R> extends d4.b_2<R> {

}
