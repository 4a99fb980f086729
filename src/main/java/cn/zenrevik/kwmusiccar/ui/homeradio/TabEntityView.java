/*
 * Builds and drives a titled home-tab section made of a header with an optional "more" action, an
 * ad banner and a non-scrolling grid of items of type T. Callers set options on TabEntityBuilder,
 * which fills one TabEntityConfig. build() then creates a view, and applyConfig inflates the tab
 * layout, looks up its children, wires the grid adapter and listeners, and applies the skin.
 * Afterwards setData, setAdData, setIndicatorState and applySkin update those views, and applySkin
 * rereads the shared config's theme flags on each call. Most methods first hand the call to
 * SwordProxy when a bit in SwordSwitches.switches1 is set, and skip their own body when the proxy
 * reports it as supported.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.AdUrlUtils;
import app.spacing.TopHorizontalDecoration;
import cn.zenrevik.base.imageloader.glide.BitmapTransform;
import cn.zenrevik.base.imageloader.glide.CropTransform;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.AdBannerViewHolderFactory;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.commercialization.BannerRecyclerView;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ad.AdLogReporter;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import ad.AdInfo;

/**
 * A LinearLayout hosting one tab section, where T is the element type given to the grid adapter.
 * Only applyConfig, reached through the builder, inflates the children and sets config and
 * adapter. Until then applySkin would fail on the null config, and the other methods either check
 * for null or touch views that do not exist yet.
 */
public class TabEntityView<T> extends LinearLayout {

    private static final String TAG = "TabEntity";
    /**
     * Grid adapter created in applyConfig. It is null before that, which is why refresh and
     * setData test it.
     */
    private BaseQukuAdapter<T> adapter;
    /**
     * Banner found by the home_tab_banner id. setAdData and onBannerItemClick use it without a
     * null check, so the tab layout needs that id; setBannerEnabled tolerates its absence.
     */
    private BannerRecyclerView banner;
    private TextView titleText;
    private TextView moreText;
    private TextView moreIcon;
    private RecyclerView recyclerView;
    private View titleView;
    private View moreView;
    private View moreLayout;
    /**
     * StateView over the inflated root that shows the loading, empty and error displays.
     */
    private StateView styleController;
    private ViewGroup backgroundView;
    private View rootView;
    /**
     * Context given at construction and used for inflation and the banner factory. release()
     * clears only this field; the View's own getContext() is unaffected.
     */
    private Context context;
    /**
     * Copied from config; it is the drawable for backgroundView when deepTheme is on and the tab
     * is selected.
     */
    private int deepBackgroundRes;
    /**
     * The builder's own config object, not a copy. Builder setters called after build still change
     * what applySkin reads here.
     */
    private TabEntityConfig config;

    public TabEntityView(@NonNull Context context) {
        this(context, null);
    }

    public TabEntityView(@NonNull Context context, int layoutResId) {
        this(context, null);
    }

    public TabEntityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabEntityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Inflates the configured layout and sets up header, state view, grid and skin in that order,
     * then returns this so build() can chain it.
     */
    private TabEntityView<T> applyConfig(TabEntityConfig config) {
        // When the switch array exists and the tested bit is set, the call goes to SwordProxy with
        // the argument, this view and an id. A result marked supported replaces everything below.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[446] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(config, this, 3573);
            if (result.isSupported) {
                return (TabEntityView<T>) result.result;
            }
        }
        // With a container set, the layout is inflated into that parent instead of this view, and
        // this LinearLayout gets none of these children.
        ViewGroup container = config.container == null ? this : config.container;
        this.config = config;
        // With attachToRoot true, inflate returns the parent rather than the new layout, so
        // rootView is the container (or this view). The lookups below therefore search that
        // parent's whole subtree.
        rootView = LayoutInflater.from(context).inflate(config.tabLayoutRes, container, true);
        banner = rootView.findViewById(R.id.home_tab_banner);
        backgroundView = rootView.findViewById(R.id.ll_tab_background);
        titleView = rootView.findViewById(R.id.fl_title);
        moreView = rootView.findViewById(R.id.re_tab_more);
        titleText = rootView.findViewById(R.id.tv_tab_title);
        moreText = rootView.findViewById(R.id.tv_tab_more);
        moreLayout = rootView.findViewById(R.id.rl_more);
        moreIcon = rootView.findViewById(R.id.itv_more);
        recyclerView = rootView.findViewById(R.id.recyclerview);

