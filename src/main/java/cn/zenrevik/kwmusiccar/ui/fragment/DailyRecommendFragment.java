/*
 * Shows a two-page daily recommendation screen: a ViewPager2 of DailyRecommendDetailFragment
 * pages, tied to a TabLayout by a TabMediator, over a looping Lottie animation and a Glide-loaded
 * background image. onViewCreated calls initViews, which finds the views and builds the Glide
 * options before setupViewPager runs. setupViewPager first calls onPlayingChanged with the skin's
 * deep-mode flag, so the background, animation and title color match the skin. onPlayingChanged
 * swaps the night or light assets, passes the flag to each cached page and redraws every tab,
 * while the tab listeners redraw only the tab that changed. The auto-play flag read in onCreate is
 * copied into each page's arguments, and onDestroyView tears down the pager, mediator and
 * animation.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.uilib.KwLottieAnimationView;
import cn.zenrevik.base.uilib.TabMediator;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment2;
import cn.zenrevik.kwmusiccar.ui.base.FragmentListAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.dailyrecommendsublist.DailyRecommendDetailFragment;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.SingleRequestPresenter;
import cn.zenrevik.statistics.SourceType;
import callbacks.BaseCallback;
import callbacks.SwitchListener;
import glide.GlideUtils;

import com.google.android.material.tabs.TabLayout;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日推
 */
public class DailyRecommendFragment extends BaseMvpFragment2<BaseCallback, SingleRequestPresenter> implements BaseCallback, TabLayout.OnTabSelectedListener, SwitchListener {

    /**
     * Argument key: onCreate reads it into autoPlay, and createFragments copies it into each
     * page's arguments.
     */
    public static final String KEY_AUTO_PLAY = "key_auto_play";

    /**
     * The folders hold the image assets used by the JSON animations. onPlayingChanged uses the
     * night pair when its flag is true and the light pair otherwise.
     */
    private static final String LIGHT_IMAGE_FOLDER = "lottie/daily/lightimg/images/";
    private static final String NIGHT_IMAGE_FOLDER = "lottie/daily/nightimg/images/";
    private static final String LIGHT_ANIMATION_PATH = "lottie/daily/daliy_recommend_bg_anim_light.json";
    private static final String NIGHT_ANIMATION_PATH = "lottie/daily/daliy_recommend_bg_anim_night.json";

    /**
     * Applied to the root layout only when the skin is not in deep mode.
     */
    private static final String BG_COLOR = "#9CEBFF";

    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    /**
     * The number of labels decides how many pages createFragments builds, and a label's index
     * picks the icon drawable in updateTabView.
     */
    private String[] tabTitles = {"发现", "新热"};

    private View bgView;
    private KwLottieAnimationView lottieBgView;
    private ImageView bgImageView;
    private KwRequestOptions bgImageOptions;
    private KwRequestOptions tabIconOptions;

    /**
     * Created in setupViewPager; detached and cleared in onDestroyView.
     */
    private TabMediator tabLayoutMediator;

    /**
     * Stays false when the fragment has no arguments.
     */
    private boolean autoPlay = false;

    /**
     * Built once per fragment instance and reused when the view is recreated. onPlayingChanged
     * skips it while it is still null.
     */
    private List<Fragment> fragments;

    private TextView titleView;

