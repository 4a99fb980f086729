/*
 * Builds the personal-recommendation block of the home screen: it inflates a vertical or
 * horizontal layout, wires the recommend, favorite and recent cards plus the daily play button,
 * and loads themed backgrounds into them. The constructor registers list, player and login
 * listeners with MessageDispatcher; they keep the favorite and recent song counts current and
 * retry the cover load on pause, and unregisterListeners removes them again. The presenter reports
 * results back through the public callbacks: the ad banner, the recommend title and the daily
 * cover. The banner and the favorite card swap visibility, so only one of them shows at a time.
 */
package cn.zenrevik.kwmusiccar.ui.homerecommend;

import app.ad.AdUrlUtils;
import app.base2.MessageCallback;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.listener.NoOpPlayerListener;
import app.module.ModuleProvider;
import pay2.PersonalRecConfig;
import ad.AdInfo;
import observer.DailyTimeListener;
import observer.ListChangeListener;
import observer.LoginStateListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.imageloader.glide.CropTransform;
import cn.zenrevik.base.imageloader.glide.KwRequestListener;
import cn.zenrevik.base.imageloader.glide.KwRequestManager;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.imageloader.glide.KwTarget;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.CoverInfo;
import cn.zenrevik.base.util.DimenUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.AdBannerViewHolderFactory;
import cn.zenrevik.commercialization.AdItemClickListener;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.commercialization.BannerRecyclerView;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ad.AdLogReporter;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.ui.fragment.MyCollectionFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.RecentListFragment;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.statistics.SourceType;

import com.bumptech.glide.load.DataSource;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;
import glide.RoundCornerTransform;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 个性推荐
 */
public class PersonalRecommendView implements View.OnClickListener {
    private static final String TAG = "PersonalView";
    /**
     * Static, so it is formatted once when the class is initialized and shared by all instances;
     * the constructor shows it, and dailyTimeListener compares against it.
     */
    private static final String todayDate = new SimpleDateFormat("MM/dd").format(new Date());
    private NavController navController;
    /**
     * Set by the listener in loadCoverImage to the outcome of the last cover load; playerListener
     * reads it to decide whether to request the cover again.
     */
    private boolean imageLoaded = false;
    private Context context;
    private BannerRecyclerView bannerView;
    private final View rootView;
    private final View recommendLayout;
    private final View favoriteLayout;
    private final View favoriteCard;
    private final View recentCard;
    private final View dailyBackground;
    private ImageView recommendImage;
    private ImageView favoriteImage;
    private ImageView recentImage;
    private TextView favoriteTitle;
    private TextView recentTitle;
    private TextView favoriteCount;
    private TextView recentCount;
    private ImageView dailyCover;
    private ImageView dailyPlay;
    private final TextView titleView;
    private TextView dateView;
    /**
     * Root of the page path built in onClick; it stays null until setSourceType is called, so set
     * it before any card can be clicked.
     */
    private SourceType sourceType;

