/*
 * Adapts the horizontal footer view to the layout's LoadFooter callbacks, passing each to the
 * matching superclass method.
 */
package cn.zenrevik.kwmusiccar.ui.view.refresh;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Footer HorizontalRefreshLayout adds when none is set: the horizontal footer view, taking the
 * layout's own callbacks.
 */
public class DefaultLoadFooter extends HorizontalFooterView implements HorizontalRefreshLayout.LoadFooter {

    public DefaultLoadFooter(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onLoading(int movedDistance) {
        onLoadDoing(movedDistance);
    }

    @Override
    public void onLoadComplete(int movedDistance, @Nullable HorizontalRefreshLayout.RefreshResult result) {
        // The cast picks the superclass overload taking CommonRefreshLayout.RefreshResult; null
        // passes through, and any other result must be that class or the cast throws.
        onLoadComplete(movedDistance, (CommonRefreshLayout.RefreshResult) result);
    }

    @Override
    public void cancelLoad(int movedDistance) {
        onLoadCancel(movedDistance);
    }

    /**
     * The indicator follows the skin: true for the deep skin.
     */
    public void setIndicatorState(boolean deepMode) {
        applySkin(deepMode);
    }
}
