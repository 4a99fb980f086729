package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.uilib.AutoSplitTextView;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.LayoutManagers;
import cn.zenrevik.kwmusiccar.ui.ItemDecorations;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.RecommendDetailAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.SongListPresenter2;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import app.module.ModuleProvider;
import app.xpm.XpmManager;
import callbacks.SongListDetailCallback;
import util.StringDecoder;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class RecommendFragment extends BaseMvpFragment<SongListDetailCallback, SongListPresenter2>
        implements SongListDetailCallback {
    public static final String KEY_TITLE = "Title";
    public static final String KEY_SONG_LIST = "Recommend_List";

    static {
        StringDecoder.decode("", "");
    }

    private RecommendDetailAdapter adapter;
    private RecyclerView recyclerView;
    private StateView loadingHelper;
    private String title = "";
    private NavController navController;
    private List<SongListInfo> songList;

    public RecommendFragment() {
        setTopLayoutRes(R.layout.fragment_title);
        if (DeviceUtil.isVerticalScreen()) {
            setContentLayoutRes(R.layout.fragment_recommend_detail_ver);
        } else {
            setContentLayoutRes(R.layout.fragment_recommend_detail);
        }
    }

    private void initRecyclerView(View rootView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[373] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(rootView, this, 2988).isSupported) {
            return;
        }

        recyclerView = rootView.findViewById(R.id.recycle_view);
        boolean isLand = DeviceUtil
                .isLandscape(true, KwApp.getInstance());
        GridLayoutManager layoutManager = LayoutManagers.createGridLayoutManager(getActivity(), isLand);
        recyclerView.setLayoutManager(layoutManager);
        if (!isLand) {
            recyclerView.addItemDecoration(ItemDecorations.createSpacingDecoration(R.dimen.x21,
                    R.dimen.x1));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[369] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 2954).isSupported) {
                    return;
                }

                super.onScrollStateChanged(recyclerView, newState);
                XpmManager.INSTANCE.reportSimple(2, "RECOMMEND_FRAGMENT", newState);
            }

        });

        AutoSplitTextView textView = rootView.findViewById(R.id.text_title);

        if (textView != null) {
            if (StringUtils.isNullOrBlank(title)) {
                textView.setText("推荐歌单");
            } else {
                textView.setText(title);
            }
        }

        onPlayingChanged(SkinManager.getInstance().isDeepMode());
    }

    private void retryLoad() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[380] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3044).isSupported) {
            return;
        }

        if (null != songList && songList.size() > 0) {
            onSongListsLoaded(songList);
        } else {
            presenter.loadHotSongLists();
        }
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[376] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(isPlaying, this, 3014).isSupported) {
            return;
        }

        super.onPlayingChanged(isPlaying);
        ViewUtils.setBackgroundColors(SkinManager.getInstance()
                        .getColor(isPlaying ? R.color.deep_background : R.color.main_background_color),
                getRootView());
        adapter.setDarkMode(isPlaying);
        if (loadingHelper != null) {
            loadingHelper.refreshTextColor();
        }
    }

    @Override
    public void onRequestStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[378] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3032).isSupported) {
            return;
        }

        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[374] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 2998).isSupported) {
            return;
        }

        super.restoreViewState(savedInstanceState);
        presenter.attachView(this);
        if (null != songList && songList.size() > 0) {
            onSongListsLoaded(songList);
        } else {
            presenter.loadHotSongLists();
        }
    }

    @Override
    public void onSongListsLoaded(List<SongListInfo> data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[375] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(data, this, 3006).isSupported) {
            return;
        }

        if (loadingHelper != null) {
            loadingHelper.hideState();
        }
        if (data != null && data.size() > 0) {
            adapter.setSongLists(data);
        }
    }

    @Override
    public SongListPresenter2 createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[370] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2968);
            if (result.isSupported) {
                return (SongListPresenter2) result.result;
            }
        }

        return new SongListPresenter2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[370] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 2961).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        if (getArguments().containsKey(KEY_TITLE)) {
            title = getArguments().getString(KEY_TITLE);
        }
        if (getArguments().containsKey(KEY_SONG_LIST)) {
            songList = (List<SongListInfo>) getArguments().getSerializable(KEY_SONG_LIST);
        }

    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[375] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3003).isSupported) {
            return;
        }

        super.onDestroy();
        adapter.release();
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[380] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3043).isSupported) {
            return;
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[371] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2975).isSupported) {
            return;
        }

        adapter = new RecommendDetailAdapter(this);
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);

        adapter.setItemListener(new RecommendDetailAdapter.ItemPlayListener() {
            @Override
            public void onPlayClick(int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[368] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(position, this, 2949).isSupported) {
                    return;
                }

                SongListInfo info = adapter.getItem(position);
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
                if (info != null && info.getName() != null) {
                    sourceType.appendChild(info.getName());
                }

                if (ConfigManager2.getString("appconfig", "key_pre_play_list_from",
                        "").equals(info.getId() + "")) {
                    KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                    if (ModuleProvider.getPlayQueue().getStatus() != PlayProxy.Status.PLAYING &&
                            ModuleProvider.getPlayQueue().getStatus() != PlayProxy.Status.BUFFERING) {
                        KwPlayController.getInstance().continuePlay2(1);
                        LogReporter.logKeyValue(sourceType.generatePath(true), "PLAY");
                    } else {
                        ModuleProvider.getPlayQueue().pause();
                        LogReporter.logKeyValue(sourceType.generatePath(true), "PAUSE");
                    }
                    return;
                }
                presenter.loadSongs(info, 0, sourceType);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[368] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 2950).isSupported) {
                    return;
                }

                SongListInfo info = (SongListInfo) adapter.getItem(position);
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
                if (info != null && info.getName() != null) {
                    sourceType.appendChild(info.getName());

                    NavControllerUtils.navigateByDirectionChecked(navController,
                            RecommendFragmentDirections.actionRecommendFragmentToSongListDetailFragment(info,
                                    info.getName(), sourceType),
                            R.id.recommendFragment);
                } else {
                    KwLogManager.warn("RecommendFragment", StringUtils.format(
                            " onItemClick item:%s ", info));
                }

                LogReporter.logKeyValue(sourceType.generatePath(true), "OPEN_PAGE");
            }
        });
        recyclerView.setAdapter(adapter);
        onRecyclerViewReady(recyclerView);
        loadingHelper = new StateView(view, this::retryLoad);
        if (!DeviceUtil.isVerticalScreen()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }

    }

    @Override
    public void onSongsLoaded(List<Music> musicList, BaseQukuItem parent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[378] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{musicList, parent}, this, 3027).isSupported) {
            return;
        }

        KwPlayController.getInstance().replaceAndPlayTouch(musicList, 0);
        ConfigManager2.putString("appconfig", "key_pre_play_list_from",
                parent.getId() + "", true);
    }

    @Override
    public void onRequestFailed(int errorCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[379] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(errorCode, this, 3037).isSupported) {
            return;
        }

        if (loadingHelper == null) {
            return;
        }

        loadingHelper.hideState();
        if (adapter != null && adapter.getItemCount() <= 0) {
            if (errorCode == 3) {
                loadingHelper.showEmpty();
            } else if (errorCode == 2) {
                loadingHelper.showNetworkError();
            } else {
                loadingHelper.showServerError();
            }
        } else {
            showError(errorCode);
        }
    }

}
