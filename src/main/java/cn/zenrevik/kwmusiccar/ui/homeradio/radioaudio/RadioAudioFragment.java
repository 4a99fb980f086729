/*
 * Shows a grid of audio albums and lets the user open or play each one through
 * RadioAudioPresenter. restoreViewState creates the StateView, attaches this view to the presenter
 * and requests page 0. The presenter reports back through onRequestStart, onRequestFailed,
 * showAlbums, showMusicList and showError. A card tap navigates to the album's music page. A
 * play-button tap either toggles play and pause, when the album id matches the stored
 * "key_pre_play_list_from" value, or loads the album's tracks, which showMusicList then plays.
 * Skin changes flow through onPlayingChanged, and onDestroyView clears the listeners and releases
 * the adapter.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radioaudio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.xpm.XpmManager;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.ItemDecorations;
import cn.zenrevik.kwmusiccar.ui.LayoutManagers;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.module.ModuleProvider;

/**
 * Acts as both the MVP view that the presenter calls back and the owner of the adapter, navigation
 * controller and state view.
 */
public class RadioAudioFragment extends BaseMvpFragment<RadioAudioView, RadioAudioPresenter> implements RadioAudioView {
    private StateView stateView;
    private RadioAudioAdapter adapter;
    private RecyclerView recyclerView;
    private NavController navController;
    private RadioAudioAdapter.OnPlayClickListener itemClickListener;
    private BaseRecyclerAdapter.OnItemClickListener itemListener;

    /**
     * Sets the title-bar layout and the content layout that the base fragment uses for this page.
     */
    public RadioAudioFragment() {
        setTopLayoutRes(R.layout.fragment_title);
        setContentLayoutRes(R.layout.fragment_radio_audio);
    }

