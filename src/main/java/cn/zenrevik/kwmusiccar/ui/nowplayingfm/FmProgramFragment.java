/*
 * Shows the program list of one radio channel. The FMContent comes from the navigation arguments
 * in onCreate; onViewCreated uses it for the title and installs an empty FmProgramAdapter, and
 * restoreViewState creates the StateView and asks the presenter to load the channel's programs.
 * The presenter answers through the FmProgramView callbacks: onRequestStart shows loading,
 * showPrograms fills the adapter and scrolls to the selected item, and onRequestFailed turns an
 * error code into an empty, network or server state. The StateView's retry action reloads through
 * loadPrograms, and the back view pops the navigation stack.
 */
package cn.zenrevik.kwmusiccar.ui.nowplayingfm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.bean.fm.FmProgramInfo;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.ItemDecorations;
import cn.zenrevik.kwmusiccar.ui.LayoutManagers;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 电台节目列表界面
 */
public class FmProgramFragment extends BaseMvpFragment<FmProgramView, FmProgramPresenter> implements FmProgramView {
    private RecyclerView recyclerView;
    private FmProgramAdapter programAdapter;
    private NavController navController;
    private StateView stateView;

    /**
     * Set in onCreate from the arguments; read for the title and for the channel id of every load,
     * so those uses need onCreate to have run first.
     */
    FMContent fmContent;

    /**
     * The layout id is set at construction, before any lifecycle callback runs.
     */
    public FmProgramFragment() {
        setContentLayoutRes(R.layout.fragment_fm_program);
    }

    @Override
    public FmProgramPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[582] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4661);
            if (result.isSupported) {
                return (FmProgramPresenter) result.result;
            }
        }
        return new FmProgramPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[582] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 4657).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Looked up once here and reused by onBackClick.
        navController = NavHostFragment.findNavController(this);
        FmProgramFragmentArgs fmArgs = FmProgramFragmentArgs.fromBundle(getArguments());
        fmContent = fmArgs.getFmContent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[582] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 4664).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        TextView titleText = view.findViewById(R.id.tv_title);
        TextView backView = view.findViewById(R.id.tv_icon_back);

        backView.setOnClickListener(this::onBackClick);
        // The title is the channel name directly followed by the localized program-list string,
        // with no separator between them.
        titleText.setText(StringUtils.format("%s%s", fmContent.getName(), getString(R.string.fm_program_list)));

        // The adapter starts empty and is filled only by showPrograms.
        programAdapter = new FmProgramAdapter();
        recyclerView = initRecyclerView(view, R.id.rv_content);
        recyclerView.setAdapter(programAdapter);
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        // The page keeps the deep colour set: its back button too, when the look changes.
        super.onPlayingChanged(true);
    }

    private void onBackClick(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[591] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 4732).isSupported) {
            return;
        }
        navController.popBackStack();
    }

    @Override
    public RecyclerView initRecyclerView(View rootView, int recyclerViewId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[584] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{rootView, recyclerViewId}, this, 4677);
            if (result.isSupported) {
                return (RecyclerView) result.result;
            }
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(recyclerViewId);
        boolean isVertical = DeviceUtil.isVertical(true, KwApp.getInstance());
        recyclerView.setLayoutManager(LayoutManagers.createSingleColumnManager(getActivity(), isVertical));
        recyclerView.addItemDecoration(ItemDecorations.createLinearDivider(isVertical));
        onRecyclerViewReady(recyclerView);
        return recyclerView;
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[585] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 4687).isSupported) {
            return;
        }
        super.restoreViewState(savedInstanceState);
        // The StateView is built only when a root view exists, which is why every later state call
        // checks it for null.
        View contentView = getRootView();
        if (contentView != null) {
            stateView = new StateView(contentView, this::loadPrograms);
        }
        // The view is attached before the load so that the presenter's callbacks reach this
        // fragment.
        presenter.attachView(this);
        presenter.loadPrograms(fmContent.getChannelId());
    }

    /**
     * Retry action for the StateView, reloading the same channel.
     */
    private void loadPrograms() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[589] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4720).isSupported) {
            return;
        }
        presenter.loadPrograms(fmContent.getChannelId());
    }

    @Override
    public void showPrograms(List<FmProgramInfo.FmProgramItem> programs, int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[588] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{programs, index}, this, 4712).isSupported) {
            return;
        }
        // Clears the loading state before the list is shown.
        if (stateView != null) {
            stateView.hideState();
        }
        // Items are set before the selected index so that the index refers to the new list;
        // scrollToPosition then brings that row into view.
        programAdapter.setItems(programs);
        programAdapter.setSelectedIndex(index);
        recyclerView.scrollToPosition(index);
    }

    @Override
    public void onRequestStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[587] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4697).isSupported) {
            return;
        }
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    @Override
    public void onRequestFailed(int errorCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[587] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(errorCode, this, 4702).isSupported) {
            return;
        }
        if (stateView == null) {
            return;
        }
        // The current state is cleared first, then one state is chosen: code 3 shows the empty
        // view, code 2 the network error, and any other code the server error.
        stateView.hideState();
        if (errorCode == 3) {
            stateView.showEmpty();
        } else if (errorCode == 2) {
            stateView.showNetworkError();
        } else {
            stateView.showServerError();
        }
    }
}
