/*
 * The default does nothing, so implementers override it only when visibility matters.
 */
package callbacks;

/**
 * A page shown inside a pager: told when it becomes visible or hidden.
 */
public interface PageCallback {

    default void onPageVisible(boolean visible) {
    }
}