    /**
     * Each options object is built in the constructor before applyTheme and loadCoverImage use it;
     * all three disable transitions.
     */
    private KwRequestOptions roundCoverOptions;
    private KwRequestOptions recommendCoverOptions;
    private KwRequestOptions cornerOptions;
    private HomeRecommendPresenter presenter;
    /**
     * Registered only when SwordFeatureConfig.isLoginTypeEnabled() is false; otherwise
     * loginStateListener is used, and unregisterListeners makes the same choice.
     */
    private LoginStateListener loginStatusListener = new LoginStateListener() {
        @Override
        public void onLoginStateChanged(boolean isLogin) {
            // Most methods here start with this pattern: when the bit in SwordSwitches.switches1
            // is set and the proxy reports isSupported, the method returns at once and skips its
            // normal body.
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[450] >> 4 & 1) > 0) {
                if (SwordProxy.proxyOneArg(isLogin, this, 3605).isSupported) {
                    return;
                }
            }
            refreshSongCounts();
        }

        @Override
        public void onLogout() {

        }
    };

    /**
     * Computes the current "MM/dd" date on each call and updates dateView only when it differs
     * from the static todayDate.
     */
    @SuppressLint("SimpleDateFormat")
    private final DailyTimeListener dailyTimeListener = new DailyTimeListener() {
        @Override
        public void onDayChanged() {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[450] >> 7 & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 3608).isSupported) {
                    return;
                }
            }
            String date = new SimpleDateFormat("MM/dd").format(new Date());
            // dateView may be null before the constructor has looked it up, so it is checked
            // before use.
            if (dateView != null && !todayDate.equals(date)) {
                dateView.setText(date);
            }
        }
    };
    /**
     * Only events that concern the favorite or recently-played list refresh the counts;
     * onListsLoaded refreshes them without a check because every list may have changed.
     */
    private final MessageCallback listChangeListener = new ListChangeListener() {
        @Override
        public void onListsLoaded() {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[451] >> 3 & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 3612).isSupported) {
                    return;
                }
            }
            refreshSongCounts();
        }

        @Override
        public void onListUpdated(String s) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[451] >> 6 & 1) > 0) {
                if (SwordProxy.proxyOneArg(s, this, 3615).isSupported) {
                    return;
                }
            }
            // Matches by list name, so a user list that happens to share one of these names also
            // triggers a refresh.
            if (ListType.LIST_MY_FAVORITE.getName().equals(s) || ListType.LIST_RECENTLY_PLAY.getName().equals(s)) {
                refreshSongCounts();
            }
        }

        @Override
        public void onListRenamed(String s, String s1) {

        }

        @Override
        public void onListDeleted() {

        }

        @Override
        public void onListRemoved(String listName) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[452] >> 1 & 1) > 0) {
                if (SwordProxy.proxyOneArg(listName, this, 3618).isSupported) {
                    return;
                }
            }
            if (ListType.LIST_MY_FAVORITE.getName().equals(listName) || ListType.LIST_RECENTLY_PLAY.getName().equals(listName)) {
                refreshSongCounts();
            }
        }

        @Override
        public void onListCreated(String s) {

        }

        @Override
        public void onListCleared() {

        }

        @Override
        public void onListItemsChanged(String listName, List<Music> modifications, List<Music> deletions) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[452] >> 4 & 1) > 0) {
                if (SwordProxy.proxyMoreArgs(new Object[]{listName, modifications, deletions}, this, 3621).isSupported) {
                    return;
                }
            }
            if (ListType.LIST_MY_FAVORITE.getName().equals(listName)
                    || ListType.LIST_RECENTLY_PLAY.getName().equals(listName)) {
                refreshSongCounts();
            }
        }
    };

    /**
     * Java runs every field initializer in text order before this body, including playerListener
     * and loginStateListener declared further down, so all listeners exist before they are
     * registered here.
     */
    public PersonalRecommendView(Activity context, boolean vertical, HomeRecommendPresenter presenter, NavController navController) {
        this.context = context;
        this.navController = navController;
        this.presenter = presenter;

        // cropWidth, x32 in pixels, is passed to CropTransform by both cover option sets.
        final int cropWidth = context.getResources().getDimensionPixelOffset(R.dimen.x32);
        final int coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.layout_personal_left_view_size);
        // Favorite and recent covers load at coverSize by half that height; for example, coverSize
        // 200 gives 200 by 100. They fall back to a loading drawable on error or null.
        roundCoverOptions = GlideUtils.getDefaultOptions()
                .setOverrideDimensions(coverSize, coverSize / 2)
                .setQuality(80)
                .setFallbackRes(R.drawable.my_icon_skin_loading_small)
                .setErrorRes(R.drawable.my_icon_skin_loading_small)
                .disableTransition()
                .setTransform(new CropTransform(this.context, cropWidth));


        recommendCoverOptions = GlideUtils.getDefaultOptions()
                .setOverrideSize(coverSize)
                .setQuality(80)
                .disableTransition()
                .setTransform(new CropTransform(this.context, cropWidth));

        cornerOptions = GlideUtils.getDefaultOptions()
                .disableTransition()
                .setTransform(new RoundCornerTransform(this.context, this.context.getResources().getDimensionPixelOffset(R.dimen.x20), false));

        // vertical picks the vertical layout; the same flag later decides whether updateLayoutSize
        // resizes anything.
        rootView = LayoutInflater.from(this.context).inflate(vertical ? R.layout.layout_personal_recommend_vertical_control : R.layout.layout_personal_recommend_control, null);

        recommendLayout = rootView.findViewById(R.id.rl_recommend);
        recommendLayout.setOnClickListener(this);
        //设置背景的控件
        favoriteLayout = rootView.findViewById(R.id.ll_favorite);

        favoriteCard = rootView.findViewById(R.id.rl_favorite);
        favoriteCard.setOnClickListener(this);

        recentCard = rootView.findViewById(R.id.rl_recently);
        recentCard.setOnClickListener(this);
        //获取中间背景
        dailyBackground = rootView.findViewById(R.id.tv_daily_bg);
        //获取背景图片控件
        recommendImage = rootView.findViewById(R.id.iv_personal_recommend);
        favoriteImage = rootView.findViewById(R.id.iv_favorite);
        recentImage = rootView.findViewById(R.id.iv_recently);
        //获取背景按钮文字
        favoriteTitle = rootView.findViewById(R.id.tv_favorite_title);
        recentTitle = rootView.findViewById(R.id.tv_recently_title);

        favoriteCount = rootView.findViewById(R.id.tv_favorite_count);
        recentCount = rootView.findViewById(R.id.tv_recently_count);

        dailyCover = rootView.findViewById(R.id.iv_daily_cover);
        dailyPlay = rootView.findViewById(R.id.iv_daily_play);
        ViewUtils.setOnClickListeners(this, dailyPlay);

        titleView = rootView.findViewById(R.id.tv_title);
        dateView = rootView.findViewById(R.id.tv_date);
        bannerView = rootView.findViewById(R.id.home_banner);

        // Views are looked up first because refreshSongCounts and applyTheme write into them; the
        // date text may later be replaced by onRecommendLoaded.
        dateView.setText(todayDate);
        refreshSongCounts();
        applyTheme(SkinManager.getInstance().isDeepMode());

        // Registration errors are swallowed, so the view still builds, but the counts then only
        // update when refreshSongCounts is called directly.
        try {
            MessageDispatcher.getInstance().addTypedListener(MessageType.listType, listChangeListener);
            MessageDispatcher.getInstance().addTypedListener(MessageType.primaryType, playerListener);
            if (SwordFeatureConfig.isLoginTypeEnabled()) {
                MessageDispatcher.getInstance().addTypedListener(MessageType.loginType, loginStateListener);
            } else {
                MessageDispatcher.getInstance().addTypedListener(MessageType.altLoginType, loginStatusListener);
            }
        } catch (Throwable ignore) {
        }

        // The ad result comes back through onAdLoaded or onAdLoadFailed, which switch between the
        // banner and the favorite card.
        presenter.loadFocusPicAd(AdType.HOME_BANNER);
        // run after the root view has been laid out so its width is known
        rootView.post(() -> relayoutOnPost(vertical));
    }

    /**
     * Used instead of loginStatusListener when isLoginTypeEnabled() is true; either way, a login
     * change only refreshes the song counts.
     */
    private LoginStateListener loginStateListener = new LoginStateListener() {
        @Override
        public void onLoginStateChanged(boolean isLogin) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[450] >> 2 & 1) > 0) {
                if (SwordProxy.proxyOneArg(isLogin, this, 3603).isSupported) {
                    return;
                }
            }
            refreshSongCounts();
        }

        @Override
        public void onLogout() {

        }
    };

    /**
     * Needs rootView to be measured, since a width of 0 would produce zero or negative sizes; that
     * is why it runs through relayoutOnPost.
     */
    private void updateLayoutSize(boolean vertical) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[464] >> 2 & 1) > 0) {
            if (SwordProxy.proxyOneArg(vertical, this, 3715).isSupported) {
                return;
            }
        }
        // The horizontal layout keeps its XML sizes.
        if (!vertical) {
            return;
        }

        //动态修改大小
        ViewGroup.LayoutParams recommendParam = recommendLayout.getLayoutParams();


        final int spacing = DimenUtils.getDimensionOffset(context, R.dimen.y20);

        // Two columns share the root width minus one gap, at a 1.1 width-to-height ratio, and the
        // right column holds two stacked halves. For example, width 1000 and spacing 20 give 490,
        // then (int)(490/1.1)=445, then halfHeight (445-20)/2=212.
        int width = (rootView.getWidth() - spacing) / 2;
        int height = (int) (width / 1.1);

        int halfHeight = (height - spacing) / 2;

        //独立尺寸，调整为1.1
        KwLogManager.info(TAG, "with " + width + ",height " + halfHeight + ",padding " + spacing);
        recommendParam.width = width;
        recommendParam.height = height;
        recommendLayout.setLayoutParams(recommendParam);

        ViewGroup.LayoutParams favoriteLayoutParam = favoriteLayout.getLayoutParams();
        favoriteLayoutParam.width = width;
        favoriteLayoutParam.height = height;
        favoriteLayout.setLayoutParams(favoriteLayoutParam);

        // The favorite card, the recent card and the banner each get half height; the banner takes
        // the favorite card's slot when an ad shows.
        ViewGroup.LayoutParams favoriteCardParam = favoriteCard.getLayoutParams();
        favoriteCardParam.width = width;
        favoriteCardParam.height = halfHeight;
        favoriteCard.setLayoutParams(favoriteCardParam);

        ViewGroup.LayoutParams recentCardParam = recentCard.getLayoutParams();
        recentCardParam.width = width;
        recentCardParam.height = halfHeight;
        recentCard.setLayoutParams(recentCardParam);

        ViewGroup.LayoutParams bannerParam = bannerView.getLayoutParams();
        bannerParam.width = width;
        bannerParam.height = halfHeight;
        bannerView.setLayoutParams(bannerParam);


    }

    /**
     * Falls back to the application instance when context is null.
     */
    @NonNull
    private KwRequestManager getImageLoader() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[469] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3759);
            if (proxyOneArg.isSupported) {
                return (KwRequestManager) proxyOneArg.result;
            }
        }
        return GlideUtils.getRequestManager(context == null ? KwApp.getInstance() : context);
    }

    /**
     * 强行在View测量完毕后再调用
     */
    private void relayoutOnPost(boolean vertical) {
        // Posted from the constructor so the root width is known when updateLayoutSize runs.
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[479] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg(vertical, this, 3838).isSupported) {
                return;
            }
        }
        updateLayoutSize(vertical);
    }

    //获取每日推荐
    private void onDailyMusicFetched(ApiResponse dataResult) {
        // Callback for the iv_daily_play fetch; it either replaces the play queue or toasts an
        // error.
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[478] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(dataResult, this, 3832).isSupported) {
                return;
            }
        }
        // Only code 0 counts as success; a null response, or any other code, toasts and logs the
        // code and reason, using empty strings when the response is null.
        if (dataResult != null && dataResult.getCode() == 0) {
            KwList musicList = (KwList) dataResult.getData();
            // A successful response with no items is still treated as an error, so a queue is
            // never replaced with an empty list.
            if (musicList == null || musicList.getCount() == 0) {
                ToastUtil.postToast(context.getString(R.string.daily_data_error));
                return;
            }
            // Replaces the current queue with the daily items and starts at the first one.
            KwPlayController.getInstance().replaceAndPlayTouch(musicList.getItems(), 0);
        } else {
            ToastUtil.postToast(context.getString(R.string.daily_data_error));
            KwLogManager.error(TAG, StringUtils.format(" fetchDailyDiscoveryMusic dataResult:%s error:%s message:%s", dataResult, dataResult != null ? Integer.valueOf(dataResult.getCode()) : "", dataResult != null ? dataResult.getReason() : ""));
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Does nothing when there is no context. Otherwise it asks the presenter for the recommend
     * cover, which comes back through loadCoverImage.
     */
    public void refreshPresenter() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[473] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 3792).isSupported) {
                return;
            }
        }
        // Also called by playerListener when a pause finds no cover loaded.
        if (context == null) {
            return;
        }

        presenter.refreshRecommendImages();
    }

    /**
     * Shows the favorite card again and hides the banner, the reverse of onAdLoaded.
     */
    public void onAdLoadFailed() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[478] >> 2 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 3827).isSupported) {
                return;
            }
        }
        KwLogManager.info(TAG, "onLoadAdInfoFailed:");
        favoriteCard.setVisibility(View.VISIBLE);
        bannerView.setVisibility(View.GONE);
    }

    /**
     * Gives the banner a holder factory plus the data and a click handler, then hides the favorite
     * card so the banner takes its slot.
     */
    public void onAdLoaded(List<AdInfo> data, AdType adType) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[477] >> 6 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{data, adType}, this, 3823).isSupported) {
                return;
            }
        }
        KwLogManager.info(TAG, "onLoadAdInfoSuccess:" + data.size());
        bannerView.setItems(new AdBannerViewHolderFactory(context, data, adType), data);
        bannerView.setOnItemClickListener(new AdItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[452] >> 7 & 1) > 0) {
                    if (SwordProxy.proxyOneArg(position, this, 3624).isSupported) {
                        return;
                    }
                }
                // Reads the item back from the adapter by position; non-AdInfo items and empty
                // skipUrl values are only logged.
                Object item = bannerView.getBannerAdapter().getItems().get(position);
                if (item instanceof AdInfo) {
                    AdInfo adInfo = (AdInfo) item;
                    if (StringUtils.isNotEmpty(adInfo.skipUrl)) {
                        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK
                        // because there is no activity task to join.
                        Intent intent = new Intent(KwApp.getInstance(), AdOpenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", adInfo.skipUrl);
                        KwApp.getInstance().startActivity(intent);
                        // Logs the click through a URL built from the ad with argument 1; it runs
                        // only after a page was opened.
                        AdLogReporter.addLog(AdUrlUtils.buildAdLogUrl(adInfo, 1), "");
                    } else {
                        KwLogManager.infoPlain("PersonalView", " AdInfo skipUrl is null");
                    }
                } else {
                    KwLogManager.infoPlain("PersonalView", " unknown ad type ");
                }
            }
        });
        favoriteCard.setVisibility(View.GONE);
        bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[470] >> 4 & 1) > 0) {
            if (SwordProxy.proxyOneArg(view, this, 3765).isSupported) {
                return;
            }
        }
        // Dispatches on the clicked view's id; a view without a matching case does nothing.
        switch (view.getId()) {
            case R.id.rl_recommend: {//个性推荐
                Context context = view.getContext();
                String pageName = context.getString(R.string.personal_recomm_page_name);
                Bundle args = new Bundle();
                args.putString("keyPageName", pageName);
                // The path is this.sourceType with the page name appended; it is passed to the
                // target page and used as the OPEN_PAGE log key.
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(this.sourceType).appendChild(pageName);
                args.putSerializable("keyPagePath", sourceType);
                // Navigates from mainFragment to the daily recommend page with the page name and
                // path as arguments.
                NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_mainFragment_to_dailyRecommendFragment, args, R.id.mainFragment);
                LogReporter.logKeyValue(sourceType.generatePath(true), "OPEN_PAGE");
                break;
            }
            case R.id.rl_favorite: {//我的收藏
                // Navigation and logging both take this.sourceType as their root.
                MyCollectionFragment.navigateTo(view, this.sourceType);
                String favoriteTitle = view.getContext().getString(R.string.text_favorite);
                LogReporter.logKeyValue(SourceType.makeSourceTypeWithRoot(this.sourceType).appendChild(favoriteTitle).generatePath(true), "OPEN_PAGE");
                break;
            }
            case R.id.rl_recently: {//最近播放
                String recentTitle = view.getContext().getString(R.string.text_recently);
                SourceType.makeSourceTypeWithRoot(this.sourceType).appendChild(recentTitle);
                // Opens the recent list from the clicked view; unlike the other cards, this case
                // logs no OPEN_PAGE event.
                RecentListFragment.openRecentList(view);
                break;
            }
            case R.id.iv_daily_play://播放按钮
                // Asynchronous; the result goes to onDailyMusicFetched, which plays or toasts.
                KwOpenApi.fetchDailyDiscoveryMusic(0, result -> onDailyMusicFetched(result));
                break;
        }
    }

    //获取推荐数据
    public void onRecommendLoaded(PersonalRecConfig sub) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[478] >> 4 & 1) > 0) {
            if (SwordProxy.proxyOneArg(sub, this, 3829).isSupported) {
                return;
            }
        }
        // sub is dereferenced directly, so it must be non-null.
        KwLogManager.info(TAG, "onLoadRec:" + sub);
        titleView.setText(sub.getTitle());
        // The subtitle replaces the date that the constructor put into dateView.
        dateView.setText(sub.getSubTitle());
    }

    /**
     * A null cover leaves both the URL and errorRes empty, so nothing loads and dailyCover keeps
     * its current image.
     */
    public void loadCoverImage(CoverInfo cover) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[477] >> 0 & 1) > 0) {
            if (SwordProxy.proxyOneArg(cover, this, 3817).isSupported) {
                return;
            }
        }
        if (context != null && dailyCover != null) {
            int errorRes = 0;
            String url = null;
            if (cover != null) {
                errorRes = cover.errorRes;
                url = cover.url;
            }
            if (!TextUtils.isEmpty(url)) {
                // errorRes is written into the shared cornerOptions, so it stays in effect for
                // later loads that use these options.
                if (errorRes != 0) {
                    cornerOptions.setErrorRes(errorRes);
                }
                getImageLoader().loadUrl(url)
                        .apply(cornerOptions).listener(new KwRequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable Exception e, Object model, KwTarget target, boolean isFirstResource) {
                        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[451] >> 5 & 1) > 0) {
                            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{e, model, target, isFirstResource}, this, 3614);
                            if (proxyMoreArgs.isSupported) {
                                return (boolean) proxyMoreArgs.result;
                            }
                        }
                        // Clearing the flag lets the next playback pause request the cover again
                        // through refreshPresenter.
                        imageLoaded = false;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, KwTarget target, DataSource dataSource, boolean isFirstResource) {
                        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[452] >> 0 & 1) > 0) {
                            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{resource, model, target, dataSource, Boolean.valueOf(isFirstResource)}, this, 3617);
                            if (proxyMoreArgs.isSupported) {
                                return (boolean) proxyMoreArgs.result;
                            }
                        }
                        // Once this flag is set, pauses no longer trigger a new cover request.
                        imageLoaded = true;
                        return false;
                    }
                }).into(dailyCover);
            } else {
                // With no URL, the error drawable is shown directly if there is one; a zero
                // errorRes loads nothing.
                if (errorRes != 0) {
                    getImageLoader().loadResource(errorRes).apply(cornerOptions).into(dailyCover);
                }
            }
        }

    }

    /**
     * Skipped until the banner has an adapter; resumeBanner follows the same rule.
     */
    public void pauseBanner() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[476] >> 2 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 3811).isSupported) {
                return;
            }
        }
        if (bannerView != null && bannerView.getBannerAdapter() != null) {
            bannerView.setAutoScrollEnabled(false);
        }
    }

    /**
     * Mirrors the constructor, using the same isLoginTypeEnabled() branch so the listener removed
     * is the one that was added; exceptions are swallowed.
     */
    public void unregisterListeners() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[475] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 3808).isSupported) {
                return;
            }
        }
        try {
            MessageDispatcher.getInstance().removeListener(MessageType.listType, listChangeListener);
            MessageDispatcher.getInstance().removeListener(MessageType.primaryType, playerListener);
            if (SwordFeatureConfig.isLoginTypeEnabled()) {
                MessageDispatcher.getInstance().removeListener(MessageType.loginType, loginStateListener);
            } else {
                MessageDispatcher.getInstance().removeListener(MessageType.altLoginType, loginStatusListener);
            }
        } catch (Throwable ignore) {
        }
    }

    public void resumeBanner() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[476] >> 4 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 3813).isSupported) {
                return;
            }
        }
        if (bannerView != null && bannerView.getBannerAdapter() != null) {
            bannerView.setAutoScrollEnabled(true);
        }
    }

    /**
     * Retries the cover only while it has not loaded, and only on a pause; stop events alone do
     * nothing.
     */
    private final MessageCallback playerListener = new NoOpPlayerListener() {
        @Override
        public void onStateChanged(boolean isPause, boolean isStop) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[454] >> 3 & 1) > 0) {
                if (SwordProxy.proxyMoreArgs(new Object[]{isPause, isStop}, this, 3636).isSupported) {
                    return;
                }
            }
            if (isPause && !imageLoaded) {
                refreshPresenter();
            }
        }
    };

    /**
     * Must be called before clicks for the logged and passed paths to have a root.
     */
    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * deep picks the night drawables and one text color for all texts; otherwise the date and
     * title get one color and the counts and card titles another. The recommend image uses the
     * square options, and favorite and recent use the half-height ones.
     */
    public void applyTheme(boolean deep) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[466] >> 0 & 1) > 0) {
            if (SwordProxy.proxyOneArg(Boolean.valueOf(deep), this, 3729).isSupported) {
                return;
            }
        }
        if (deep) {
            ViewUtils.setTextColors(rootView.getResources().getColor(R.color.deep_text), dateView, titleView, favoriteCount, recentCount, favoriteTitle, recentTitle);
            ViewUtils.setBackgroundDrawables(rootView.getResources().getDrawable(R.drawable.daily_image_bg_deep), dailyBackground);
            getImageLoader()
                    .loadResource(R.drawable.recommend_bg_night).apply(recommendCoverOptions).into(recommendImage);
            getImageLoader()
                    .loadResource(R.drawable.favorite_bg_night).apply(roundCoverOptions).into(favoriteImage);
            getImageLoader()
                    .loadResource(R.drawable.recently_bg_night).apply(roundCoverOptions).into(recentImage);
            ViewUtils.setImageResources(R.drawable.daily_play_night, dailyPlay);

        } else {
            ViewUtils.setTextColors(rootView.getResources().getColor(R.color.shallow_daily_tab_text), dateView, titleView);
            //背景的颜色
            ViewUtils.setTextColors(rootView.getResources().getColor(R.color.shallow_text), favoriteCount, recentCount, favoriteTitle, recentTitle);
            ViewUtils.setBackgroundDrawables(rootView.getResources().getDrawable(R.drawable.daily_image_bg_shallow), dailyBackground);
            getImageLoader()
                    .loadResource(R.drawable.recommend_bg_light).apply(recommendCoverOptions).into(recommendImage);
            getImageLoader()
                    .loadResource(R.drawable.favorite_bg_light).apply(roundCoverOptions).into(favoriteImage);
            getImageLoader()
                    .loadResource(R.drawable.recently_bg_light).apply(roundCoverOptions).into(recentImage);
            ViewUtils.setImageResources(R.drawable.daily_play_light, dailyPlay);
        }
    }


    /**
     * Reads both lists from the list manager and formats their sizes into the song-count string;
     * called from the constructor and from the login and list listeners.
     */
    public void refreshSongCounts() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[475] >> 1 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 3802).isSupported) {
                return;
            }
        }
        MusicList favoriteMusicList = ModuleProvider.getListManager().findMusicList(ListType.LIST_MY_FAVORITE);
        MusicList recentMusicList = ModuleProvider.getListManager().findMusicList(ListType.LIST_RECENTLY_PLAY);
        // A list that is not found leaves the previous text unchanged instead of showing zero.
        if (favoriteMusicList != null) {
            favoriteCount.setText(StringUtils.format(context.getString(R.string.text_song_count), favoriteMusicList.size()));
        }
        if (recentMusicList != null) {
            recentCount.setText(StringUtils.format(context.getString(R.string.text_song_count), recentMusicList.size()));
        }
    }


}
