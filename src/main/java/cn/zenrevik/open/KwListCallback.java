/*
 * Marker subtype of DataCallback that adds no methods and is used to type list results such as a
 * KwList of albums or of Music.
 */
package cn.zenrevik.open;

public interface KwListCallback<T> extends DataCallback<T> {
}
