/*
 * Runs a cache-cleanup screen. onViewCreated binds the title, delete button, scanning graphic and
 * a grid list, applies the current skin colours, attaches the fragment to a CacheListPresenter and
 * asks it to reload the cache. The presenter answers through the CacheCleanCallback methods:
 * onComplete shows the graphic and starts its rotations, onScanProgress writes the size and folder
 * text, and onItemsLoaded hides the graphic, stops the rotations and fills the adapter. Tapping
 * rows toggles checks, and the delete button hands the adapter's items to the presenter. Each
 * method first tests one bit of SwordSwitches.switches1 and, when the bit is set and SwordProxy
 * reports the call supported, skips its own body.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.CacheCleanCallback;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.adapter.CacheCleanAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.CacheListPresenter;
import cn.zenrevik.statistics.SourceType;
import cleanup.CleanItem;
import app.spacing.EdgeSpacingDecoration;
import app.spacing.TopSpacingDecoration;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ClearCacheFragment extends BaseMvpFragment<CacheCleanCallback, CacheListPresenter> implements CacheCleanCallback {
    private RecyclerView recyclerView;
    private CacheCleanAdapter adapter;

    private View gifContainer;
    private ImageView outerImage;
    private ImageView innerImage;
    private Animation innerAnimation;
    private Animation outerAnimation;
    private TextView sizeText;
    private TextView tipText;

    /**
     * The layout variant is picked once, at construction, from DeviceUtil.isVerticalScreen(), so
     * an instance keeps the orientation layout it was built with.
     */
    public ClearCacheFragment() {
        setTopLayoutRes(R.layout.fragment_title);
        setContentLayoutRes(DeviceUtil.isVerticalScreen() ? R.layout.layout_clear_cache_vertical : R.layout.layout_clear_cache);
    }

    /**
     * Passes the adapter's whole item list, not a filtered one, to clearChecked. Before
     * onViewCreated has created the adapter, the call does nothing.
     */
    private void deleteSelected() {
        // hotfix hook: skip the body when a patch handles this call
        byte[] switches1 = SwordSwitches.switches1;
        // The expression (b >> n & 1) reads bit n of a byte; for example, when switches1[301] has
        // bit 4 set it yields 1 and the proxy is consulted. A null switches1 array means the body
        // always runs.
        if (switches1 != null && (switches1[301] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2413).isSupported) {
            return;
        }
        if(adapter != null){
            presenter.clearChecked(adapter.getItems());
        }
    }

    /**
     * Wraps deleteSelected so it can be bound as a click listener by method reference; the view
     * argument is used only by the hook.
     */
    private void onDeleteClicked(final View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[307] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 2463).isSupported) {
            return;
        }
        deleteSelected();
    }

    /**
     * Static because the adapter arrives as a parameter. The cast to CacheCleanAdapter holds
     * because only that adapter registers this listener.
     */
    private static void onItemClicked(final BaseRecyclerAdapter _adapter, final int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[306] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{_adapter, index}, null, 2456).isSupported) {
            return;
        }
        CacheCleanAdapter adapter = (CacheCleanAdapter) _adapter;
        CleanItem item = adapter.getItem(index);

        // A selectable item acts as select-all: its opposite state is applied to every item.
        if (item.isSelectable()) { //点击的是全选
            adapter.setAllChecked(!item.isChecked());
        } else { //点击的是其他Item
            boolean checked = item.isChecked();
            item.setChecked(!checked);
            adapter.notifyItemChanged(index);
            adapter.updateSelectAllState(!checked);
        }
    }

    @Override
    public void onScanProgress(final String folder, final long percentage) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[305] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{folder, Long.valueOf(percentage)}, this, 2446).isSupported) {
            return;
        }
        sizeText.setText(Formatter.formatFileSize(getContext(), percentage));
        tipText.setText(StringUtils.format("正在扫描%s", folder));
    }

    @Override
    public void onItemsLoaded(final List<CleanItem> items) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[304] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(items, this, 2440).isSupported) {
            return;
        }
        ViewUtils.setVisibilities(View.GONE, gifContainer);
        innerImage.clearAnimation();
        outerImage.clearAnimation();
        adapter.setItems(items);
    }

    @Override
    public void onPlayingChanged(final boolean isDeep) {
        byte[] switches1 = SwordSwitches.switches1;
        // isDeep picks the deep or main background and the deep or shallow text colour. The root
        // view and gifContainer get the same background, and the two text views get the same text
        // colour.
        if (switches1 != null && (switches1[300] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(isDeep, this, 2401).isSupported) {
            return;
        }
        super.onPlayingChanged(isDeep);
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(isDeep ? R.color.deep_background : R.color.main_background_color), getRootView(), gifContainer);
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(isDeep ? R.color.deep_text : R.color.shallow_text), sizeText, tipText);
        // onPlayingChanged can be reached before the adapter is created, so the null check stops a
        // refresh of a list that does not exist yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public CacheListPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[303] >> 1 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 2426);
            if (proxy.isSupported) {
                return (CacheListPresenter) proxy.result;
            }
        }
        return new CacheListPresenter();
    }

    public void initAnimations() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[298] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2390).isSupported) {
            return;
        }
        // Both rotations pivot on the view's centre (0.5 of its own size). The outer one turns
        // backwards, 0 to -360 degrees, over 20000 ms. The linear interpolator keeps the speed
        // constant, so the infinite repeats join without a visible pause.
        outerAnimation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        outerAnimation.setDuration(20000);
        outerAnimation.setRepeatCount(Animation.INFINITE);
        outerAnimation.setFillAfter(true);
        outerAnimation.setInterpolator(new LinearInterpolator());

        // The inner ring turns forwards over 2000 ms, so it completes ten turns for each turn of
        // the outer ring, in the opposite direction.
        innerAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // 设置动画持续时间
        innerAnimation.setDuration(2000);
        // 设置重复次数
        innerAnimation.setRepeatCount(Animation.INFINITE);
        // 设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
        innerAnimation.setFillAfter(true);
        innerAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public SourceType getSourceType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[302] >> 1 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 2418);
            if (proxy.isSupported) {
                return (SourceType) proxy.result;
            }
        }
        return super.getSourceType();
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[303] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2430).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[295] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2367).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.text_title)).setText(KwApp.getInstance().getString(R.string.clear_cache_page_name));

        recyclerView = view.findViewById(R.id.rv_content);
        view.findViewById(R.id.btn_delete).setOnClickListener(this::onDeleteClicked);
        LinearLayout search = view.findViewById(R.id.iv_search);
        search.setVisibility(View.GONE);

        gifContainer = view.findViewById(R.id.rl_gif);
        outerImage = view.findViewById(R.id.outer);
        innerImage = view.findViewById(R.id.inner);
        sizeText = view.findViewById(R.id.tv_size);
        tipText = view.findViewById(R.id.tip);
        // Must run before onComplete can fire, because onComplete starts innerAnimation and
        // outerAnimation and would otherwise pass null animations.
        initAnimations();


        boolean largeScreen = DeviceUtil.isLargeScreen();
        // Large screens get one column and other screens get two, both laid out vertically.
        KwGridLayoutManager manager = new KwGridLayoutManager(getContext(), largeScreen ? 1 : 2, LinearLayoutManager.VERTICAL, false);

        recyclerView.addItemDecoration(new EdgeSpacingDecoration(largeScreen, (int) getResources().getDimension(R.dimen.x20), (int) getResources().getDimension(R.dimen.y15)));
        recyclerView.setLayoutManager(manager);
        adapter = new CacheCleanAdapter(getContext());
        // A static method reference works here because onItemClicked receives the adapter and
        // index as parameters instead of using fields.
        adapter.setOnItemClickListener(ClearCacheFragment::onItemClicked);
        TopSpacingDecoration divider = new TopSpacingDecoration(LinearLayoutManager.VERTICAL, (int) getResources().getDimension(R.dimen.x1));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        // Colours are applied once the views and adapter exist, because onPlayingChanged touches
        // gifContainer, sizeText and tipText.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
        // The view is attached before reloadCache is requested, so any callback the reload
        // triggers can reach this fragment.
        presenter.attachView(this);
        presenter.reloadCache();
    }

    @Override
    public void onComplete() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[303] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2431).isSupported) {
            return;
        }
        ViewUtils.setVisibilities(View.VISIBLE, gifContainer);
        innerImage.startAnimation(innerAnimation);
        outerImage.startAnimation(outerAnimation);
    }

    @Override
    public void onPageHidden() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[302] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2423).isSupported) {
            return;
        }
        super.onPageHidden();
    }
}
