/*
 * Base class for pull-to-refresh headers, set up like the footer base. The constructor loads the
 * default error text, inflates getLayoutId into this view, binds views through findViews and
 * applies the skin for the current deep-mode setting. Every refresh callback here does nothing,
 * and getRefreshHeight reports 0 unless a subclass overrides it.
 */
package cn.zenrevik.kwmusiccar.ui.view.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.mod.skin.SkinManager;

public abstract class BaseHeaderView extends FrameLayout implements CommonRefreshLayout.RefreshHeader {
    protected String loadingErrorText;

    public abstract void applySkin(boolean z);

    public abstract void findViews();

    public abstract int getLayoutId();

    public BaseHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    @Override
    public void onRefreshReady(int refreshHeight, int totalHeight) {
    }

    @Override
    public void onRefreshBefore(int refreshHeight, int totalHeight) {
    }

    @Override
    public int getRefreshHeight() {
        // A height of 0 is what the layout receives from any header that does not override this.
        return 0;
    }

    @Override
    public void onRefreshAfter(int refreshHeight, int totalHeight) {
    }

    @Override
    public void onRefreshDoing(int refreshHeight, int totalHeight) {
    }

    @Override
    public void onRefreshCancel(int refreshHeight, int totalHeight) {
    }

    private void init(Context context) {
        // Hotfix hook: a patch may take over this call
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[623] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(context, this, 4985).isSupported) {
            return;
        }
        this.loadingErrorText = context.getResources().getString(R.string.refresh_loading_error);
        // This base has no child-count check, unlike the footer base, because init is private and
        // runs only from the constructor.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        findViews();
        // The skin is applied last because applySkin reads the views that findViews has just
        // bound.
        applySkin(SkinManager.getInstance().isDeepMode());
    }
}
