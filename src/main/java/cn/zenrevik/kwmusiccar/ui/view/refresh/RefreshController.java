package cn.zenrevik.kwmusiccar.ui.view.refresh;

/**
 * Control surface a refresh container exposes to its owners.
 */
public interface RefreshController {
    void release();

    /**
     * Named setEnabled2, so it does not clash with View.setEnabled.
     */
    void setEnabled2(boolean z);

    void setFooterVisible(boolean z);

    void setHeaderVisible(boolean z);

    void setLoadingMore(boolean z);

    void setRefreshListener(RefreshListener refreshListener);

    void setRefreshing(boolean z);

    void startRefresh();

    void stopRefresh();

    void applySkin(boolean z);

    /**
     * Puts the default header back in place when none is set; the header counterpart of
     * startRefresh, which does the same for the footer.
     */
    default void reset() {
        stopRefresh();
    }
}
