/*
 * Shows a grid of song list categories passed in through the fragment arguments, and opens the
 * song sheet screen for the tapped category. onCreate reads the serialized list under "list"
 * before the view exists, and onViewCreated then builds the grid, adapter and listeners, so the
 * list has to be in the arguments before the fragment is created. A tap extends this page's source
 * path with the category name, navigates with that path and the category, and logs the path as a
 * page open. The refresh layout is tied to the scroll bar during setup and released in onDestroy.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.ui.adapter.CategoryListAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.statistics.SourceType;
import app.xpm.XpmManager;
import app.spacing.TopSpacingDecoration;

import com.kuwo.kwmusiccar.alhs.R;

public class ClassifiedFragment extends LazyLoadFragment {

    /**
     * Argument key read in restoreViewState; a missing index defaults to -1, so only an explicit 0
     * triggers the page-in report.
     */
    public static final String KEY_INDEX = "index";
    private CommonScrollBar scrollBar;
    private RecyclerView recyclerView;
    private CommonRefreshLayout refreshLayout;
    private CategoryListAdapter adapter;
    private KwList<CategoryListInfo> categories;
    private NavController navController;

    public ClassifiedFragment() {
        this.categories = categories;
        setContentLayoutRes(R.layout.only_recycleview);
    }

    @Override
    public void restoreViewState(Bundle saveInstanceState) {
        super.restoreViewState(saveInstanceState);
        if (getArguments() != null && getArguments().getInt(KEY_INDEX, -1) == 0) {
            reportPageIn();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Unchecked cast of the serialized list; if "list" is absent, getSerializable returns
            // null and categories reaches the adapter as null.
            categories = (KwList<CategoryListInfo>) args.getSerializable("list");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // refreshLayout is only assigned in initViews, so it is still null if the view was never
        // created.
        if (refreshLayout != null) {
            refreshLayout.release();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        // The controller is stored here because the item click handler below navigates through it.
        navController = NavHostFragment.findNavController(this);
        scrollBar = (CommonScrollBar) view.findViewById(R.id.scrollBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        refreshLayout = (CommonRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Three columns in portrait and four in landscape.
        int spanCount = DeviceUtil.isPortrait() ? 3 : 4;
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), spanCount, 1, false);
        // Top spacing is taken from the x35 dimension resource and truncated to whole pixels by
        // the int cast.
        TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(4, (int)
                getResources().getDimension(R.dimen.x35), true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(topSpacingDecoration);
        adapter = new CategoryListAdapter(this, categories);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll state change is forwarded to XpmManager under the SONGLIST_CATEGORY
                // tag.
                XpmManager.INSTANCE.reportSimple(2, "SONGLIST_CATEGORY", newState);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                CategoryListInfo categoryListInfo = (CategoryListInfo) adapter.getItem(position);
                // The cleaned name serves as both the page title in the arguments and the new
                // segment of the source path.
                String name = SourceType.makeNoEmptyStr(categoryListInfo.getName());
                SourceType newSource = SourceType.makeSourceTypeWithRoot(getSourceType())
                        .appendChild(name);
                // The category is added next to the standard name and source arguments, so the
                // song sheet screen can read it back under "categoryListInfo".
                Bundle data = BaseFragment.createArguments(name, newSource);
                data.putSerializable("categoryListInfo", categoryListInfo);
                NavControllerUtils.navigateByIdWithArgs(navController,
                        R.id.action_classifiedFragment_to_songSheetFragment, data, R.id.songListTypeDetailFragment);

                // The same path handed to the next page is logged, so the log matches the
                // destination's source.
                LogReporter.logKeyValue(newSource.generatePath(), "OPEN_PAGE");
            }
        });

        bindScrollBar();
    }


    private void bindScrollBar() {
        refreshLayout.setScrollBar(scrollBar);
    }

    @Override
    public void onPageHidden() {
        // Logged at error level with the "kuwolog" tag on every hide, together with the class name
        // and page tag.
        KwLogManager.error("kuwolog", getClass().getSimpleName() + "@" + getPageTag() + " onFragmentPause");
        if (getView() != null) {
            // Moves focus onto this page's root view while it is hidden.
            getView().requestFocus();
        }
    }

    @Override
    public void onPageShown() {
        KwLogManager.error("kuwolog", getClass().getSimpleName() + "@" + getPageTag() + " onFragmentResume");
    }
}
