package cn.zenrevik.commercialization;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll events of the banner. The banner calls onPageScrolled and onPageSelected; by default they
 * are handed on to the other names listeners override (onScrolled, onPageScrollStateChanged,
 * onScrollStateChanged).
 */
public interface PageScrollListener {
    default void onScrollStart(RecyclerView recyclerView, int currItem, int pageSize) {
    }

    default void onScrollEnd(RecyclerView recyclerView, int currItem, int pageSize) {
    }

    default void onPageScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrolled(recyclerView, dx, dy);
    }

    default void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    default void onPageSelected(RecyclerView recyclerView, int newState, int position) {
        onPageScrollStateChanged(recyclerView, newState, position);
    }

    default void onPageScrollStateChanged(RecyclerView recyclerView, int newState, int position) {
        onScrollStateChanged(recyclerView, newState, position);
    }

    default void onScrollStateChanged(RecyclerView recyclerView, int newState, int position) {
    }
}
