/*
 * Shows a horizontal row of child tags above a ViewPager with one TingShuRankFragment2 page per
 * child tag of the TSTagInfo passed in the arguments. onCreate reads the tag info and the starting
 * page and item from the arguments. onViewCreated then builds both the tab list and the pages from
 * the same childTagInfos list, so a tab's index is its page's index. Swiping a page moves the tab
 * highlight and scrolls the bar, and clicking a tab moves the pager. onViewCreated reads
 * childTagInfos, so the fragment needs arguments carrying tsTagInfo before its view is built.
 */
package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.bean.TSChildTagListInfo;
import cn.zenrevik.bean.TSTagInfo;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.tingshu.adapter.ChildTagListAdapter;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

public class ChildTagFragment extends LazyLoadFragment {
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private TSTagInfo tagInfo;
    private List<TSChildTagListInfo> childTagInfos;
    /**
     * Index of the page to open first, read from the selectTabId argument and used directly as a
     * ViewPager position.
     */
    private int selectTabId;
    /**
     * Item selection handed only to the page at selectTabId; every other page gets 0.
     */
    private int selectIndex;
    private ChildTagListAdapter tabAdapter;


    public ChildTagFragment() {
        if (DeviceUtil.isVerticalScreen()){
            setContentLayoutRes(R.layout.fragment_child_artist_ver);
        }else{
            setContentLayoutRes(R.layout.fragment_child_artist);
        }
    }
    /**
     * Builds one page per child tag, in list order. For example, with three tags, selectTabId 2
     * and selectIndex 5, the pages receive select values 0, 0 and 5. Each page's source type is
     * this fragment's source type with the tag name appended. Its arguments also carry the parent
     * tag info and its own child tag.
     */
    private List<BaseFragment> createPageFragments() {
        List<BaseFragment> pageFragments = new ArrayList<>();
        for (int i = 0; i < childTagInfos.size(); i++) {
            TingShuRankFragment2 fragment =
                    new TingShuRankFragment2();
            int select = (i == selectTabId) ? selectIndex :0;
            SourceType type =
                    SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(childTagInfos.get(i).getName());
            Bundle bundle =
                    BaseFragment.createArguments(childTagInfos.get(i).getName(), type);
            bundle.putSerializable("tsTagInfo", tagInfo);
            bundle.putSerializable("tSChildTagListInfo", childTagInfos.get(i));
            bundle.putInt("select", select);
            fragment.setArguments(bundle);
            pageFragments.add(fragment);
        }
        return pageFragments;
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);
        // The adapter is null until onViewCreated; after that every tab row is rebound on each
        // play state change.
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tagInfo =(TSTagInfo) arguments.getSerializable("tsTagInfo");
            // Bundle.getInt returns 0 for a missing key, so both start values default to the first
            // page and first item.
            selectTabId = arguments.getInt("selectTabId");
            selectIndex = arguments.getInt("selectIndex");
            childTagInfos = tagInfo.getChildTagListInfos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.sliderBar);
        final LinearLayoutManager layoutManager = new KwLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The tab bar is shown only with at least two child tags; with one, GONE hides it and
        // frees its space.
        if(childTagInfos.size()>1)
            recyclerView.setVisibility(View.VISIBLE);
        else
            recyclerView.setVisibility(View.GONE);
        tabAdapter = new ChildTagListAdapter(this, childTagInfos);
        recyclerView.setAdapter(tabAdapter);

        viewPager = view.findViewById(R.id.viewpager);
        List<BaseFragment> pageFragments = createPageFragments();
        TabPagerAdapter tabPagerAdapter =
                new TabPagerAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(tabPagerAdapter);
        // Keeps up to two pages on each side of the current one attached, so nearby rank pages
        // keep their views while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The highlight is set before the null check, so the tab adapter follows the pager
                // even when the bar cannot scroll.
                tabAdapter.setSelectedPosition(position);
                if(recyclerView==null)
                    return ;
                try {
                    childIndex = position;
                    // Scroll the tab bar so the selected tab moves toward the middle
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    // getChildAt counts only attached rows from 0, so leftItem is the selected
                    // tab's row among the visible ones. Example: position 4, first 2 and last 7
                    // give leftItem 2 and rightItem 3. With 100px rows starting at 0, leftX is
                    // 200, rightX is 300, and the bar scrolls by -50.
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

        tabAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, int index) {
                viewPager.setCurrentItem(index);
            }
        });

        // Runs after the page listener is attached, so a non-zero start page goes through
        // onPageSelected and moves the tab highlight too.
        viewPager.setCurrentItem(selectTabId);
    }

    @Override
    public void onPageHidden() {
        // Written through the error log level under the kuwolog tag, labelled as a pause.
        KwLogManager.error("kuwolog", getClass().getSimpleName() + "@" + getPageTag() + " onFragmentPause");
        View root = getView();
        if (root != null) {
            // When the page is hidden, focus is pulled onto this fragment's root view, if the view
            // still exists.
            root.requestFocus();
        }
    }

    @Override
    public void onPageShown() {
        // Logs the page becoming visible, labelled as a resume, with no other work.
        KwLogManager.error("kuwolog", getClass().getSimpleName() + "@" + getPageTag() + " onFragmentResume");
    }

}
