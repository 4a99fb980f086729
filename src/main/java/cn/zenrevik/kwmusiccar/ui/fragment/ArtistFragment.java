/*
 * Shows the artist categories as a row of tabs over a ViewPager, with one ArtistFragment2 page per
 * category. onViewCreated reads the category chosen on entry from the navigation arguments,
 * attaches the presenter, starts the load and builds the views. The presenter answers through
 * onArtistCategoriesLoaded, which fills the tabs and pages, or through onCategoryCount, which
 * shows an empty, error or network-error state. The tab titles, the pager adapter and the page
 * listener all read the shared categories list. Retry reloads through the same presenter path.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import app.indicator.ClassifiedTabFactory;
import app.indicator.TextNavigatorAdapter;

import callbacks.ArtistCategoryCallback;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.uilib.AutoSplitTextView;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter2;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.kwmusiccar.ui.relax.RelaxFragment;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.ArtistCategoryPresenter;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

public class ArtistFragment extends BaseMvpFragment<ArtistCategoryCallback, ArtistCategoryPresenter> implements View.OnClickListener
    ,ArtistCategoryCallback,StateView.OnStateRetryListener{
    private ViewPager viewPager;
    private KwIndicator indicator;
    private StateView statusView;
    /**
     * Starts as an empty list rather than null and is replaced by the presenter's items; the pager
     * adapter reads it on every createFragment and getCount call.
     */
    private List<ArtistCategoryInfo> categories = new ArrayList<ArtistCategoryInfo>();
    /**
     * The category picked before entering, taken from the navigation arguments; setupTabs compares
     * category ids against it to choose the starting page.
     */
    private ArtistCategoryInfo selectedCategory;

    private TextNavigatorAdapter indicatorStyle;

    /**
     * Layouts are chosen once, at construction, from the screen orientation, so vertical screens
     * get the vertical artist layout.
     */
    public ArtistFragment() {
        setTopLayoutRes(R.layout.fragment_title);
        setContentLayoutRes(DeviceUtil.isVerticalScreen()?R.layout.fragment_artist_vertical:R.layout.fragment_artist);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFailed(int errorCode) {

    }

    @Override
    public ArtistCategoryPresenter createPresenter() {
        return new ArtistCategoryPresenter();
    }

    @Override
    public void onArtistCategoriesLoaded(KwList<ArtistCategoryInfo> categories) {
        statusView.showContent();
        // Replaced before setupTabs runs because both the tab titles and the pager adapter read
        // this field.
        this.categories = categories.getItems();
        setupTabs();
    }

    @Override
    public void onCategoryCount(int count) {
        // Count 2 shows the empty view, 3 shows the generic error view, and any other value, such
        // as 0 or 5, shows the network-error view.
        if (count==2){
            statusView.showEmpty();
        }else if (count==3){
            statusView.showError();
        }else {
            statusView.showNetworkError();
        }
    }


    private void initViews(View rootView) {
        LinearLayout topContainer = rootView.findViewById(R.id.ll_content);
        statusView=new StateView(rootView,this);
        // The bottom play control is set up only on non-vertical screens and is tagged with this
        // page's source type.
        if(!DeviceUtil.isVerticalScreen()){
        initPlayControl(rootView);
        getPlayControl().setSourceType(getSourceType());
        }
        rootView.findViewById(R.id.iv_top_home).setOnClickListener(this);
        indicator = rootView.findViewById(R.id.indicator);
        viewPager = rootView.findViewById(R.id.viewpager);
        rootView.findViewById(R.id.iv_search).setOnClickListener(this);
        rootView.findViewById(R.id.iv_top_relax).setOnClickListener(this);
        rootView.findViewById(R.id.tv_icon_back).setOnClickListener(this);
        ((AutoSplitTextView)rootView.findViewById(R.id.text_title)).setText(getString(R.string.text_artist));
        // Apply the current skin once at build time, since only later skin changes call onPlayingChanged
        // again.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());

    }

    private void setupTabs() {
        List<String> titles = new ArrayList<>();
        // A null or empty list yields no titles, so the indicator gets an empty tab adapter.
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                titles.add(categories.get(i).getName());
            }
        }

        // Vertical screens use bold tabs and others use small tabs; both keep the titles in
        // category order, so tab i matches page i.
        TextNavigatorAdapter tabAdapter = DeviceUtil.isVerticalScreen()?ClassifiedTabFactory.createBoldTabs(getContext(), titles):ClassifiedTabFactory.createSmallTabs(getContext(), titles);
        indicator.setNavigatorAdapter(tabAdapter);
        indicator.setVisibility(View.VISIBLE);


        TabPagerAdapter2 pagerAdapter = new TabPagerAdapter2(getChildFragmentManager()) {
            @Override
            public BaseFragment createFragment(int position) {
                ArtistFragment2 artistFragment = new ArtistFragment2();
                String name = categories.get(position).getName();
                name= SourceType.makeNoEmptyStr(name);
                // Each page's arguments carry its name and a source path made of this fragment's
                // root plus that name; a blank name is first passed through makeNoEmptyStr.
                Bundle bundle = BaseFragment.createArguments(name, SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(name));
                // The child page receives the category's getCount value under the key "id".
                bundle.putInt("id", categories.get(position).getCount());
                artistFragment.setArguments(bundle);
                return artistFragment;
            }

            @Override
            public int getCount() {
                return categories.size();
            }
        };

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Returns without logging when the list is null or the position is past its end.
                if(categories==null||i>=categories.size())
                    return;
                // childIndex is inherited state that records the selected page; the page's source
                // path is then logged as OPEN_PAGE.
                childIndex=i;
                String name = categories.get(i).getName();
                name = SourceType.makeNoEmptyStr(name);
                LogReporter.logKeyValue(SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(name).generatePath(), "OPEN_PAGE");
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The offscreen limit equals the category count, so every created page stays alive while
        // swiping; with 8 categories, all 8 child fragments remain.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        indicator.bindViewPager(viewPager);

        // Moves to the page whose category id equals the selected one. The loop does not stop at a
        // match, so with duplicate ids the last match wins, and with no match the pager stays on
        // page 0.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCategoryId() == selectedCategory.getCategoryId()) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                SearchFragment.openSearch(v);
                break;
            case R.id.tv_icon_back:
                // Back pops the navigation back stack, while home jumps to the launcher instead.
                Navigation.findNavController(v).popBackStack();
                break;
            case R.id.iv_top_home:
                JumpUtils.jumpToLauncher(getContext());
                break;
            case R.id.iv_top_relax:
                RelaxFragment.navigateToRelax(v,getSourceType());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read before the load starts, so selectedCategory is set by the time
        // setupTabs compares ids.
        ArtistFragmentArgs args = ArtistFragmentArgs.fromBundle(getArguments());
        selectedCategory = args.getArtistCategory();
        // The view is attached before the load request so the presenter has a callback target for
        // its result.
        presenter.attachView(this);
        presenter.loadArtistCategories();
        initViews(view);
    }

    @Override
    public void onRetry() {
        // The loading state is shown first; the next presenter callback replaces it with content
        // or an error view.
        statusView.showLoading();
        presenter.loadArtistCategories();
    }

    @Override
    public void onPlayingChanged(boolean changeMode) {
        super.onPlayingChanged(changeMode);
        // changeMode is the deep-skin flag: true paints the root with the deep background, and
        // false paints it with the main background color.
        if(changeMode){
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background),getRootView());
        }else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color),getRootView());
        }
        // These null checks allow onPlayingChanged to run before initViews, including the call made from
        // inside initViews.
        if(statusView!=null)
            statusView.updateSkin();
        if(indicatorStyle!=null)
            indicatorStyle.setTextColorRes(changeMode?R.color.deep_text:R.color.shallow_text);
        if(indicator!=null)
            indicator.refreshSkin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
