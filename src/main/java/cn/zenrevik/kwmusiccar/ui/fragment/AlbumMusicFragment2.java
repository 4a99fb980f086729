/*
 * Shows the tracks of one album as a paged list that can be played from the top or from a tapped
 * row. onViewCreated reads the bundle arguments (album, forced dark theme, auto-play, start
 * position), builds the views, then registers play-state, download and favourites listeners with
 * MessageDispatcher, which onDestroy removes. restoreViewState attaches the presenter and requests
 * the first page. Results return through onMusicLoaded or onRequestFailed, and scrolling to the
 * last row asks for the next page. musicList, page and loading are the state these callbacks
 * share. Most methods first test a bit in SwordSwitches.switches1 and return early, or return the
 * proxy result, when SwordProxy reports the call as supported.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.NoOpMusicListListener;
import app.listener.NoOpPlaybackListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.download.model.DownloadItem;
import app.slots.Slots;
import callbacks.MusicCallback;
import app.spacing.TopSpacingDecoration;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.adapter.MusicResultAdapter2;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.util.PlayerEventAdapter;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.AlbumMusicDetailPresenter;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import observer.DownloadObserver;
import observer.PayListener;
import observer.PlayEventListener;

/**
 * Acts as the presenter's MusicCallback view and as the retry target of its StateView, so both
 * load results and the retry button arrive in this class.
 */
public class AlbumMusicFragment2 extends BaseMvpFragment<MusicCallback, AlbumMusicDetailPresenter> implements MusicCallback, StateView.OnStateRetryListener {

    /**
     * Bundle key for a boolean that forces the dark palette whatever the skin mode; it is read in
     * both onCreate and onViewCreated.
     */
    public static final String KEY_ALWAYS_DEEP = "key_always_deep";
    private RecyclerView recyclerView;
    private StateView stateHelper;
    /**
     * autoPlay makes the first page that arrives start playing and is then cleared; alwaysDeep is
     * ORed into every theme change.
     */
    private boolean autoPlay, alwaysDeep;
    /**
     * Start index for auto-play; it falls back to 0 when it is not inside the page just received,
     * e.g. 40 with a 30-item page plays from 0.
     */
    private int playPosition;
    private MusicResultAdapter2 adapter;
    /**
     * Replaced in onViewCreated from the arguments and passed unchanged to the presenter on every
     * page request.
     */
    private AlbumInfo albumInfo = new AlbumInfo();
    /**
     * Grows by one page per successful load and is emptied only on a first-page load; the adapter,
     * play-all and row clicks all read this list, so row positions index into it.
     */
    private List<Music> musicList = new ArrayList<>();
    /**
     * Zero-based index of the last requested page, sent with pageSize to the presenter;
     * onRequestFailed uses page 0 to tell a first load from a load-more.
     */
    private int page = 0;
    private int pageSize = 30;
    /**
     * True while a load-more request is out, so further scrolls to the end send no second request;
     * cleared on success or failure.
     */
    private boolean loading;
    private TextView playAllText;
    private LinearLayout playLayout;
    private int playableCount = 0;

    /**
     * The layout set here must contain the text_play_all, ll_play, recycle_view and img_play_all
     * views that initViews looks up.
     */
    public AlbumMusicFragment2() {
        setContentLayoutRes(R.layout.fragment_base_music_list);
    }

