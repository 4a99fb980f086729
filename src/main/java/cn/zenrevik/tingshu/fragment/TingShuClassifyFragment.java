/*
 * Shows the audiobook category screen as tabs over a ViewPager, with one ClassifyListFragment page
 * per category loaded by ClassifyPresenter. onViewCreated attaches the presenter, binds the views
 * and calls loadClassifies; the results come back through onRequestStart, onListLoaded or
 * onRequestFailed, which switch the StateView. Pages are created on demand by an anonymous
 * TabPagerAdapter2 that reads the classifies field whenever it is called. The adapter's state is
 * written in onSaveInstanceState and read back in onViewStateRestored. As in TSRankFragment, each
 * method first checks a bit in SwordSwitches.switches1 and defers to SwordProxy when that bit is
 * set and the call is supported.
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
import callbacks.ClassifyListCallback;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.uilib.AutoSplitTextView;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.bean.ClassifyBean;
import cn.zenrevik.kwmusiccar.ui.base.BaseListFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter2;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.ClassifyPresenter;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TingShuClassifyFragment extends BaseListFragment<ClassifyListCallback, ClassifyPresenter, ClassifyBean> implements ClassifyListCallback, ViewPager.OnPageChangeListener, StateView.OnStateRetryListener{
    /**
     * Tag for the KwLogManager lines written in onListLoaded and onViewCreated.
     */
    private static final String TAG = "TingShuClassifyFragment";
    protected StateView stateHelper = null;
    private KwIndicator indicator;
    private ViewPager viewPager;
    private TabPagerAdapter2 pagerAdapter;
    private FragmentManager fragmentManager;
    /**
     * Null until onListLoaded. The adapter's getCount and createFragment read this field each time
     * they are called, not a copy taken when the adapter was built.
     */
    private List<ClassifyBean> classifies;

    public TingShuClassifyFragment() {
        super();
        if (DeviceUtil.isVerticalScreen()) {
            setTopLayoutRes(R.layout.fragment_title_vertical);
            setContentLayoutRes(R.layout.fragment_tingshu_classify_detail_ver);
        } else {
            setTopLayoutRes(R.layout.fragment_title);
            setContentLayoutRes(R.layout.fragment_tingshu_classify_detail);
        }
    }

    /**
     * Unlike the ranking screen, no content view is kept; onSkinChanged colours the root view
     * instead.
     */
    private void initViews(View parent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[851] >> 4 & 1) == 0 || !SwordProxy.proxyOneArg(parent, this, 6813).isSupported) {
            stateHelper = new StateView(parent, this);
            indicator = parent.findViewById(R.id.indicator);
            viewPager = parent.findViewById(R.id.viewpager);

            AutoSplitTextView titleTv = parent.findViewById(R.id.text_title);
            titleTv.setText("听书");
            onSkinChanged(SkinManager.getInstance().isDeepMode());
        }
    }

    private void setupTabs() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[851] >> 7 & 1) == 0 || !SwordProxy.proxyOneArg(null, this, 6816).isSupported) {
            List<String> list = new ArrayList<>();
            // Titles follow list order, which matches the positions that createFragment receives.
            for (int i = 0; i < classifies.size(); i++) {
                list.add(classifies.get(i).name);
            }
            TextNavigatorAdapter navigatorAdapter = ClassifiedTabFactory.createTabsWithPadding(
                    getContext(),
                    list,
                    (int) getResources().getDimension(R.dimen.x25)
            );

            indicator.setNavigator(navigatorAdapter);
            indicator.setVisibility(View.VISIBLE);

            fragmentManager = getChildFragmentManager();
            if (null == pagerAdapter) {
                // Built once and kept across calls; because it reads classifies on every call, a
                // later list reaches it through getCount and createFragment.
                pagerAdapter = new TabPagerAdapter2(fragmentManager) {
                    @Override
                    public BaseFragment createFragment(int position) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[844] >> 2 & 1) > 0) {
                            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(position, this, 6755);
                            if (proxyResult.isSupported) {
                                return (BaseFragment) proxyResult.result;
                            }
                        }
                        ClassifyListFragment fragment = new ClassifyListFragment();
                        fragment.setPageTag(classifies.get(position).name);
                        String tabName = SourceType.makeNoEmptyStr(classifies.get(position).name);

                        Bundle bundle = BaseFragment.createArguments(
                                tabName,
                                SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(tabName)
                        );
                        bundle.putInt("index", position);
                        // The cast lets putSerializable accept the bean; it throws
                        // ClassCastException at run time if the bean does not implement
                        // Serializable.
                        bundle.putSerializable("classifyBeans", (Serializable) classifies.get(position));
                        fragment.setArguments(bundle);
                        return fragment;
                    }

                    @Override
                    public int getCount() {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[845] >> 1 & 1) > 0) {
                            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6762);
                            if (proxyResult.isSupported) {
                                return ((Integer) proxyResult.result).intValue();
                            }
                        }

                        // The page count always equals the current size of the category list,
                        // matching the number of tabs built in setupTabs.
                        return classifies.size();
                    }
                };
            }
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);
            // No setCurrentItem call is made here, so the pager opens on page 0 unless the
            // ViewPager restores a position itself.
            viewPager.setOffscreenPageLimit(2);

            indicator.bindViewPager(viewPager);
            stateHelper.showContent();
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onSkinChanged(boolean deep) {
        byte[] switches1 = SwordSwitches.switches1;
        // Colours the whole root view. The indicator null check covers calls made before initViews
        // has looked it up.
        if (switches1 == null || (switches1[865] >> 7 & 1) == 0 || !SwordProxy.proxyOneArg(deep, this, 6928).isSupported) {
            super.onSkinChanged(deep);
            if (deep) {
                ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
            } else {
                ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), getRootView());
            }
            if (indicator != null) {
                indicator.updateSkin();
            }
        }
    }

    @Override
    public void onRequestStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[867] >> 0 & 1) == 0 || !SwordProxy.proxyOneArg(null, this, 6937).isSupported) {
            stateHelper.showLoading();
        }
    }


    @Override
    public void onListLoaded(KwList<ClassifyBean> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[866] >> 5 & 1) == 0 || !SwordProxy.proxyOneArg(list, this, 6934).isSupported) {
            // The base class handles the list first; the log line includes hashCode so entries
            // from different instances can be told apart.
            super.onListLoaded(list);
            KwLogManager.infoPlain(TAG, hashCode() + "onSuccess");
            // The items are stored before setupTabs, which builds titles from them and makes the
            // adapter's count match.
            classifies = list.getItems();
            setupTabs();
        }
    }

    @Override
    public void onRequestFailed(int code) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[867] >> 4 & 1) == 0 || !SwordProxy.proxyOneArg(code, this, 6941).isSupported) {
            stateHelper.showError();
        }
    }

    /**
     * Null until setupTabs first runs; the save and restore callbacks check for that.
     */
    public TabPagerAdapter2 getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[865] >> 0 & 1) == 0 || !SwordProxy.proxyOneArg(position, this, 6921).isSupported) {
            // childIndex is updated before the bounds check, so it is set even for a position with
            // no category.
            childIndex = position;
            if (null != classifies && position < classifies.size()) {
                ClassifyBean selectedTag = classifies.get(position);
                if (null != selectedTag) {
                    String tabName = SourceType.makeNoEmptyStr(selectedTag.name);
                    // Logs OPEN_PAGE under the source path extended by the selected category's
                    // name.
                    LogReporter.logKeyValue(SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(tabName).generatePath(), "OPEN_PAGE");
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public ClassifyPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[848] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6792);
            if (proxyResult.isSupported) {
                return (ClassifyPresenter) proxyResult.result;
            }
        }
        return new ClassifyPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[848] >> 3 & 1) == 0 || !SwordProxy.proxyOneArg(savedInstanceState, this, 6788).isSupported) {
            super.onCreate(savedInstanceState);
            NavHostFragment.findNavController(this);
        }
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[851] >> 1 & 1) == 0 || !SwordProxy.proxyOneArg(null, this, 6810).isSupported) {
            super.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[849] >> 2 & 1) == 0 || !SwordProxy.proxyOneArg(null, this, 6795).isSupported) {
            super.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        byte[] switches1 = SwordSwitches.switches1;
        // Adapter state is written into the same bundle after the base class has saved its own;
        // nothing is added when no categories have loaded yet.
        if (switches1 == null || (switches1[850] >> 6 & 1) == 0 || !SwordProxy.proxyOneArg(bundle, this, 6807).isSupported) {
            super.onSaveInstanceState(bundle);
            TabPagerAdapter2 adapter = getPagerAdapter();
            if (null != adapter) {
                adapter.saveState(bundle);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[849] >> 4 & 1) == 0 || !SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 6797).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            // Only the landscape layout gets a play control, tagged with this screen's source
            // type.
            if (!DeviceUtil.isVerticalScreen()) {
                initPlayControl(view);
                getPlayControl().setSourceType(getSourceType());
            }
            // Attaching the presenter and running initViews before loadClassifies ensures that
            // onRequestStart finds both this view and stateHelper ready.
            presenter.attachView(this);

            initViews(view);

            presenter.loadClassifies();
            KwLogManager.infoPlain(TAG, hashCode() + "onViewCreated");
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        // Does nothing until setupTabs has built the adapter. The bundle, which is null on a fresh
        // start, is passed to restoreState2 without a check.
        if (switches1 == null || (switches1[850] >> 1 & 1) == 0 || !SwordProxy.proxyOneArg(savedInstanceState, this, 6802).isSupported) {
            super.onViewStateRestored(savedInstanceState);
            TabPagerAdapter2 adapter = getPagerAdapter();
            if (null != adapter) {
                adapter.restoreState2(savedInstanceState);
            }
        }
    }


}
