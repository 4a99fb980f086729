/*
 * Adapts the horizontal header view to the layout's RefreshHeader callbacks, forwarding each with
 * both the moved and the maximum distance to the matching superclass method.
 */
package cn.zenrevik.kwmusiccar.ui.view.refresh;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Header HorizontalRefreshLayout adds when none is set: the horizontal header view, taking the
 * layout's own callbacks.
 */
public class DefaultRefreshHeader extends HorizontalHeaderView implements HorizontalRefreshLayout.RefreshHeader {

    public DefaultRefreshHeader(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onRefreshing(int movedDistance, int maxDistance) {
        onRefreshDoing(movedDistance, maxDistance);
    }

    @Override
    public void onRefreshComplete(int movedDistance, int maxDistance, @Nullable HorizontalRefreshLayout.RefreshResult result) {
        // The cast picks the superclass overload taking CommonRefreshLayout.RefreshResult; null
        // passes through, and any other result must be that class or the cast throws.
        onRefreshComplete(movedDistance, maxDistance, (CommonRefreshLayout.RefreshResult) result);
    }

    @Override
    public void cancelRefresh(int movedDistance, int maxDistance) {
        onRefreshCancel(movedDistance, maxDistance);
    }

    /**
     * The indicator follows the skin: true for the deep skin.
     */
    public void setIndicatorState(boolean deepMode) {
        applySkin(deepMode);
    }
}