    /**
     * Redraws all rows when the list named by the literal below changes; changes to any other list
     * are ignored.
     */
    private final NoOpMusicListListener favoriteListener = new NoOpMusicListListener() {
        @Override
        public void onListChanged(String listName, List<Music> addMusics, List<Music> deleteMusics) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[252] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{listName, addMusics, deleteMusics}, this, 2022).isSupported) {
                return;
            }
            if (listName.equals("我喜欢听")) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Only a download that reaches DownloadState.Finished triggers a full redraw; other state
     * changes are only logged.
     */
    private final DownloadObserver downloadObserver = new PlayerEventAdapter() {
        @Override
        public void onStateChanged(DownloadItem downloadItem) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[253] >> 0 & 1) > 0
                    && SwordProxy.proxyOneArg(downloadItem, this, 2025).isSupported) {
                return;
            }
            Log.e("IDownloadMgrObserver", downloadItem.music.name + " " + downloadItem.state);
            if (downloadItem.state == DownloadState.Finished) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private boolean hasMore = true;

    /**
     * Must run after the arguments are read, because StateView and the first theme pass use
     * alwaysDeep; the screen stays in the loading state until the first page arrives.
     */
    private void initViews(View root) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[259] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(root, this, 2076).isSupported) {
            return;
        }
        playAllText = root.findViewById(R.id.text_play_all);
        stateHelper = new StateView(root, alwaysDeep, this);
        stateHelper.showLoading();
        playLayout = root.findViewById(R.id.ll_play);
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[252] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(v, this, 2019).isSupported) {
                    return;
                }
                // Play-all starts from index 0 of everything loaded so far and does nothing while
                // the list is empty.
                if (musicList.size() > 0)
                    KwPlayController.getInstance().replaceAndPlayTouch(musicList, 0);
            }
        });
        recyclerView = root.findViewById(R.id.recycle_view);
        // The scroll listener below casts the layout manager to GridLayoutManager, so it must stay
        // that type.
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), 1, 1, false);
        int spacing = (int) getResources().getDimension(R.dimen.x1);
        TopSpacingDecoration decoration = new TopSpacingDecoration(1, spacing);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        adapter = new MusicResultAdapter2(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Adds the footer row that onMusicLoaded and onRequestFailed remove again.
            private void showLoadingMore() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[257] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 2062).isSupported) {
                    return;
                }
                adapter.addLoadingItem();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[253] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 2032).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                if (hasMore) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    // Fires only when the last row is visible, nothing is loading and the list is
                    // not empty; with 30 rows, the trigger is last visible position 29.
                    if (lastPosition == itemCount - 1 && !loading && itemCount > 0) {
                        loading = true;
                        // 加载更多
                        recyclerView.post(() -> {
                            showLoadingMore();
                        });
                        // The page number is incremented before the request. A failed load-more
                        // rolls it back, so the next attempt asks for the same page again.
                        loadPage(false);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter parent, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[254] >> 0 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{parent, position}, this, 2033).isSupported) {
                    return;
                }
                // The clicked position indexes musicList, which lines up with the adapter rows
                // because refreshAdapter gives the adapter that same list.
                KwPlayController.getInstance().replaceAndPlayTouch(musicList, position);
                // Stores the album id as text under key_pre_play_list_from in appconfig, so the
                // source of the new play queue is kept.
                ConfigManager2.setString("appconfig", "key_pre_play_list_from", AlbumMusicFragment2.this.albumInfo.getId() + "", true);
            }
        });
        initHook();
        ((ImageView) root.findViewById(R.id.img_play_all)).setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.playall));
        // Applies the theme once the views exist; alwaysDeep forces dark whatever the skin mode.
        onPlayingChanged(alwaysDeep ? true : SkinManager.getInstance().isDeepMode());
    }

    /**
     * A first load resets page to 0 and empties musicList before asking; a load-more advances page
     * first.
     */
    private void loadPage(boolean first) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[260] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(first, this, 2083).isSupported) {
            return;
        }
        if (first) {
            page = 0;
            musicList.clear();
        } else {
            page++;
        }
        this.presenter.loadAlbumMusic(albumInfo, page, pageSize);
    }

    /**
     * Each playback event here redraws all rows, so the rows show the player's current track and
     * state.
     */
    private PlayEventListener playStateListener = new NoOpPlaybackListener() {
        @Override
        public void onPlayPaused() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[255] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 2047).isSupported) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onMusicChanged(Music music) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[255] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(music, this, 2042).isSupported) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayStart(Music music) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[255] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(music, this, 2046).isSupported) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode error) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[256] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(error, this, 2050).isSupported) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayStopped() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[255] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 2048).isSupported) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    };

    private void initHook() {
    }

    /**
     * Gives the adapter the whole accumulated musicList after each page; skipped if the views were
     * never built.
     */
    private void refreshAdapter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[263] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2106).isSupported) {
            return;
        }
        if (adapter != null) {
            adapter.setMusics(musicList);
        }
    }

    @Override
    public void onRequestStart() {

    }

    /**
     * Handles each page in order: hides the state view, clears the load-more flag and footer, tags
     * the new tracks with this fragment's source type, appends them, updates the playable count,
     * then redraws.
     */
    @Override
    public void onMusicLoaded(KwList<Music> musics) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[261] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(musics, this, 2096).isSupported) {
            return;
        }
        stateHelper.hideState();
        loading = false;
        if (adapter != null) {
            adapter.removeLoadingItem();
        }
        List<Music> list = musics.getItems();
        // Only the new page is tagged, since earlier pages were tagged when they arrived.
        MusicOperationUtil.applyMusicSource(list, getSourceType(), true);
        musicList.addAll(list);

        for (int i = 0; i < list.size(); i++) {
            Music item = list.get(i);
            if (!item.isPlayFree() && !item.isLimitFree() && !item.isCopyrightLimited()) {
                playableCount++;
            }
        }

        if (playableCount > 0) {
            // A default PAY listener is registered for each page that leaves the count above zero;
            // it reports playableCount as it stands when it is called.
            MessageDispatcher.getInstance().addDefaultListener(Slots.PAY, new MessageDispatcher.TypedListener<PayListener>() {
                @Override
                public void call() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[254] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 2036).isSupported) {
                        return;
                    }
                    observer.onCountChanged(playableCount);
                }
            });
        }
        refreshAdapter();
        // Auto-play queues only the page just received, as a temporary list, and runs once because
        // autoPlay is cleared afterwards.
        if (autoPlay) {
            int pos = 0;
            if (playPosition < list.size())
                pos = playPosition;
            KwPlayController.getInstance().playTemporaryList(list, pos, PlayFrom.OTHER.getValue());
            autoPlay = false;
        }
    }

    @Override
    public void onRequestFailed(int errorCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[261] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(errorCode, this, 2091).isSupported) {
            return;
        }
        // On the first page the error code picks the state screen: 2 shows a network error, 3 the
        // empty view, and any other code a server error.
        if (page == 0) {
            if (errorCode == 2) {
                stateHelper.showNetworkError();
            } else if (errorCode == 3) {
                stateHelper.showEmpty();
            } else {
                stateHelper.showServerError();
            }
        } else {
            // A failed load-more keeps the rows already shown, frees the load flag and removes the
            // footer; only code 2 also shows a toast.
            loading = false;
            page--;
            if (adapter != null) {
                adapter.removeLoadingItem();
            }

            if (2 == errorCode) {
                ToastUtil.postToast("网络异常");
            }
        }
    }

    /**
     * Retry from the state view restarts at page 0 and drops anything already loaded.
     */
    @Override
    public void onRetry() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[263] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2108).isSupported) {
            return;
        }
        stateHelper.showLoading();
        loadPage(true);
    }

    @Override
    public void onPlayingChanged(boolean isDarkTheme) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[258] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(isDarkTheme, this, 2072).isSupported) {
            return;
        }
        // ORing with alwaysDeep makes a forced-dark fragment ignore light-mode changes; adapter
        // and stateHelper are null-checked because onCreate calls this before initViews.
        isDarkTheme |= alwaysDeep;
        super.onPlayingChanged(isDarkTheme);
        if (isDarkTheme) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), playAllText);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text), playAllText);
        }
        if (stateHelper != null) {
            stateHelper.refreshTextColor();
        }
        if (adapter != null)
            adapter.setDarkTheme(isDarkTheme);
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[260] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2088).isSupported) {
            return;
        }
        super.restoreViewState(savedInstanceState);
        // Attaches this fragment to the presenter before the first page request, since results
        // come back through this MusicCallback.
        presenter.attachView(this);
        loadPage(true);
    }

    @Override
    public AlbumMusicDetailPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        // The proxy may supply the presenter; otherwise a new one is made.
        if (switches1 != null && (switches1[258] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2068);
            if (result.isSupported) {
                return (AlbumMusicDetailPresenter) result.result;
            }
        }
        return new AlbumMusicDetailPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[258] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2066).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Reads only the forced-dark flag here, early enough for the first theme pass;
        // getArguments is used without a null check, so arguments must be set before creation.
        if (getArguments().containsKey(KEY_ALWAYS_DEEP)) {
            alwaysDeep = getArguments().getBoolean(KEY_ALWAYS_DEEP);
        }
        onPlayingChanged(alwaysDeep ? true : SkinManager.getInstance().isDeepMode());

    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[258] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2070).isSupported) {
            return;
        }
        super.onDestroy();
        // Unregisters the three listeners that onViewCreated adds, using the same message types.
        MessageDispatcher.getInstance().removeListener(MessageType.PLAY_STATE, playStateListener);
        MessageDispatcher.getInstance().removeListener(MessageType.DOWNLOAD, downloadObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.MUSIC_LIST, favoriteListener);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[256] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2056).isSupported) {
            return;
        }
        // Arguments are read before super.onViewCreated and initViews, so the album and alwaysDeep
        // are set by the time the views and listeners are built.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The album comes from key_songlist_info if present; otherwise the navigation args
            // class supplies it from the same bundle.
            if (bundle.containsKey("key_songlist_info")) {
                AlbumInfo info = (AlbumInfo) bundle.getSerializable("key_songlist_info");
                albumInfo = info;
            } else {
                albumInfo = null;
            }

            if (bundle.containsKey(KEY_ALWAYS_DEEP)) {
                alwaysDeep = bundle.getBoolean(KEY_ALWAYS_DEEP);
            }
            if (albumInfo == null){
                albumInfo = AlbumMusicFragmentArgs.fromBundle(bundle).getAlbum();
            }

            if (bundle.containsKey("key_album_autoplay")){
                autoPlay = bundle.getBoolean("key_album_autoplay");
            }
            if (albumInfo == null){
                albumInfo = AlbumMusicFragmentArgs.fromBundle(bundle).getAlbum();
            }

            if (bundle.containsKey("key_album_autoplay")){
                autoPlay = bundle.getBoolean("key_album_autoplay");
            }
            if (bundle.containsKey(KEY_ALWAYS_DEEP)){
                alwaysDeep = bundle.getBoolean(KEY_ALWAYS_DEEP);
            }
            // Start index used by auto-play in onMusicLoaded.
            if (bundle.containsKey("key_play_pos")){
                playPosition = bundle.getInt("key_play_pos");
            }
        }

        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Listeners are added after initViews because their callbacks use the adapter it creates.
        MessageDispatcher.getInstance().addTypedListener(MessageType.PLAY_STATE, playStateListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.DOWNLOAD, downloadObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.MUSIC_LIST, favoriteListener);
        onPlayingChanged(alwaysDeep ? true : SkinManager.getInstance().isDeepMode());

    }
}