    /**
     * The layout is fixed here, before any view is inflated: the vertical variant when DeviceUtil
     * reports a vertical screen.
     */
    public DailyRecommendFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setContentLayoutRes(R.layout.fragment_daily_recommend_vertical);
        } else {
            setContentLayoutRes(R.layout.fragment_daily_recommend);
        }
    }

    /**
     * For index i, builds DailyRecommendDetailFragment(i) with the title and a source path of this
     * fragment's source type plus the title. For example, page 1 gets the second label appended.
     * autoPlay is read on the first call only, which comes from onViewCreated and so after
     * onCreate has set it.
     */
    private List<Fragment> createFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
            for (int i = 0; i < tabTitles.length; i++) {
                Fragment fragment = new DailyRecommendDetailFragment(i);
                String title = SourceType.makeNoEmptyStr(tabTitles[i]);
                Bundle bundle = BaseFragment.createArguments(title, SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(title));
                bundle.putBoolean(KEY_AUTO_PLAY, autoPlay);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    private void initViews(View view) {
        bgView = view.findViewById(R.id.rl_daily_recommend);
        // In deep mode the layout's own background is left in place.
        if (!SkinManager.getInstance().isDeepMode()) {
            bgView.setBackgroundColor(Color.parseColor(BG_COLOR));
        }
        RelativeLayout titleLayout = view.findViewById(R.id.rl_title);
        titleView = (TextView) view.findViewById(R.id.text_title);
        titleView.setText(getResources().getText(R.string.daily_recommend_title));
        tabLayout = view.findViewById(R.id.tl_title);
        viewPager = view.findViewById(R.id.vp_list);
        bgImageView = view.findViewById(R.id.iv_daily_bg);
        // Full quality, decoded at a 1920x1080 override, WEBP, and kept out of the memory cache.
        bgImageOptions = new KwRequestOptions().setQuality(100).setOverrideDimensions(1920, 1080)
                .setCompressFormat(KwRequestOptions.CompressFormat.WEBP)
                .setSkipMemoryCache(true);
        //tab图片的加载参数
        tabIconOptions = GlideUtils.getDefaultOptions().setOverrideDimensions(
                        getResources().getDimensionPixelOffset(R.dimen.x190),
                        getResources().getDimensionPixelOffset(R.dimen.y68))
                .disableTransition();

        // Search, relax and home buttons are hidden on this screen.
        ViewUtils.setVisibilities(View.GONE, view.findViewById(R.id.iv_search),
                view.findViewById(R.id.iv_top_relax),
                view.findViewById(R.id.iv_top_home));

        lottieBgView = view.findViewById(R.id.lav_daily_bg_anim);
        // Must come after every view and options field above is assigned, because it calls
        // onPlayingChanged and the tab setup, which use them.
        setupViewPager();

        // The play control exists only in the horizontal layout.
        if (!DeviceUtil.isVerticalScreen()) {
            initPlayControlWithMode(view,false, R.drawable.background_tab_deep_daily);
            getPlayControl().setSourceType(getSourceType());
        }
    }

    /**
     * Called by the mediator for each page. It gives the tab a transparent background and a
     * fixed-width custom view, then draws the unselected state; the selection listeners redraw it
     * later.
     */
    private void configureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.view.setBackgroundColor(getResources().getColor(R.color.kw_common_cl_transparent));
        tab.setCustomView(R.layout.item_daily_tab);
        ViewGroup.LayoutParams layoutParams = tab.getCustomView().getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.day_rec_detail_tab_w);
        tab.getCustomView().setLayoutParams(layoutParams);
        updateTabView(tab, position, false);
    }

    /**
     * Sets the label, picks the text color by deep mode, and sizes the icon to the selected or
     * normal height. The drawable is chosen by position, selection and mode: position 0, 1 and any
     * other map to the new, hot and review images. For example, position 1 selected in light mode
     * gives daily_hot_tab_bg_select_light.
     */
    private void updateTabView(TabLayout.Tab tab, int position, boolean select) {
        TextView textView = (TextView) tab.view.findViewById(R.id.tv_tab_item);
        textView.setText(tabTitles[position]);
        textView.setTextColor(getResources().getColor(SkinManager.getInstance().isDeepMode() ?
                R.color.deep_text : R.color.shallow_daily_tab_text));
        ImageView imageView = (ImageView) tab.view.findViewById(R.id.iv_tab_item);
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        imageParams.width = getResources().getDimensionPixelOffset(R.dimen.day_rec_detail_tab_w);
        int resId;
        if (select) {
            imageParams.height = getResources().getDimensionPixelOffset(R.dimen.day_rec_detail_tab_selected_h);
            // The decode size matches the view size, so the image is loaded at the size it is
            // shown.
            tabIconOptions.setOverrideDimensions(imageParams.width, getResources().getDimensionPixelOffset(R.dimen.day_rec_detail_tab_selected_h));
            if (SkinManager.getInstance().isDeepMode()) {
                resId = position == 0 ? R.drawable.daily_new_tab_bg_select_night : (position == 1 ? R.drawable.daily_hot_tab_bg_select_night : R.drawable.daily_review_tab_bg_select_night);
            } else {
                resId = position == 0 ? R.drawable.daily_new_tab_bg_select_light : (position == 1 ? R.drawable.daily_hot_tab_bg_select_light : R.drawable.daily_review_tab_bg_select_light);
            }
        } else {
            imageParams.height = getResources().getDimensionPixelOffset(R.dimen.day_rec_detail_tab_normal_h);
            tabIconOptions.setOverrideDimensions(imageParams.width, getResources().getDimensionPixelOffset(R.dimen.day_rec_detail_tab_normal_h));
            if (SkinManager.getInstance().isDeepMode()) {
                resId = position == 0 ? R.drawable.daily_new_tab_bg_unselect_night : (position == 1 ? R.drawable.daily_hot_tab_bg_unselect_night : R.drawable.daily_review_tab_bg_unselect_night);
            } else {
                resId = position == 0 ? R.drawable.daily_new_tab_bg_unselect_light : (position == 1 ? R.drawable.daily_hot_tab_bg_unselect_light : R.drawable.daily_review_tab_bg_unselect_light);
            }
        }
        imageView.setLayoutParams(imageParams);
        GlideUtils.getRequestManager(this).load(SkinManager.getInstance().getDrawable(resId)).apply(tabIconOptions).into(imageView);
    }

    private void setupViewPager() {
        if (tabTitles == null) {
            return;
        }

        // The tabs do not exist yet at this point. On the first view, fragments is still null, so
        // no page is notified; on a recreated view, the cached pages are.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());

        final List<Fragment> fragments = createFragments();

        FragmentListAdapter adapter = new FragmentListAdapter(this);
        adapter.setFragments(fragments);

        viewPager.setAdapter(adapter);

        // Turns off saving and restoring of the pager's view state, so it starts from the adapter
        // set here.
        viewPager.setSaveEnabled(false);

        // Selecting or unselecting a tab redraws its icon at the selected or normal size.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // With two pages, a limit of 2 keeps both pages alive off screen.
        viewPager.setOffscreenPageLimit(2);

        // The mediator builds one tab per page and calls configureTab for each.
        tabLayoutMediator = new TabMediator(tabLayout, viewPager, (tab, position) -> configureTab(tab, position));
        tabLayoutMediator.attach();

    }

    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // childIndex is an inherited field, kept equal to the page now shown.
            childIndex = position;
        }
    };

    @Override
    public void onPlayingChanged(boolean playing) {
        super.onPlayingChanged(playing);
        // It can run before initViews has assigned these views; it then does nothing.
        if (lottieBgView == null || bgImageView == null) {
            return;
        }
        // Stops the running animation before its source is swapped.
        lottieBgView.cancelAnimation();
        if (playing) {
            GlideUtils.getRequestManager(this).load(SkinManager.getInstance().getDrawable(R.drawable.daily_bg_night)).apply(bgImageOptions).into(bgImageView);
            lottieBgView.loop(true);
            lottieBgView.setImageAssetsFolder(NIGHT_IMAGE_FOLDER);
            lottieBgView.setAnimation(NIGHT_ANIMATION_PATH);
            ViewUtils.setTextColors(getResources().getColor(R.color.deep_daily_text),titleView);
        } else {
            GlideUtils.getRequestManager(this).load(SkinManager.getInstance().getDrawable(R.drawable.daily_bg_light)).apply(bgImageOptions).into(bgImageView);
            lottieBgView.loop(true);
            lottieBgView.setImageAssetsFolder(LIGHT_IMAGE_FOLDER);
            lottieBgView.setAnimation(LIGHT_ANIMATION_PATH);
            ViewUtils.setTextColors(getResources().getColor(R.color.shallow_daily_tab_text),titleView);
        }
        lottieBgView.playAnimation();
        // The cast holds because createFragments adds only DailyRecommendDetailFragment instances.
        List<Fragment> fragmentList = fragments;
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                ((DailyRecommendDetailFragment) fragment).onPlayingChanged(playing);
            }
        }
        if (tabLayout != null) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // Each tab is redrawn with its current selection state, so icons and text colors
                // follow the new mode.
                updateTabView(tabLayout.getTabAt(i), i, tabLayout.getSelectedTabPosition()==i);
            }
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void restoreViewState(Bundle bundle) {
        super.restoreViewState(bundle);
        // Reattaches the presenter to this view after the state is restored.
        presenter.attachView(this);
    }

    @Override
    public SingleRequestPresenter createPresenter() {
        return new SingleRequestPresenter();
    }

    @Override
    public String getTabName() {
        return "DailyRecom";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is not kept. The call throws IllegalStateException if this fragment has no
        // NavController host.
        NavHostFragment.findNavController(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getBoolean returns false when the key is absent.
            autoPlay = arguments.getBoolean(KEY_AUTO_PLAY);
        }
    }

    @Override
    public void onDestroyView() {
        // The callback is unregistered and the adapter dropped before the pager reference is
        // cleared. fragments is kept, so the next view reuses the same page instances.
        super.onDestroyView();
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            viewPager.setAdapter(null);
            viewPager = null;
        }
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
            tabLayoutMediator = null;
        }
        if (lottieBgView != null) {
            // Stops, hides and clears the animation so it does not keep running after the view is
            // gone.
            lottieBgView.cancelAnimation();
            lottieBgView.setVisibility(View.INVISIBLE);
            lottieBgView.removeAllAnimatorListeners();
            lottieBgView.clearAnimation();
        }
    }

    @Override
    public void onRequestFailed(int requestKey) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab state follows selection: selected tabs get the taller icon, unselected ones the
        // normal height.
        updateTabView(tab, tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabView(tab, tab.getPosition(), false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

}
