/*
 * Callbacks for the two user actions: loading more and refreshing.
 */
package cn.zenrevik.kwmusiccar.ui.view.refresh;

public interface RefreshListener {
    void onLoadMore();

    void onRefresh();
}
