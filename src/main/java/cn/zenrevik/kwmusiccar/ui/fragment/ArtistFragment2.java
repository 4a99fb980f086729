/*
 * Shows one artist category split into index tabs: a horizontal strip of labels over a ViewPager
 * whose pages are ArtistListFragment instances created on demand, one per entry of letters. The
 * strip and the pager drive each other: tapping a label sets the pager page, and selecting a page
 * highlights that label and scrolls the strip toward it. The category id from the arguments is
 * copied into every page's arguments together with that page's label.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.kwmusiccar.ui.adapter.TitleIndexAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter2;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

public class ArtistFragment2 extends LazyLoadFragment {

    private ViewPager viewPager;
    private RecyclerView sliderBar;

    /**
     * Stays 0 when the fragment has no arguments, and that 0 is then passed on to every page.
     */
    private int categoryId;

    /**
     * The array order sets the tab positions: 27 entries, one extra label first and then A to Z.
     * The pager's count is the array length.
     */
    public String[] letters = new String[]{"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private TitleIndexAdapter letterAdapter;


    public ArtistFragment2() {
        setContentLayoutRes(R.layout.fragment_child_artist);
    }

    /**
     * The strip is redrawn when playback changes.
     */
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);
        if (letterAdapter != null) {
            letterAdapter.notifyDataSetChanged();
        }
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sliderBar = view.findViewById(R.id.sliderBar);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getInt("id");
        }
        KwLinearLayoutManager layoutManager = new KwLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        sliderBar.setLayoutManager(layoutManager);
        letterAdapter = new TitleIndexAdapter(letters);
        sliderBar.setAdapter(letterAdapter);

        viewPager = view.findViewById(R.id.viewpager);

        TabPagerAdapter2 tabPagerAdapter = new TabPagerAdapter2(getChildFragmentManager()) {
            @Override
            public BaseFragment createFragment(int position) {
                ArtistListFragment listFragment = new ArtistListFragment();
                // Each page's source type nests its label under this fragment's source, and the
                // label is also passed as mIndex.
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(letters[position]);
                Bundle arguments = BaseFragment.createArguments(letters[position], sourceType);
                arguments.putInt("id", categoryId);
                arguments.putString("mIndex", letters[position]);
                listFragment.setArguments(arguments);
                return listFragment;
            }

            @Override
            public int getCount() {
                return letters.length;
            }
        };
        viewPager.setAdapter(tabPagerAdapter);
        // Keeps two pages on each side of the current one alive, so nearby tabs do not rebuild
        // their lists on every swipe.
        viewPager.setOffscreenPageLimit(2);
        // The first label is highlighted to match the pager's starting page 0.
        letterAdapter.setSelectedIndex(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                letterAdapter.setSelectedIndex(position);
                //滚动到中间
                if (sliderBar == null) {
                    return;
                }
                try {
                    childIndex = position;
                    // 第一个可见的view的位置
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    // 最后一个可见的view的位置
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    // getChildAt takes an index among visible children, so position minus
                    // firstItem maps the adapter position to a view; for example, with firstItem 3
                    // and position 5 it reads child 2. When that position is off screen,
                    // getChildAt returns null and the call throws into the catch.
                    int top = sliderBar.getChildAt(position - firstItem).getLeft();
                    int right = sliderBar.getChildAt(lastItem - position).getLeft();
                    // 进行相对滚动
                    sliderBar.smoothScrollBy((top - right) / 2, 0);
                } catch (Exception e) {
                    // The fallback scrolls just enough to bring the selected label into view.
                    if (sliderBar != null) {
                        sliderBar.smoothScrollToPosition(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        letterAdapter.setOnItemClickListener((adapter, position) -> viewPager.setCurrentItem(position));
    }

    /**
     * Besides logging, moves focus back to the root view when the page is hidden.
     */
    @Override
    public void onPageHidden() {
        super.onPageHidden();
        KwLogManager.error("kuwolog", getClass().getSimpleName() + "@" + getPageTag() + " onFragmentPause");
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        KwLogManager.error("kuwolog", getClass().getSimpleName() + "@" + getPageTag() + " onFragmentResume");
    }
}