        // The header is shown only when titleVisible is set, which defaults to false.
        titleView.setVisibility(config.titleVisible ? VISIBLE : GONE);
        titleText.setText(config.title);
        int tabHeight = config.tabHeight;
        deepBackgroundRes = config.deepBackgroundRes;
        // The retry listener goes to the state view; a selected tab starts with white state text,
        // and size 13 is applied either way.
        styleController = new StateView(rootView, config.styleCallback);
        if (config.selectedFlag) {
            styleController.setWhiteText(true);
        }
        styleController.setTextSize(13);

        //点击查看更多
        if (config.moreClickListener != null) {
            if (!config.moreTextEnabled) {
                titleView.setClickable(true);
                titleView.setOnClickListener(config.moreClickListener);
            } else {
                moreText.setOnClickListener(config.moreClickListener);
                moreText.setText(config.moreText);
            }
        }

        // Grid with spanCount columns (default 2) and vertical scrolling turned off, so the grid
        // never scrolls by itself.
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), config.spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The itemSpace value (default 4) is what reaches setMaxCount, and adapterPadding is what
        // reaches setStyle.
        adapter = new BaseQukuAdapter<T>()
                .setLayoutRes(config.itemLayoutRes)
                .setStyle(config.adapterPadding)
                .setImageOptions(config.imageTransformation)
                .setShowTitle(config.showTitle)
                .setMaxCount(config.itemSpace);
        // The two listeners go to separately named adapter setters: itemClickListener to
        // setOnItemClickListener and itemEventListener to setItemClickListener.
        adapter.setOnItemClickListener(config.itemClickListener);
        adapter.setItemClickListener(config.itemEventListener);
        recyclerView.setAdapter(adapter);
        // The decoration comes from config, so views built from one builder all add the same
        // decoration instance.
        recyclerView.addItemDecoration(config.itemDecoration);

        // Skin goes last because applySkin reads config, adapter and the text views assigned
        // above.
        applySkin(config.selectedFlag);
        return this;
    }

    /**
     * position indexes the banner adapter's item list filled by setAdData. Only an AdInfo with a
     * non-empty skipUrl opens anything; other items are just logged.
     */
    private void onBannerItemClick(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[452] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(position, this, 3622).isSupported) {
            return;
        }
        Object o = banner.getAdapter().getItems().get(position);
        if (o instanceof AdInfo) {
            AdInfo adInfo = (AdInfo) o;
            if (StringUtils.isNotEmpty(adInfo.skipUrl)) {
                // The activity is started from the application context, not an Activity, and
                // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                Intent intent = new Intent(KwApp.getInstance(), AdOpenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", adInfo.skipUrl);
                KwApp.getInstance().startActivity(intent);
                // A log entry built from the clicked ad is reported after the activity is
                // launched.
                AdLogReporter.addLog(AdUrlUtils.buildAdLogUrl(adInfo, 1), "");
            } else {
                KwLogManager.infoPlain(TAG, " AdInfo skipUrl is null");
            }
        } else {
            KwLogManager.infoPlain(TAG, " unknown ad type ");
        }
    }

    /**
     * Makes the grid redraw from the items the adapter already holds; does nothing before
     * applyConfig.
     */
    public void refresh() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[451] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3611).isSupported) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches the state view to its loading display; does nothing before applyConfig.
     */
    public void releaseStyle() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[451] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3613).isSupported) {
            return;
        }
        if (styleController != null) {
            styleController.showLoading();
        }

    }

    /**
     * Clears the current state display and then shows one chosen by state: 3 shows empty, 2 shows
     * network error, and any other value shows server error. For example, setIndicatorState(1,
     * true) ends in showServerError(true).
     */
    public void setIndicatorState(int state, boolean autoShow) {
        byte[] switches1 = SwordSwitches.switches1;
        // Both arguments are boxed into one array because this method takes two parameters.
        if (switches1 != null && (switches1[451] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{state, autoShow}, this, 3616).isSupported) {
            return;
        }
        if (styleController != null) {
            styleController.hideState();
            if (state == 3) {
                styleController.showEmpty(autoShow);
            } else if (state == 2) {
                styleController.showNetworkError(autoShow);
            } else {
                styleController.showServerError(autoShow);
            }
        }
    }

    /**
     * Clears only the context field; views, adapter and listeners stay, and a later setAdData
     * hands the banner factory a null context.
     */
    public void release() {
        context = null;
    }

    /**
     * Rebuilds the banner from the ad list and type, and replaces the click listener on every call
     * so taps reach onBannerItemClick. Calling it before applyConfig fails on the null banner.
     */
    public void setAdData(List<AdInfo> adInfos, AdType adType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[451] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adInfos, adType}, this, 3609).isSupported) {
            return;
        }

        // The same list feeds both the view-holder factory and the banner's item list, so
        // onBannerItemClick positions index these ads.
        banner.setBannerData(new AdBannerViewHolderFactory(context, adInfos, adType), (List) adInfos);
        banner.setOnBannerClickListener((position) -> {
            onBannerItemClick(position);
        });
    }

    /**
     * Hides any loading or error display first, so new items are not left behind it, then hands
     * the list to the adapter's addItems.
     */
    public void setData(List<T> data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[450] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 3606).isSupported) {
            return;
        }
        if (styleController != null) {
            styleController.hideState();
        }
        if (adapter != null) {
            adapter.addItems(data);
        }
    }

    /**
     * Turns the banner's activity on or off; a layout without the banner id is tolerated.
     */
    public void setBannerEnabled(boolean enabled) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[452] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(enabled, this, 3620).isSupported) {
            return;
        }
        if (banner != null) {
            banner.setActive(enabled);
        }
    }

    /**
     * isSelected picks deep or shallow resources, and config.deepTheme picks which of
     * backgroundView and moreLayout gets the drawable while the other goes transparent. It needs
     * applyConfig first, since config and adapter are used without null checks.
     */
    public void applySkin(boolean isSelected) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[449] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(isSelected, this, 3597).isSupported) {
            return;
        }

        // Example: deepTheme true and selected gives backgroundView deepBackgroundRes and a
        // transparent moreLayout. Deep theme off and unselected gives moreLayout
        // home_background_tab and a transparent backgroundView.
        if (config.deepTheme) {
            ViewUtils.setBackground(SkinManager.getInstance().getDrawable(isSelected ? deepBackgroundRes : R.drawable.home_background_tab), backgroundView);
            ViewUtils.setBackgroundColor(SkinManager.getInstance().getColor(R.color.kw_common_cl_transparent), moreLayout);
        } else {
            ViewUtils.setBackground(SkinManager.getInstance().getDrawable(isSelected ? R.drawable.background_tab_deep : R.drawable.home_background_tab), moreLayout);
            ViewUtils.setBackgroundColor(SkinManager.getInstance().getColor(R.color.kw_common_cl_transparent), backgroundView);
        }

        // The more label's background is set only when that label is enabled.
        if (config.moreTextEnabled) {
            ViewUtils.setBackground(SkinManager.getInstance().getDrawable(isSelected ? R.drawable.bg_radio_more_deep : R.drawable.bg_radio_more), moreText);
        }
        // moreView gets a background only with showBackground on, and the null check covers
        // layouts without re_tab_more.
        if (config.showBackground) {
            if (moreView != null) {
                ViewUtils.setBackground(SkinManager.getInstance().getDrawable(isSelected ? R.drawable.bg_radio_more_deep : R.drawable.bg_recommend_more), moreView);
            }
        }

        // When unselected, title, more text and more icon all use shallow_text_c1; when selected,
        // the title uses deep_text and the others deep_text_c1.
        ViewUtils.setTextColor(SkinManager.getInstance().getColor(isSelected ? R.color.deep_text : R.color.shallow_text_c1), titleText);
        ViewUtils.setTextColor(SkinManager.getInstance().getColor(isSelected ? R.color.deep_text_c1 : R.color.shallow_text_c1), moreText, moreIcon);
        // The state view rereads its text colours so its messages follow the new skin.
        if (styleController != null) {
            styleController.refreshTextColor();
        }
        // The adapter receives the selection flag as its loading switch on every skin change.
        adapter.setShowLoading(isSelected);
    }

    /**
     * Fluent builder: each setter writes into one config created with the builder and returns
     * this. Config defaults, including the orientation-based layout, are fixed at construction.
     * Every build() makes a new view sharing this same config object.
     */
    public static class TabEntityBuilder<T> {
        private final Context context;
        private final TabEntityConfig config;

        public TabEntityBuilder(Context context) {
            this.context = context;
            this.config = new TabEntityConfig();
        }

        /**
         * Creates the view with the one-argument constructor and runs applyConfig on the
         * accumulated config.
         */
        public TabEntityView<T> build() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[448] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3589);
                if (result.isSupported) {
                    return (TabEntityView<T>) result.result;
                }
            }
            return new TabEntityView<T>(context).applyConfig(config);
        }

        /**
         * Goes through the constructor that takes a layout id, then applies the same accumulated
         * config.
         */
        public TabEntityView<T> buildWithLayout(int layoutResId) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[449] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(layoutResId, this, 3595);
                if (result.isSupported) {
                    return (TabEntityView<T>) result.result;
                }
            }
            return new TabEntityView<T>(context, layoutResId).applyConfig(config);
        }

        public TabEntityBuilder<T> setTabHeight(int tabHeight) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[447] >> 0 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(tabHeight, this, 3577);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.tabHeight = tabHeight;
            return this;
        }

        public TabEntityBuilder<T> setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[448] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(itemDecoration, this, 3586);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.itemDecoration = itemDecoration;
            return this;
        }

        /**
         * Layout for each grid item; defaults to item_tab_entity.
         */
        public TabEntityBuilder<T> setItemLayout(int itemLayoutRes) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[447] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(itemLayoutRes, this, 3582);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.itemLayoutRes = itemLayoutRes;
            return this;
        }

        /**
         * Replaces the default tab layout, which is picked by screen orientation.
         */
        public TabEntityBuilder<T> setTabLayout(int tabLayoutRes) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[446] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(tabLayoutRes, this, 3572);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.tabLayoutRes = tabLayoutRes;
            return this;
        }

        /**
         * Used only when deepTheme is on and the tab is selected.
         */
        public TabEntityBuilder<T> setDeepBackground(int backgroundRes) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[447] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(backgroundRes, this, 3581);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.deepBackgroundRes = backgroundRes;
            return this;
        }

        /**
         * Initial selection: gives white state text at setup and the deep skin on the first
         * applySkin.
         */
        public TabEntityBuilder<T> setSelected(boolean selected) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[446] >> 0 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(selected, this, 3569);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.selectedFlag = selected;
            return this;
        }

        /**
         * Replaces the default rounded CropTransform given to the adapter for item images.
         */
        public TabEntityBuilder<T> setImageTransformation(BitmapTransform transform) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[443] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(transform, this, 3552);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.imageTransformation = transform;
            return this;
        }

        /**
         * Number of grid columns; it has no effect on views already built, because the layout
         * manager reads it once.
         */
        public TabEntityBuilder<T> setSpanCount(int spanCount) {
            config.spanCount = spanCount;
            return this;
        }

        /**
         * Ends up in the adapter's setMaxCount, not in any spacing code.
         */
        public TabEntityBuilder<T> setItemSpace(int itemSpace) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[444] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(itemSpace, this, 3555);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.itemSpace = itemSpace;
            return this;
        }

        /**
         * Shown only when moreTextEnabled is on and a more-click listener is set.
         */
        public TabEntityBuilder<T> setMoreText(String moreText) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[445] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(moreText, this, 3562);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.moreText = moreText;
            return this;
        }

        /**
         * Goes to the adapter's setOnItemClickListener.
         */
        public TabEntityBuilder<T> setItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
            config.itemClickListener = listener;
            return this;
        }

        /**
         * Goes to the adapter's setItemClickListener, separate from the item click listener above.
         */
        public TabEntityBuilder<T> setItemEventListener(BaseRecyclerAdapter.OnItemClickListener listener) {
            config.itemEventListener = listener;
            return this;
        }

        /**
         * Without this listener, neither the header nor the more label becomes clickable.
         */
        public TabEntityBuilder<T> setMoreClickListener(View.OnClickListener listener) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[443] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(listener, this, 3549);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.moreClickListener = listener;
            return this;
        }

        /**
         * Parent that receives the inflated layout in place of the built view itself.
         */
        public TabEntityBuilder<T> setContainer(ViewGroup container) {
            config.container = container;
            return this;
        }

        /**
         * Read on every applySkin call, so a change here also affects views already built from
         * this builder.
         */
        public TabEntityBuilder<T> setDeepTheme(boolean deepTheme) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[445] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(deepTheme, this, 3564);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.deepTheme = deepTheme;
            return this;
        }

        /**
         * Passed to the adapter; header visibility is controlled separately by setTitleVisible.
         */
        public TabEntityBuilder<T> setShowTitle(boolean showTitle) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[444] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(showTitle, this, 3558);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.showTitle = showTitle;
            return this;
        }

        /**
         * Enables the re_tab_more background in applySkin.
         */
        public TabEntityBuilder<T> setShowBackground(boolean showBackground) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[445] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(showBackground, this, 3566);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.showBackground = showBackground;
            return this;
        }

        /**
         * Passed to the adapter's setStyle.
         */
        public TabEntityBuilder<T> setAdapterPadding(int padding) {
            config.adapterPadding = padding;
            return this;
        }

        public TabEntityBuilder<T> setTitleVisible(boolean titleVisible) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[443] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(titleVisible, this, 3547);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.titleVisible = titleVisible;
            return this;
        }

        /**
         * Retry listener handed to the StateView.
         */
        public TabEntityBuilder<T> setStyleCallback(StateView.OnStateRetryListener listener) {
            config.styleCallback = listener;
            return this;
        }

        /**
         * Moves the more-click target from the whole header to the more label and enables that
         * label's skin background.
         */
        public TabEntityBuilder<T> setMoreTextEnabled(boolean moreTextEnabled) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[444] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(moreTextEnabled, this, 3559);
                if (result.isSupported) {
                    return (TabEntityBuilder) result.result;
                }
            }
            config.moreTextEnabled = moreTextEnabled;
            return this;
        }

        /**
         * Text for the header title; it is set even when the header stays hidden.
         */
        public TabEntityBuilder<T> setTitle(String title) {
            config.title = title;
            return this;
        }
    }

    /**
     * Option holder whose fields are read directly by the outer class. Its defaults run when it is
     * created in the builder's constructor, so KwApp.getInstance() must already be available then.
     */
    static class TabEntityConfig {
        public int spanCount = 2;
        public StateView.OnStateRetryListener styleCallback;
        public int adapterPadding = 0;
        public BaseRecyclerAdapter.OnItemClickListener itemClickListener;
        public BaseRecyclerAdapter.OnItemClickListener itemEventListener;
        public ViewGroup container;
        String title;
        private int tabHeight;
        private int itemSpace = 4;
        private boolean titleVisible = false;
        private boolean showTitle = true;
        private boolean deepTheme = true;
        private boolean showBackground = false;
        private boolean selectedFlag = false;
        /**
         * Default spacing decoration built from the x15 and y11 dimensions, truncated to int
         * pixels.
         */
        private RecyclerView.ItemDecoration itemDecoration = new TopHorizontalDecoration((int) KwApp.getInstance().getResources().getDimension(R.dimen.x15),
                (int) KwApp.getInstance().getResources().getDimension(R.dimen.y11));
        private int deepBackgroundRes;
        private int itemLayoutRes = R.layout.item_tab_entity;
        /**
         * Chosen once, when the config is created, from the screen orientation reported at that
         * moment.
         */
        private int tabLayoutRes = DeviceUtil.isVerticalScreen() ? R.layout.layout_tab_vertical_entity : R.layout.layout_tab_entity;
        private String moreText;
        private View.OnClickListener moreClickListener;
        private boolean moreTextEnabled;
        /**
         * Default image transform, a crop using the home_rec_item_image_radius dimension in whole
         * pixels.
         */
        private BitmapTransform imageTransformation = new CropTransform(KwApp.getInstance(),
                KwApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.home_rec_item_image_radius));
    }
}
