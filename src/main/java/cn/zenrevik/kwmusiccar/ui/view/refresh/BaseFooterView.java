/*
 * Base class for load-more footers. The constructor calls init, which reads the default error
 * string, inflates the subclass's layout into this FrameLayout, and then applies the skin for the
 * current deep-mode setting. Subclasses give the layout id, bind their views in findViews and
 * colour them in applySkin. All four load callbacks here are empty.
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

public abstract class BaseFooterView extends FrameLayout implements CommonRefreshLayout.LoadFooter {
    /**
     * Fallback text that subclasses show when a failed load carries no message of its own.
     */
    protected String loadingErrorText;

    public abstract void applySkin(boolean z);

    public abstract void findViews();

    public abstract int getLayoutId();

    public BaseFooterView(@NonNull Context context) {
        // init runs inside super(), before subclass field initializers, so any field set in
        // findViews must have no initializer, or that initializer would reset it once this
        // constructor returns.
        super(context);
        init(context);
    }

    @Override
    public void onLoadReady(int refreshHeight) {
    }

    @Override
    public void onLoadBefore(int refreshHeight) {
    }

    @Override
    public void onLoadDoing(int refreshHeight) {
    }

    @Override
    public void onLoadCancel(int refreshHeight) {
    }

    public void init(Context context) {
        // Hotfix hook: a patch may take over this call
        byte[] switches1 = SwordSwitches.switches1;
        // When this switch bit is set and SwordProxy reports the call as supported, the whole
        // setup is skipped and nothing is inflated or bound.
        if (switches1 != null && (switches1[621] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(context, this, 4976).isSupported) {
            return;
        }
        String string = getContext().getResources().getString(R.string.refresh_loading_error);
        this.loadingErrorText = string;
        inflateLayout(context);
        applySkin(SkinManager.getInstance().isDeepMode());
    }

    private void inflateLayout(Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[622] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(context, this, 4980).isSupported) {
            return;
        }
        // init is public, so a second call must not inflate again; with children already present
        // this returns before adding a second copy or rerunning findViews.
        if (getChildCount() != 0) {
            return;
        }
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        findViews();
    }
}