    @Override
    public void onRequestStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[425] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3408).isSupported) {
            return;
        }
        // stateView exists only after restoreViewState found a root view, so every use of it is
        // null-checked.
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    @Override
    public void onRequestFailed(int errorType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[426] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(errorType, this, 3410).isSupported) {
            return;
        }
        if (stateView == null) {
            return;
        }
        stateView.hideState();
        // Error type 3 shows the empty state, 2 the network-error state, and any other value the
        // server-error state. For example, 5 shows the server-error state.
        if (errorType == 3) {
            stateView.showEmpty();
        } else if (errorType == 2) {
            stateView.showNetworkError();
        } else {
            stateView.showServerError();
        }
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[425] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 3405).isSupported) {
            return;
        }
        super.restoreViewState(savedInstanceState);
        View rootView = getRootView();
        if (rootView != null) {
            // The retry action passed to StateView reloads from page 0, the same request made just
            // below.
            stateView = new StateView(rootView, this::retryLoad);
        }
        presenter.attachView(this);
        presenter.loadAlbums(0);
    }

    private void initAdapter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[425] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3401).isSupported) {
            return;
        }
        // The listeners are kept in fields so onDestroyView can detach and null them together with
        // the adapter.
        adapter = new RadioAudioAdapter(this);
        itemListener = this::onAlbumClick;
        adapter.setOnItemClickListener(itemListener);
        itemClickListener = this::onPlayClick;
        adapter.setOnPlayClickListener(itemClickListener);
    }

    private void onAlbumClick(BaseRecyclerAdapter adapter, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[430] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 3445).isSupported) {
            return;
        }
        // The item may be null or nameless. In that case the page title stays "unknown" and
        // nothing is appended to the source path. Otherwise an album named "Jazz" gives the title
        // "Jazz" and a path ending in a "Jazz" child.
        AlbumInfo albumInfo = (AlbumInfo) adapter.getItem(position);
        String albumName = "unknown";
        SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
        if(albumInfo != null && !TextUtils.isEmpty(albumInfo.getName())) {
            albumName = albumInfo.getName();
            sourceType.appendChild(albumName);
        }
        Bundle bundle = BaseFragment.createArguments(albumName, sourceType);
        bundle.putSerializable("album", albumInfo);
        // The album object travels in the bundle under "album", next to the title and source type
        // from createArguments. The current destination id is passed along with the action id.
        NavControllerUtils.navigateByIdWithArgs(navController,R.id.action_audioRadioFragment_to_albumMusicFragment,bundle,R.id.audioRadioFragment);
        // An OPEN_PAGE event is logged with the same path that was handed to the next page.
        LogReporter.logKeyValue(sourceType.generatePath(), "OPEN_PAGE");
    }

    private void onPlayClick(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[429] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(position, this, 3436).isSupported) {
            return;
        }
        AlbumInfo albumInfo = (AlbumInfo) adapter.getItem(position);

        // This id is written by showMusicList after the last album started playing from this page.
        // For example, a stored "123" and a tapped album with id 123 take the toggle branch.
        String currentPlayList = ConfigManager2.getString("appconfig", "key_pre_play_list_from", "");
        SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
        sourceType.appendChild(SourceType.makeNoEmptyStr(albumInfo.getName()));
        // 如果id相同，则当前正在播放  点播放后切换play/pause
        if (currentPlayList.equals("" + albumInfo.getId())) {
            KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
            // A paused or stopped player resumes and logs PLAY. A player that is PLAYING or
            // BUFFERING is paused and logs PAUSE. Either way the play source is marked as the
            // touchscreen.
            if (ModuleProvider.getPlayer().getStatus() != PlayProxy.Status.PLAYING
                    && ModuleProvider.getPlayer().getStatus() != PlayProxy.Status.BUFFERING) {
                KwPlayController.getInstance().continuePlay2(1);
                LogReporter.logKeyValue(sourceType.generatePath(true), "PLAY");
            } else {
                ModuleProvider.getPlayer().pause();
                LogReporter.logKeyValue(sourceType.generatePath(true), "PAUSE");
            }
        } else { // 不相同 切歌单
            // A different album requests its first 30 tracks from offset 0. The result arrives in
            // showMusicList, or a failure in showError.
            presenter.loadAlbumMusic(albumInfo, 0, 30, sourceType.generatePath());
        }
    }


    private void retryLoad() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[428] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3432).isSupported) {
            return;
        }
        presenter.loadAlbums(0);
    }

    /**
     * 返回上一页
     */
    private void onBackClick(View v) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[431] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 3454).isSupported) {
            return;
        }
        // Uses the controller obtained in onCreate.
        navController.popBackStack();
    }

    @Override
    public void showAlbums(List<AlbumInfo> albumInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[426] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(albumInfo, this, 3416).isSupported) {
            return;
        }
        if (stateView != null) {
            stateView.hideState();
        }
        // addItems appends, so each successful load adds to the adapter's existing items.
        adapter.addItems(albumInfo);
    }

    @Override
    public void showMusicList(KwList<Music> musicKwList, AlbumInfo albumInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[427] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{musicKwList, albumInfo}, this, 3419).isSupported) {
            return;
        }
        // Every track is tagged with this page's source type, the queue is replaced and playback
        // starts at index 0. The album id is stored last, so a second tap on the same card toggles
        // playback instead of reloading.
        List<Music> musicList = musicKwList.getItems();

        MusicOperationUtil.applyMusicSource(musicList, getSourceType(), true);

        KwPlayController.getInstance().replaceAndPlayTouch(musicList, 0);
        //记录本次的收藏列表id
        ConfigManager2.putString("appconfig", "key_pre_play_list_from", "" + albumInfo.getId(), true);
    }

    @Override
    public void showError(int errorCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[427] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(errorCode, this, 3424).isSupported) {
            return;
        }
        // Uses the same error-code mapping as onRequestFailed, but reports through a toast instead
        // of the state view.
        if (errorCode == 3) {
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.data_empty));
        } else if (errorCode == 2) {
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.network_no_available));
        } else {
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.server_error));
        }
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[423] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3391).isSupported) {
            return;
        }
        super.onDestroyView();
        // After this block adapter is null, so the null check in onPlayingChanged skips the
        // adapter if the skin changes while no view exists.
        if (adapter != null) {
            adapter.setOnItemClickListener(null);
            itemListener = null;

            adapter.setOnPlayClickListener(null);
            itemClickListener = null;

            // 解绑
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[422] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 3380).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // The title text is set from a string resource each time the view is created.
        TextView title = view.findViewById(R.id.text_title);
        title.setText(KwApp.getInstance().getString(R.string.audio_radio));

        // 返回上一页按钮
        TextView backText = view.findViewById(R.id.tv_icon_back);
        View layout = view.findViewById(R.id.radio_audio_layout);
        backText.setOnClickListener(this::onBackClick);
        // initAdapter must run before setAdapter below, otherwise the RecyclerView would receive a
        // null adapter.
        initAdapter();

        recyclerView = initRecyclerView(view, R.id.rv_content);
        recyclerView.setAdapter(adapter);
        // The play control is created and given this page's source type only when the device does
        // not hide it.
        if (!DeviceUtil.isPlayControlHidden()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }
        // Applies the current skin mode at once, so the background and adapter match before any
        // later skin change.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
    }

    @Override
    public RecyclerView initRecyclerView(View rootView, int recyclerViewId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[424] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{rootView, recyclerViewId}, this, 3395);
            if (result.isSupported) {
                return (RecyclerView) result.result;
            }
        }
        RecyclerView output = rootView.findViewById(recyclerViewId);
        boolean isCar = DeviceUtil.isCarMode(true, KwApp.getInstance());
        output.setLayoutManager(LayoutManagers.createGridLayoutManager(getActivity(), isCar));
        output.addItemDecoration(ItemDecorations.createCardSpacing(isCar));
        output.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[417] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 3339).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Reports the new scroll state under the "RADIO_LIST" tag.
                XpmManager.INSTANCE.reportScrollState(2,"RADIO_LIST",newState);
            }
        });
        onRecyclerViewReady(output);
        return output;
    }

    @Override
    public RadioAudioPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[421] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3376);
            if (result.isSupported) {
                return (RadioAudioPresenter) result.result;
            }
        }
        // Each fragment instance gets its own presenter, unless the proxy supplies one.
        return new RadioAudioPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[421] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 3370).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Fetched in onCreate so it is ready before any click handler or the back button needs it.
        navController= NavHostFragment.findNavController(this);
    }

    @Override
    public void onPlayingChanged(boolean isDeep) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[423] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(isDeep, this, 3387).isSupported) {
            return;
        }
        super.onPlayingChanged(isDeep);
        // The deep skin uses the deep background colour and the shallow skin uses the main
        // background colour. The adapter is told the mode so its cards can pick matching text
        // colours and icons.
        int bg = isDeep ? R.color.deep_background : R.color.main_background_color;
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(bg), getRootView());
        // 调用接口更改皮肤
        if (adapter != null)
            adapter.setDeepMode(isDeep);
    }
}
