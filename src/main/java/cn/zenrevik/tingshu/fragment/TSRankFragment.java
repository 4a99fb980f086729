/*
 * Shows the audiobook ranking screen as a row of tabs over a ViewPager, with one ChildTagFragment
 * page per top-level tag. onCreate reads the navigation arguments, and onViewCreated attaches the
 * TagPresenter, binds the views and requests the tags. The presenter answers through
 * onRequestStart, onTagsLoaded or onRequestFailed, and these move the StateView between loading,
 * content and error. Each method first tests one bit of SwordSwitches.switches1; when that bit is
 * set and SwordProxy reports the call supported, the method skips its own body or returns the
 * proxy's result.
 */
package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import app.indicator.ClassifiedTabFactory;
import app.indicator.TextNavigatorAdapter;
import callbacks.TagListCallback;
import cn.zenrevik.base.uilib.AutoSplitTextView;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.bean.TSChildTagListInfo;
import cn.zenrevik.bean.TSTagInfo;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.TagPresenter;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class TSRankFragment extends BaseMvpFragment<TagListCallback, TagPresenter> implements TagListCallback, ViewPager.OnPageChangeListener, StateView.OnStateRetryListener{
    /**
     * Created in initViews; the presenter callbacks use it without a null check, so they must not
     * arrive before initViews has run.
     */
    protected StateView stateHelper = null;
    private View contentView;
    private KwIndicator indicator;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    
    /**
     * Null until onTagsLoaded; setupTabs and createTabFragments iterate it directly, so they
     * depend on that callback having stored a list.
     */
    private List<TSTagInfo> tagInfos;
    /**
     * Page shown first after setup; it stays 0 when no child tag matches selectTabId.
     */
    private int pageIndex = 0;
    /**
     * Starts as the child-tag id from the navigation arguments; locateSelectedTab replaces it with
     * the matched child's position inside its tab, and every page receives whichever value is
     * current.
     */
    private int selectTabId;
    /**
     * The "index" navigation argument, passed unchanged to every page.
     */
    private int selectIndex;

    /**
     * The layouts are chosen by screen orientation here, before any view is inflated.
     */
    public TSRankFragment() {
        super();
        if (DeviceUtil.isVerticalScreen()) {
            setTopLayoutRes(R.layout.fragment_title_vertical);
            setContentLayoutRes(R.layout.fragment_tingshu_classify_detail_ver);
        } else {
            setTopLayoutRes(R.layout.fragment_title);
            setContentLayoutRes(R.layout.fragment_tingshu_classify_detail);
        }
    }


    private void initViews(View parent) {
        byte[] switches1 = SwordSwitches.switches1;
        // The body runs when switches1 is null, when bit 3 of entry 863 is clear, or when
        // SwordProxy does not support call 6908; the other guarded methods follow the same pattern
        // with their own bit and id.
        if (switches1 == null || (switches1[863] >> 3 & 1) == 0 || !SwordProxy.proxyOneArg(parent, this, 6908).isSupported) {
            stateHelper = new StateView(parent, this);
            contentView = parent.findViewById(R.id.ll_content);
            indicator = parent.findViewById(R.id.indicator);
            viewPager = parent.findViewById(R.id.viewpager);

            AutoSplitTextView titleTv = parent.findViewById(R.id.text_title);
            titleTv.setText("听书排行榜");
            // Runs after contentView and indicator are assigned, so onSkinChanged colours the
            // content view and updates the indicator.
            onSkinChanged(SkinManager.getInstance().isDeepMode());
        }
    }

    private void setupTabs() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[863] >> 6 & 1) == 0 || !SwordProxy.proxyOneArg(null, this, 6911).isSupported) {
            // Must run before the pages are built and before setCurrentItem, because both read the
            // pageIndex and selectTabId values it produces.
            locateSelectedTab();
            List<String> list = new ArrayList<>();
            // Titles are taken in list order, and createTabFragments walks the same list, so tab i
            // and page i always describe the same tag.
            for (int i = 0; i < tagInfos.size(); i++) {
                list.add(tagInfos.get(i).getName());
            }
            TextNavigatorAdapter navigatorAdapter = ClassifiedTabFactory.createTabsWithPadding(
                    getContext(),
                    list,
                    (int) getResources().getDimension(R.dimen.x25)
            );

            indicator.setNavigator(navigatorAdapter);
            indicator.setVisibility(View.VISIBLE);

            fragmentManager = getChildFragmentManager();
            // The adapter and its pages are built only on the first call; later calls rebuild the
            // tab titles but keep the existing pages.
            if (null == pagerAdapter) {
                pagerAdapter = new TabPagerAdapter(fragmentManager, createTabFragments());
            }
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);
            // Keeps up to two pages on each side of the current one alive instead of recreating
            // them while swiping.
            viewPager.setOffscreenPageLimit(2);
            // Opens on the tab that contains the requested child tag, or on tab 0 when none
            // matched.
            viewPager.setCurrentItem(pageIndex);

            // Bound after the adapter is set, so the indicator follows the pager's pages and
            // scrolling.
            indicator.bindViewPager(viewPager);
            // Replaces the loading view that onRequestStart showed.
            stateHelper.showContent();
        }
    }



    @Override
    public void onRetry() {

    }

    @Override
    public void onSkinChanged(boolean deep) {
        byte[] switches1 = SwordSwitches.switches1;
        // Called from initViews and on skin changes. The indicator null check lets this run before
        // the indicator has been looked up.
        if (switches1 == null || (switches1[867] >> 3 & 1) == 0 || !SwordProxy.proxyOneArg(deep, this, 6940).isSupported) {
            super.onSkinChanged(deep);
            if (deep) {
                ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), contentView);
            } else {
                ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), contentView);
            }
            if (indicator != null) {
                indicator.updateSkin();
            }
        }
    }

    @Override
    public void onRequestStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[868] >> 0 & 1) == 0 || !SwordProxy.proxyOneArg(null, this, 6945).isSupported) {
            stateHelper.showLoading();
        }
    }


    @Override
    public void onTagsLoaded(List<TSTagInfo> tagInfos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[867] >> 7 & 1) == 0 || !SwordProxy.proxyOneArg(tagInfos, this, 6944).isSupported) {
            this.tagInfos = tagInfos;
            setupTabs();
        }
    }

    @Override
    public void onRequestFailed(int code) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[868] >> 3 & 1) == 0 || !SwordProxy.proxyOneArg(code, this, 6948).isSupported) {
            stateHelper.showError();
        }
    }

    private List<BaseFragment> createTabFragments() {
        byte[] switches1 = SwordSwitches.switches1;
        // Here the guard is inverted: the proxy result is returned only when the bit is set and
        // the call is supported; otherwise the pages are built below.
        if (switches1 != null && (switches1[865] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6924);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }

        // Builds one page per tag. For two tags A and B, the result is two pages tagged "A" and
        // "B", with index 0 and 1, each carrying its own TSTagInfo and the same selectTabId and
        // selectIndex.
        List<BaseFragment> list = new ArrayList<>();
        ChildTagFragment fragment;
        TSTagInfo tsTagInfo;
        for (int i = 0; i < tagInfos.size(); i++) {
            fragment = new ChildTagFragment();
            fragment.setPageTag(tagInfos.get(i).getName());
            tsTagInfo = tagInfos.get(i);
            // The processed name serves both as the page title and as the last segment of the
            // page's source path under this fragment's source type.
            String tabName = SourceType.makeNoEmptyStr(tsTagInfo.getName());

            Bundle bundle = BaseFragment.createArguments(
                    tabName,
                    SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(tabName)
            );
            bundle.putInt("index", i);
            // The whole tag is stored so the page has its child tag list without another request.
            bundle.putSerializable("tsTagInfo", tagInfos.get(i));
            bundle.putInt("selectTabId", selectTabId);
            bundle.putInt("selectIndex", selectIndex);
            fragment.setArguments(bundle);
            list.add(fragment);
        }
        return list;
    }

    // Finds the tab holding the child tag with selectTabId; keeps that tab's page and the child's position in it.
    private void locateSelectedTab() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[864] >> 5 & 1) == 0 || !SwordProxy.proxyOneArg(null, this, 6918).isSupported) {
            // Example: tag 0 has children with ids 5 and 9, and tag 1 has a child with id 12. If
            // selectTabId is 12, then pageIndex becomes 1 and selectTabId becomes 0. If no child
            // matches, both values are left as they were.
            if (tagInfos != null && tagInfos.size() > 0) {
                for (int i = 0; i < tagInfos.size(); i++) {
                    List<TSChildTagListInfo> childInfos = tagInfos.get(i).getChildTagListInfos();
                    if (childInfos != null && childInfos.size() > 0) {
                        for (int j = 0; j < childInfos.size(); j++) {
                            if (childInfos.get(j).getId() == selectTabId) {
                                pageIndex = i;
                                selectTabId = j;
                                // Stops at the first match, so a duplicate id in a later tag is
                                // ignored.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[866] >> 3 & 1) == 0 || !SwordProxy.proxyOneArg(page, this, 6932).isSupported) {
            // Records the selected page in childIndex before the out-of-range check, so the
            // position is stored even when it has no tag.
            childIndex = page;
            if (null != tagInfos && page < tagInfos.size()) {
                TSTagInfo selectedTag = tagInfos.get(page);
                if (null != selectedTag) {
                    String tabName = SourceType.makeNoEmptyStr(selectedTag.getName());
                    // Reports an OPEN_PAGE event under the path of this fragment's source type
                    // extended by the tab name.
                    LogReporter.logKeyValue(SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(tabName).generatePath(), "OPEN_PAGE");
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public TagPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[861] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6893);
            if (proxyResult.isSupported) {
                return (TagPresenter) proxyResult.result;
            }
        }

        return new TagPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[860] >> 6 & 1) == 0 || !SwordProxy.proxyOneArg(savedInstanceState, this, 6887).isSupported) {
            super.onCreate(savedInstanceState);
            // Both values must be set before onTagsLoaded, because setupTabs and
            // createTabFragments read them.
            selectIndex = RankFragmentArgs.fromBundle(getArguments()).getIndex();
            selectTabId = RankFragmentArgs.fromBundle(getArguments()).getSelectTabId();

            NavHostFragment.findNavController(this);
        }
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[862] >> 5 & 1) == 0 || !SwordProxy.proxyOneArg(null, this, 6902).isSupported) {
            super.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[861] >> 6 & 1) == 0 || !SwordProxy.proxyOneArg(null, this, 6895).isSupported) {
            super.onDestroy();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[862] >> 1 & 1) == 0 || !SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 6898).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            // The play control is set up only in landscape, tagged with this fragment's source
            // type.
            if (!DeviceUtil.isVerticalScreen()) {
                initPlayControl(view);
                getPlayControl().setSourceType(getSourceType());
            }
            // The presenter is attached and initViews runs before loadTags, so onRequestStart can
            // reach this fragment and stateHelper already exists when showLoading is called.
            presenter.attachView(this);

            initViews(view);

            presenter.loadTags();
        }
    }

}
