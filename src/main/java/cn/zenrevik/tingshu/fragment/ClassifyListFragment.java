/*
 * Shows a horizontal tab bar of sub-classifications above a ViewPager with one
 * ClassifyChildFragment page per SubClassifyBean of the ClassifyBean passed in the arguments. The
 * tab adapter and the pager adapter share the subClassifyBeans list, so tab and page indexes
 * match. Swiping a page moves the highlight and scrolls the bar, and clicking a tab moves the
 * pager. TabPagerAdapter2 builds pages on demand. Its saved state is written under ChildState in
 * onSaveInstanceState and is read back and applied in onViewCreated before the adapter is attached
 * to the pager.
 */
package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.bean.ClassifyBean;
import cn.zenrevik.bean.SubClassifyBean;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter2;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.tingshu.adapter.SubClassifyAdapter;

import com.kuwo.kwmusiccar.alhs.R;

import java.io.Serializable;
import java.util.List;

public class ClassifyListFragment extends LazyLoadFragment {
    /**
     * Log tag used when restoring the pager state fails.
     */
    private static final String TAG = "ClassifyListFragment";
    /**
     * Argument key for the single Serializable ClassifyBean this fragment displays.
     */
    public static final String ARG_CLASSIFY_BEANS = "classifyBeans";
    private ClassifyBean classifyBean;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private List<SubClassifyBean> subClassifyBeans;
    private SubClassifyAdapter adapter;
    /**
     * Pager adapter state read back from the saved bundle; it stays null on a fresh start.
     */
    private Parcelable savedChildState = null;
    /**
     * Created in onViewCreated, so before the view exists getPagerAdapter returns null.
     */
    private TabPagerAdapter2 pagerAdapter;

    public ClassifyListFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setContentLayoutRes(R.layout.fragment_child_artist_ver);
        } else {
            setContentLayoutRes(R.layout.fragment_child_artist);
        }
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);
        // Null until onViewCreated; after that every tab row is rebound on each play state change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void restoreViewState(Bundle savedState) {
        super.restoreViewState(savedState);
    }

    public TabPagerAdapter2 getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the child pager state by hand so it can be restored in onViewCreated
        FragmentStatePagerAdapter fragmentStatePagerAdapter = getPagerAdapter();
        // With no pager adapter yet, ChildState is not written, and the next onViewCreated
        // restores from null.
        if (null != fragmentStatePagerAdapter) {
            Parcelable savedState = fragmentStatePagerAdapter.saveState();
            outState.putParcelable("ChildState", savedState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            savedChildState = savedInstanceState.getParcelable("ChildState");
        }
        // Arguments are read here rather than in onCreate, so subClassifyBeans is only set once
        // the view is built; getCount below calls size() on it.
        if (getArguments() != null) {
            classifyBean = (ClassifyBean) getArguments().getSerializable(ARG_CLASSIFY_BEANS);
            subClassifyBeans = classifyBean.subClassifyBeanList;
        }
        recyclerView = view.findViewById(R.id.sliderBar);
        final LinearLayoutManager layoutManager = new KwLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubClassifyAdapter(this, subClassifyBeans);
        recyclerView.setAdapter(adapter);

        viewPager = view.findViewById(R.id.viewpager);
        // Anonymous subclass: createFragment builds the page for one position and getCount reports
        // one page per sub-classification.
        pagerAdapter = new TabPagerAdapter2(getChildFragmentManager()) {
            @Override
            public BaseFragment createFragment(int position) {
                ClassifyChildFragment childFragment = new ClassifyChildFragment();
                // The page's source type is this fragment's source type with the class name
                // appended, and the same name becomes the page title argument.
                SourceType type =
                        SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(subClassifyBeans.get(position).className);
                Bundle bundle = BaseFragment.createArguments(subClassifyBeans.get(position).className, type);
                // The cast is needed because putSerializable takes a Serializable and the list
                // element type is SubClassifyBean.
                bundle.putSerializable("subClassifyBean", (Serializable) subClassifyBeans.get(position));
                childFragment.setArguments(bundle);
                return childFragment;
            }

            @Override
            public int getCount() {
                return subClassifyBeans.size();
            }
        };
        // Runs before setAdapter so the pager starts from the restored adapter state. Any
        // exception is logged at info level and setup continues.
        try {
            pagerAdapter.restoreState(savedChildState, getClass().getClassLoader());
        } catch (Exception e) {
            KwLogManager.info(TAG, "restore viewpager state exception " + e.getMessage());
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        // The page listener is attached only after this, so this call sets the first highlight
        // from the pager's current page.
        adapter.setSelectedPosition(viewPager.getCurrentItem());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                adapter.setSelectedPosition(position);
                if(recyclerView==null)
                    return ;
                try {
                    // Records the page in childIndex. It then works out a bar offset from the left
                    // edges of two attached rows, the selected tab's row (position minus the first
                    // visible) and the row at last visible minus position, halving their
                    // difference.
                    childIndex = position;
                    // Scroll the tab bar so the selected tab moves toward the middle
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    int leftItem = position - firstItem;
                    int rightItem = lastItem - position;
                    int leftX = recyclerView.getChildAt(leftItem).getLeft();
                    int rightX = recyclerView.getChildAt(rightItem).getLeft();
                    recyclerView.smoothScrollBy((leftX-rightX)/2, 0);
                } catch (Exception e) {
                    if(recyclerView!=null)
                        recyclerView.smoothScrollToPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, int index) {
                // When the index differs from the current page, setCurrentItem fires
                // onPageSelected, which moves the highlight, so the click handler leaves that to
                // the listener.
                viewPager.setCurrentItem(index);
            }
        });
    }

    @Override
    public void onPageHidden() {
        // Calls the base handler first, then logs through the error level and pulls focus onto the
        // root view if it still exists.
        super.onPageHidden();
        KwLogManager.error("kuwolog", getClass().getSimpleName() + "@" + getPageTag() + " onFragmentPause");
        View root = getView();
        if (root != null) {
            root.requestFocus();
        }
    }

    @Override
    public void onPageShown() {
        // Calls the base handler, then logs the page becoming visible, labelled as a resume.
        super.onPageShown();
        KwLogManager.error("kuwolog", getClass().getSimpleName() + "@" + getPageTag() + " onFragmentResume");
    }


}
