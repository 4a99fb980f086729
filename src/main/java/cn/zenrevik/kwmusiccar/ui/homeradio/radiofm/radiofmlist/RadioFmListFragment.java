/*
 * Screen that shows the FM stations of one LocalFmBean in a grid and plays the one that is tapped.
 * onCreate reads the bean from the navigation arguments. onViewCreated builds the title, back
 * button, adapter, recycler view and optional play control. restoreViewState wires a StateView,
 * attaches the presenter and starts loading. The presenter reports back through onRequestStart,
 * onRequestFailed and showFmContents, which switch the StateView between loading, error and
 * content. Skin changes recolour the root view, the adapter cells and the play control.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmlist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.LayoutManagers;
import cn.zenrevik.kwmusiccar.ui.ItemDecorations;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.homeradio.LocalFmBean;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.mod.playcontrol.PlayControlPanel;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.List;

public class RadioFmListFragment
        extends BaseMvpFragment<RadioFmListView, RadioFmListPresenter>
        implements RadioFmListView {

    private StateView statusView;
    private RadioFmListAdapter adapter;
    private RecyclerView recyclerView;
    private NavController navController;
    private LocalFmBean fmBean;

    public RadioFmListFragment() {

        // Both layout resources are registered in the constructor, which runs before any view of
        // this fragment is built.
        setTopLayoutRes(R.layout.fragment_title);
        setContentLayoutRes(R.layout.fragment_radio_fm_list);
    }

    @Override
    public RadioFmListPresenter createPresenter() {
        return new RadioFmListPresenter();
    }

    @Override
    public void onSkinChanged(boolean isDeepMode) {
        super.onSkinChanged(isDeepMode);
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(isDeepMode ? R.color.deep_background
                : R.color.main_background_color), getRootView());
        if (adapter != null) {
            adapter.setDeepMode(isDeepMode);
        }
        PlayControlPanel playControlPanel = getPlayControl();
        if (playControlPanel != null) {
            playControlPanel.applyTheme(isDeepMode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fromBundle throws if localFm, keyPageName or keyPagePath is missing or null, so a
        // navigation that lacks any of the three fails here.
        fmBean = RadioFmListFragmentArgs.fromBundle(getArguments()).getLocalFm();
        navController = NavHostFragment.findNavController(this);
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        super.restoreViewState(savedInstanceState);
        View contentView = getRootView();
        if (contentView != null) {
            // The retry action reruns loadFmByType with the same bean.
            statusView = new StateView(contentView, () -> onRetry());
        }
        presenter.attachView(this);
        // The load starts only after attachView, so the presenter has a view to report to.
        loadFmByType();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = view.findViewById(R.id.text_title);
        textView.setText(fmBean == null ? "" : fmBean.getTitle());
        TextView back = view.findViewById(R.id.tv_icon_back);
        view.findViewById(R.id.radio_fm_list_layout);
        back.setOnClickListener(v -> onBackClick(v));
        // The adapter must exist before setAdapter below and before onSkinChanged at the end,
        // which forwards the skin to it.
        initAdapter();
        recyclerView = initRecyclerView(view, R.id.rv_content);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.layout_small_playcontrol);
        if (!DeviceUtil.isPlayControlHidden()) {
            initPlayControl(view);
            // The source type is set only when the play control was initialised here;
            // onSkinChanged checks getPlayControl for null instead of relying on this flag.
            getPlayControl().setSourceType(getSourceType());
        }
        boolean isDeep = SkinManager.getInstance().isDeepMode();
        // Applies the current skin once at creation; later changes arrive through onSkinChanged
        // directly.
        onSkinChanged(isDeep);
    }

    @Override
    public RecyclerView initRecyclerView(View rootView, int rvId) {
        RecyclerView recyclerView = rootView.findViewById(rvId);
        // The same landscape flag drives both the grid layout manager and its spacing decoration,
        // so columns and gaps match.
        boolean isRight = DeviceUtil.isLandscape(true, KwApp.getInstance());
        recyclerView.setLayoutManager(LayoutManagers.createGridLayoutManager(getActivity(), isRight));
        recyclerView.addItemDecoration(ItemDecorations.createGridSpacing(isRight));
        onRecyclerViewReady(recyclerView);
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRequestStart() {
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    @Override
    public void onRequestFailed(int errorCode) {
        if (statusView == null) {
            return;
        }
        statusView.hideState();
        // Code 3 means no data and shows the empty state, and 2 shows the network error view.
        // Every other code falls back to the server error view. hideState above first clears the
        // loading state.
        if (errorCode == 3) {
            statusView.showEmpty();
        } else if (errorCode == 2) {
            statusView.showNetworkError();
        } else {
            statusView.showServerError();
        }
    }

    @Override
    public void showFmContents(List<FMContent> fmContents) {
        if (statusView != null) {
            statusView.hideState();
        }
        // Results are appended, so a retry after a successful load adds to what is already shown.
        adapter.appendFmList(fmContents);
    }

    private void initAdapter() {
        adapter = new RadioFmListAdapter(this);
        adapter.setOnItemClickListener((adapter1, position) -> onItemClick(adapter1, position));
    }

    private void onRetry() {
        loadFmByType();
    }

    private void onBackClick(View v) {
        navController.popBackStack();
    }

    private void onItemClick(BaseRecyclerAdapter adapter, int position) {
        // The adapter's own list is passed with the tapped position, so playback receives the
        // whole list and the index of the chosen station.
        List<FMContent> fmContentList = this.adapter.getFmList();
        KwPlayController.getInstance().playFmList(fmContentList, position);
    }

    private void loadFmByType() {
        if (fmBean == null) {
            return;
        }
        LocalFmBean.LocalFmType type = fmBean.getType();
        // Only FM_COLLECT and FM_NATIONAL start a request; any other type leaves the screen
        // without a load.
        switch (type) {
            case FM_COLLECT:
                presenter.loadFmList();
                break;
            case FM_NATIONAL:
                presenter.loadFmListByCategory();
                break;
        }
    }
}
