/*
 * Glide's Transition under this package's name; it adds no members.
 */
package cn.zenrevik.base.imageloader.glide;

public interface KwTransition<R> extends com.bumptech.glide.request.transition.Transition<R> {

}
