package cn.zenrevik.commercialization;

public interface PageChangeListener {
    default void onPageSelected(int position) {
    }

    /**
     * Called by the banner when its page changes; by default handed on to onPageSelected.
     */
    default void onPageChanged(int position) {
        onPageSelected(position);
    }
}
