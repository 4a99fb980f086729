/*
 * Shows the music radio list screen. The fragment builds the adapter and grid and creates a
 * presenter that requests the first page of radios; the loaded items reach the adapter through
 * showRadioList. Load progress and failures appear on a StateView whose retry action requests the
 * list again. Tapping a station toggles pause and resume when it is already the playing playlist,
 * or starts it otherwise, and logs the action under a source path. Views are set up in
 * onViewCreated, loading starts in restoreViewState, and onDestroyView detaches and releases the
 * adapter.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiomusic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.ItemDecorations;
import cn.zenrevik.kwmusiccar.ui.LayoutManagers;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.module.ModuleProvider;
import app.xpm.XpmManager;
import callbacks.RequestCallback;

import java.util.List;

public class RadioMusicFragment extends BaseMvpFragment<RadioMusicView, RadioMusicPresenter> implements RadioMusicView, RequestCallback {
    @Nullable
    private StateView loadStateView;
    private NavController navController;
    private RadioMusicAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Picks the vertical or landscape title and content layouts once, at construction, from
     * DeviceUtil.isVerticalScreen.
     */
    public RadioMusicFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setTopLayoutRes(R.layout.fragment_title_vertical);
            setContentLayoutRes(R.layout.fragment_radio_music_ver);
        } else {
            setTopLayoutRes(R.layout.fragment_title);
            setContentLayoutRes(R.layout.fragment_radio_music);
        }
    }

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;

    /**
     * Must run before the RecyclerView is given its adapter in onViewCreated. The listener is kept
     * in a field so onDestroyView can clear it.
     */
    private void initAdapter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[444] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3554).isSupported) {
            return;
        }
        adapter = new RadioMusicAdapter(this);
        itemClickListener = (_adapter, position) -> onItemClicked(_adapter, position);
        adapter.setOnItemClickListener(itemClickListener);
    }

    private void onItemClicked(BaseRecyclerAdapter adapter, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[446] >> 7) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{adapter, Integer.valueOf(position)}, this, 3576).isSupported) {
            return;
        }
        // Assumes every adapter item is a RadioInfo. getCount2 serves as the id for both the
        // playing check and playMusicSource.
        RadioInfo item = (RadioInfo) adapter.getItem(position);

        int musicId = item.getCount2();

        // Builds the path used for logging and playback from this fragment's source type, with the
        // station name appended as a child.
        SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
        sourceType.appendChild(SourceType.makeNoEmptyStr(item.getName()));
        String source = sourceType.generatePath(true);
        PlayFrom playFrom = PlayFrom.TOUCHSCREEN;

        // Marks the request as coming from the touch screen before any play or pause call below.
        KwCarPlay.setPlayFrom(playFrom);


        // Uses the same playing test as the adapter's icon, so a tap matches what the icon shows:
        // it pauses while PLAYING or BUFFERING and continues otherwise.
        if (PlayerStateManager.getInstance().isPlayingPlaylist(musicId)) {//当前电台已在播放：切换播放/暂停
            if (ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.PLAYING || ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.BUFFERING) {
                KwPlayController.getInstance().pauseByType(1);
                LogReporter.logKeyValue(source, "PAUSE");
            } else {
                KwPlayController.getInstance().continuePlay2(1);
                LogReporter.logKeyValue(source, "PLAY");
            }

        } else {
            // A station that is not the current playlist starts with its id, name, source path and
            // play-from code, and is logged as PLAY.
            KwPlayController.getInstance().playMusicSource(item.getCount2(), item.getName(), source, playFrom.getCode());
            LogReporter.logKeyValue(source, "PLAY");
        }
    }

    private void loadRadioList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[446] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3571).isSupported) {
            return;
        }
        // Serves as the StateView retry action and always asks for the first page, start index 0.
        presenter.loadRadios(0);
    }


    private void onBackClicked(View backView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[447] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(backView, this, 3583).isSupported) {
            return;
        }
        // Returns to the previous destination of the navigation controller looked up in onCreate.
        navController.popBackStack();
    }


    @Override
    public void onSkinChanged(boolean deepMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[442] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(deepMode, this, 3541).isSupported) {
            return;
        }
        super.onSkinChanged(deepMode);
        // Paints the root background with the deep or normal colour, then passes the flag to the
        // adapter, which redraws only when the flag changes. The null check covers calls before
        // initAdapter or after onDestroyView.
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(deepMode ? R.color.deep_background : R.color.main_background_color), getRootView());
        if (adapter != null) {
            adapter.setDeepMode(deepMode);
        }


    }

    @Override
    public void onRequestStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[444] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3560).isSupported) {
            return;
        }
        // Loading is shown only once restoreViewState has created the StateView.
        if (loadStateView != null) {
            loadStateView.showLoading();
        }
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[444] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 3557).isSupported) {
            return;
        }
        super.restoreViewState(savedInstanceState);
        View view = getRootView();
        if (view != null) {
            // The callback given to StateView calls loadRadioList, which requests page 0 again.
            loadStateView = new StateView(view, () -> {
                loadRadioList();
            });
        }

        // The presenter must have this view attached before loadRadios, so that its result
        // callback can reach showRadioList.
        presenter.attachView(this);
        presenter.loadRadios(0);
    }

    @Override
    public void showRadioList(List<RadioInfo> baseQukuItems) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[445] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(baseQukuItems, this, 3567).isSupported) {
            return;
        }
        // Clears the loading state, then adds the items after any that are already shown.
        if (loadStateView != null) {
            loadStateView.hideState();
        }
        adapter.appendItems(baseQukuItems);

    }

    @Override
    public RecyclerView initRecyclerView(View body, int recyclerViewId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[443] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{body, Integer.valueOf(recyclerViewId)}, this, 3546);
            if (proxyMoreArgs.isSupported) {
                return (RecyclerView) proxyMoreArgs.result;
            }
        }
        RecyclerView recyclerView = body.findViewById(recyclerViewId);
        // One wide-screen flag drives both the grid layout manager and the card-spacing
        // decoration, so the two agree.
        boolean isCardSpacing = DeviceUtil.isWideScreen(true, KwApp.getInstance());
        recyclerView.setLayoutManager(LayoutManagers.createGridLayoutManager(getActivity(), isCardSpacing));
        recyclerView.addItemDecoration(ItemDecorations.createCardSpacing(isCardSpacing));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && ((switches1[456] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, Integer.valueOf(newState)}, this, 3653).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                //记录滚动状态
                XpmManager.INSTANCE.reportSimple(2, "RADIO_LIST", newState);
            }
        });
        // Hands the configured list to the base class before it is returned and given an adapter.
        onRecyclerViewReady(recyclerView);
        return recyclerView;
    }

    @Override
    public RadioMusicPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[441] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3533);
            if (proxyOneArg.isSupported) {
                return (RadioMusicPresenter) proxyOneArg.result;
            }
        }
        return new RadioMusicPresenter();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[441] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 3530).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Looked up once here; onBackClicked relies on it.
        navController = NavHostFragment.findNavController(this);
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[442] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3543).isSupported) {
            return;
        }
        super.onDestroyView();
        // Clears the click listener, unregisters the adapter from player state through release,
        // and drops it, so the next view creation builds a fresh adapter in initAdapter.
        if (adapter != null) {
            adapter.setOnItemClickListener(null);
            itemClickListener = null;
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[442] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 3538).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.text_title)).setText(KwApp.getInstance().getString(R.string.music_radio));
        view.findViewById(R.id.tv_icon_back).setOnClickListener(v -> onBackClicked(v));
        // Order matters here: the adapter must exist before setAdapter, and onSkinChanged runs
        // last so the adapter receives the current deep mode.
        initAdapter();
        recyclerView = initRecyclerView(view, R.id.rv_content);
        recyclerView.setAdapter(adapter);
        // Only the landscape layout gets the small play control, tagged with this screen's source
        // type.
        if (!DeviceUtil.isVerticalScreen()) {
            view.findViewById(R.id.layout_small_playcontrol);
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }
        onSkinChanged(SkinManager.getInstance().isDeepMode());
    }

    @Override
    public void onRequestFailed(int errorCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[445] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(errorCode), this, 3563).isSupported) {
            return;
        }
        // Failures that arrive before the StateView exists are ignored.
        if (loadStateView == null) {
            return;
        }
        loadStateView.hideState();
        // Code 3, which the presenter sends for an empty list, shows the empty state. Code 2 shows
        // the network error, and any other code, such as 5, shows the server error.
        if (errorCode == 3) {
            loadStateView.showEmpty();
        } else if (errorCode == 2) {
            loadStateView.showNetworkError();
        } else {
            loadStateView.showServerError();
        }
    }
}
