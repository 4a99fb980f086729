/*
 * Shows the tracks of one Hi-Res zone as a single-column list, with a play-all button and a
 * per-track download action. A presenter does the loading. The zone arrives as a fragment argument
 * in onCreate. onViewCreated builds the views and adapter, attaches the presenter and starts the
 * load, and the presenter's callbacks switch the state view between loading, error and content.
 * Playback, download and music-list events from the shared MessageDispatcher only trigger a full
 * adapter refresh. The three listeners are added in onCreate and removed in onDestroyView.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresmusics;

import app.listener.NoOpMusicListListener;
import app.listener.NoOpPlaybackListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.xpm.XpmManager;
import app.spacing.TopSpacingDecoration;
import app.download.model.DownloadItem;
import observer.DownloadObserver;
import observer.PlayEventListener;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.ActivityTracker;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.PlayerEventAdapter;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.List;

public class HiResMusicFragment extends BaseMvpFragment<HiresMusicsView, HiresMusicsPresenter> implements HiresMusicsView{

    private RecyclerView recyclerView;
    private HiresMusicAdapter adapter;
    private View playAllView, smallPlayControl;
    private CommonScrollBar scrollBar;
    private TextView playStateText;
    /**
     * Read once at construction from the screen orientation; it picks the content layout and
     * decides whether a small play control is looked up.
     */
    private boolean verLayout;
    /**
     * Stays null until onViewCreated, which is why onRequestStart and onSuccess check it first.
     */
    private StateView stateView = null;
    private CommonRefreshLayout refreshLayout;

    /**
     * Comes only from the fragment arguments; when absent, loadData reports an empty result
     * instead of loading.
     */
    private HiResZone zone;
    // Told of the list's scroll state, when a page hosting this list sets one.
    private OnScrollStateListener scrollStateListener;
    // True once the views and the adapter exist.
    private boolean viewReady;

    /**
     * Receives the raw RecyclerView scroll states (idle, dragging, settling) forwarded by the
     * list's scroll listener.
     */
    public interface OnScrollStateListener {
        void onScrollStateChanged(int newState);
    }

    private void setViewReady(boolean viewReady) {
        this.viewReady = viewReady;
    }

    /**
     * Layouts are chosen here, before any view exists, so a vertical screen gets the separate
     * vertical content layout while the top bar always uses the deep title layout.
     */
    public HiResMusicFragment() {
        setTopLayoutRes(R.layout.fragment_title_deep);

        verLayout = DeviceUtil.isVerticalScreen();
        if (verLayout) {
            setContentLayoutRes(R.layout.fragment_hires_music_ver);
        } else {
            setContentLayoutRes(R.layout.fragment_hires_music);
        }
    }

    @Override
    public void onRequestStart() {
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    @Override
    public void onRequestFailed(int errorType) {
        // Error type 2 shows a network error and 3 shows the empty state; loadData also uses 3
        // when no zone was given. Any other value shows a server error.
        if (errorType == 2) {
            stateView.showNetworkError();
        } else if (errorType == 3) {
            stateView.showEmpty();
        } else {
            stateView.showServerError();
        }
    }

    @Override
    public void onSuccess() {
        if (stateView != null) {
            stateView.hideState();
        }
        // The presenter owns the track list; the click handlers later index into this same list by
        // adapter position.
        adapter.setMusics(presenter.getMusics());
    }
    /**
     * Argument key; its value must be a serializable HiResZone, because onCreate casts it.
     */
    public static final String KEY_HI_RES_ZONE = "key_page_hi_res_zone";

    @Override
    public HiresMusicsPresenter createPresenter() {
        HiresMusicsPresenter presenter = new HiresMusicsPresenter();
        // Set before the presenter is returned, so the presenter holds this page's source type
        // before any load starts.
        presenter.setSourceType(getSourceType());
        return presenter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Listeners are added before the adapter exists, which is why their callbacks test the
        // adapter for null.
        MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_PLAY, playEventListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_DOWNLOAD, downloadObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_MUSIC_LIST, musicListListener);
        // The zone is read only when the key is present; otherwise it stays null.
        if (getArguments() != null && getArguments().containsKey(KEY_HI_RES_ZONE))
            zone = (HiResZone) getArguments().getSerializable(HiResMusicFragment.KEY_HI_RES_ZONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the three listeners added in onCreate, under the same message types.
        MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_PLAY, playEventListener);
        MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_DOWNLOAD, downloadObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_MUSIC_LIST, musicListListener);
        ActivityTracker.release(getContext());
    }

    /**
     * Only a Finished download redraws the list; every other state change is just logged.
     */
    private DownloadObserver downloadObserver = new PlayerEventAdapter() {
        @Override
        public void onStateChanged(DownloadItem event) {
            Log.e("IDownloadMgrObserver", event.music.name + " " + event.state);
            if (event.state == DownloadState.Finished) {
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    private NoOpMusicListListener musicListListener  = new NoOpMusicListListener() {
        @Override
        public void onMusicListChanged(String listName, List<Music> newMusicList, List<Music> musicListBeforeNewMusicList) {
            KwLogManager.error("updateMusic", "listName:" + listName);
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Start, stop, failure, pause and resume all redraw every row of the list.
     */
    private PlayEventListener playEventListener = new NoOpPlaybackListener() {
        @Override
        public void onPlayStopped(Music music) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayStarted(Music music) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode errorCode) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPaused() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResumed() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());

        TextView titleName = view.findViewById(R.id.text_title_deep);

        if(zone != null) {
            titleName.setText(zone.getTitle());
        }

        LinearLayout ivSearch = view.findViewById(R.id.iv_search_deep);
        ivSearch.setVisibility(View.GONE);

        if(!DeviceUtil.isVerticalScreen()) {
            initTitleBar(view);
            getTitleBar().setPagePath(getSourceType());
        }


        // The small play control is only looked up in the landscape layout; on a vertical screen
        // it stays null, and the scroll listener skips it.
        if (!verLayout) {
            smallPlayControl = view.findViewById(R.id.layout_small_playcontrol);
        }
        playStateText = view.findViewById(R.id.text_play_state);

        // The retry action of the state view reruns loadData.
        stateView = new StateView(view, true, ()-> onRetry());
        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollBar = view.findViewById(R.id.scrollBar);
        refreshLayout.setScrollBar(scrollBar);

        recyclerView = view.findViewById(R.id.recycle_view);
        // A grid with a span count of 1 behaves as a single vertical column.
        KwGridLayoutManager layoutManager =
                new KwGridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false);

        // getDimension returns pixels as a float, and the cast truncates them to an int.
        TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(topSpacingDecoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollStateListener != null) {
                    scrollStateListener.onScrollStateChanged(newState);
                }
                if (smallPlayControl != null) {
                    // The control is hidden while the list is dragged or settling, and shown again
                    // once it is idle.
                    smallPlayControl.setVisibility(newState == RecyclerView.SCROLL_STATE_IDLE? View.VISIBLE : View.GONE);
                }
                // Every scroll-state change is reported with the raw state value.
                XpmManager.INSTANCE.reportSimple(2,"MUSICLIST", newState);
            }
        });
        // The adapter must exist before attachView and loadData, because onSuccess hands it the
        // loaded list.
        adapter = new HiresMusicAdapter(this);
        // A row's download action opens the quality dialog for that track.
        adapter.setListener(music -> onDownloadClick(music));

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((view1, position) -> onItemClick(view1, position));
        playAllView = view.findViewById(R.id.ll_play);
        playAllView.setOnClickListener(v -> onPlayAllClick(v));
        ImageView playAllImageView = view.findViewById(R.id.img_play_all);
        playAllImageView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.playall));

        ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), playStateText);
        // Order matters here: views and adapter first, then the presenter is attached, then
        // loading starts, whose callbacks touch stateView and adapter.
        setViewReady(true);
        presenter.attachView(this);
        loadData();
    }

    private void onRetry() {
        loadData();
    }

    /**
     * The dialog is hosted by MainActivity.getInstance(), not by this fragment's context.
     */
    private static void onDownloadClick(Music music) {
        MusicOperationUtil.showDownloadQualityDialog(MainActivity.getInstance(), music);
    }

    /**
     * The whole zone list is queued and playback begins at the tapped index. For example, tapping
     * the third row plays index 2 with the full list as the queue. An empty list does nothing.
     */
    private void onItemClick(BaseRecyclerAdapter view, int i) {
        if (presenter.getMusics().size() > 0) {
            KwPlayController.getInstance().play(presenter.getMusics(), i);
            // Stores an empty value under key_pre_play_list_from in the appconfig settings.
            ConfigManager2.setString("appconfig", "key_pre_play_list_from", "", true);
            Music music = presenter.getMusics().get(i);
            if (music != null && !TextUtils.isEmpty(music.name)) {
                // The statistics path is the page's source-type root with the song name appended;
                // tracks with no name are not logged.
                String path = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(music.name).generatePath(true);
                LogReporter.logKeyValue(path, "PLAY");
            }
        }
    }

    private void onPlayAllClick(View v) {
        // Play-all starts the same full-list queue at index 0, and does nothing while the list is
        // empty.
        if (presenter.getMusics().size() > 0) {
            KwPlayController.getInstance().play(presenter.getMusics(), 0);
        }
    }

    private void loadData() {
        // A missing zone is shown as an empty result without any request.
        if(zone == null) {
            onRequestFailed(3);
        }else{
            presenter.loadZone(zone);
        }
    }

}
