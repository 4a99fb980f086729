/*
 * Shows one saved song list, chosen by an integer type passed in the fragment arguments, as a
 * single-column RecyclerView with "play all" and batch-operation controls. initViews reads the
 * type, builds the views and adapter, and calls loadMusicList. loadMusicList fetches the matching
 * named list from the list manager and hands it to updateView, which fills the adapter and
 * switches between the list and the empty state. Listeners for playback, download, list-change and
 * login messages are registered in restoreViewState and removed in onDestroy. Playback and
 * download events only redraw rows, while list changes and logins reload the list.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.MusicListAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.LocalMusicScanUtils;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.PlayerEventAdapter;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayDelegate;
import app.download.model.DownloadItem;
import app.listener.NoOpMusicListListener;
import app.listener.NoOpPlaybackListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ModuleProvider;
import observer.DownloadObserver;
import observer.LoginStateListener;
import observer.PlayEventListener;
import app.xpm.XpmManager;
import app.spacing.TopSpacingDecoration;

import java.util.List;

public class MusicListFragment2 extends LazyLoadFragment implements StateView.OnStateRetryListener {
    public static final String KEY_MUSICLIST_TYPE = "key_musiclist_type";
    /**
     * Stays -1 until initViews reads KEY_MUSICLIST_TYPE. For -1, or any type the switch in
     * loadMusicList does not handle, no list is fetched and updateView is never called, so the
     * page keeps its initial layout.
     */
    private int musicListType = -1;
    protected StateView pageState = null;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private RecyclerView recyclerView;

    private MusicListAdapter adapter;
    private MusicList musicList;
    private View playLayout;
    private TextView playStateText;
    private TextView playAllText;
    private TextView operationText;
    private TextView operationIcon;
    private View batchLayout;

    public MusicListFragment2() {
        // Sets the layout resource for the base fragment; it must contain every view id that
        // initViews looks up.
        setContentLayoutRes(com.kuwo.kwmusiccar.alhs.R.layout.fragment_music_result);
    }

    /**
     * Picks the darker or lighter text color for the header texts and icon, then refreshes the
     * state view and redraws all rows so they follow the same color.
     */
    @Override
    public void onPlayingChanged(boolean playing) {
        super.onPlayingChanged(playing);

        if (playing) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(com.kuwo.kwmusiccar.alhs.R.color.deep_text_c1), playAllText, playStateText, operationText, operationIcon);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(com.kuwo.kwmusiccar.alhs.R.color.shallow_text_c1), playAllText, playStateText, operationText, operationIcon);
        }
        if (pageState != null) {
            pageState.refreshTextColor();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        super.restoreViewState(savedInstanceState);
        // All four listener fields are already built by their field initializers, so they are
        // never null here. onDestroy removes these same instances, which is why each one is kept
        // in a field.
        MessageDispatcher.getInstance().addTypedListener(MessageType.PLAY, playListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.DOWNLOAD, downloadObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.MUSIC_LIST, musicListListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.LOGIN, refreshListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal mirrors the registration in restoreViewState one-for-one. A listener left behind
        // would keep calling into this fragment after it is destroyed.
        MessageDispatcher.getInstance().removeListener(MessageType.PLAY, playListener);
        MessageDispatcher.getInstance().removeListener(MessageType.DOWNLOAD, downloadObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.MUSIC_LIST, musicListListener);
        MessageDispatcher.getInstance().removeListener(MessageType.LOGIN, refreshListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For type 16, a throttled cloud sync is started before the views are built. Its result
        // arrives later as a list-change message, which musicListListener turns into a reload.
        if (getArguments() != null && getArguments().getInt(KEY_MUSICLIST_TYPE) == 16) {
            MusicOperationUtil.syncCloudListThrottled();
        }
        initViews(view);
    }

    private void bindScrollBar() {
        refreshLayout.setScrollBar(scrollBar);
    }


    private void initViews(@NonNull View view) {
        // Only overwrites the -1 default when the key is present, so a missing key leaves the
        // fragment on the "unknown type" path.
        if (getArguments().containsKey(KEY_MUSICLIST_TYPE)) {
            musicListType = getArguments().getInt(KEY_MUSICLIST_TYPE);
        }

        playStateText = (TextView) view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.text_play_state);
        playAllText = (TextView) view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.text_play_all);
        operationText = (TextView) view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.text_operation);
        operationIcon = (TextView) view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.iv_operation);

        pageState = new StateView(view, this);
        refreshLayout = (CommonRefreshLayout) view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.refreshLayout);
        scrollBar = (CommonScrollBar) view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.scrollBar);
        recyclerView = (RecyclerView) view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.recycle_view);

        // A span count of 1 in the vertical direction gives a plain one-column list.
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false);
        // getDimension returns pixels as a float; the cast truncates it, for example 1.5 becomes
        // 1.
        int mItemDecorationSpacing = (int) getResources().getDimension(com.kuwo.kwmusiccar.alhs.R.dimen.x1);
        TopSpacingDecoration itemDecoration = new TopSpacingDecoration(RecyclerView.VERTICAL, mItemDecorationSpacing);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The scroll state is forwarded to the page listener only when one has been set;
                // the report call below runs on every state change either way.
                if (pageListener!= null){
                    pageListener.onPageChanged(newState);
                }
                XpmManager.INSTANCE.reportSimple(2, "MUSICLIST", newState);
            }
        });

        onRecyclerViewReady(recyclerView);

        // The adapter is created before loadMusicList runs at the end of this method. updateView
        // does nothing while the adapter is still null.
        adapter = new MusicListAdapter(this);
        // Item buttons go through confirmDelete, which either deletes or offers a download
        // depending on the adapter's delete mode.
        adapter.setOnMusicClickListener(music -> confirmDelete(music));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, position) -> playItem(adapter, position));

        bindScrollBar();

        playLayout = view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.ll_play);
        playLayout.setOnClickListener(view1 -> onPlayAllClick(view1));
        batchLayout = view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.ll_batch);
        batchLayout.setOnClickListener(view1 -> onBatchClick(view1));

        // Types 15 and 12 put the adapter in delete mode. Types 16 and 1 show the batch entry
        // without delete mode. Types 20 and 21 hide the item buttons. Every other type hides the
        // batch entry. updateView may still hide the batch entry later when the list is empty.
        if (musicListType == 15 ||
                musicListType == 12) {
            adapter.setDeleteMode(true);
            batchLayout.setVisibility(View.VISIBLE);
        } else if (musicListType == 16 || musicListType == 1) {
            adapter.setDeleteMode(false);
            batchLayout.setVisibility(View.VISIBLE);
        } else if (musicListType == 20) {
            adapter.setShowButtons(false);
            batchLayout.setVisibility(View.VISIBLE);
        } else if (musicListType == 21) {
            adapter.setShowButtons(false);
            batchLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.setDeleteMode(false);
            batchLayout.setVisibility(View.GONE);
        }

        // By this point the adapter, state view and play/batch layouts all exist, which updateView
        // relies on.
        loadMusicList(true);

        ((ImageView)view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.img_play_all)).setImageDrawable(SkinManager.getInstance().getDrawable(com.kuwo.kwmusiccar.alhs.R.drawable.playall));

        // 设置图标、文字的颜色值
        boolean isDeep = SkinManager.getInstance().isDeepMode();
        // The text color at startup follows the skin's deep mode. Calling onPlayingChanged here
        // also redraws the rows once with that color.
        onPlayingChanged(isDeep);
    }

    /**
     * In delete mode, a two-button dialog asks for confirmation. Otherwise the button opens the
     * download-quality dialog for the song.
     */
    private void confirmDelete(Music music) {
        if (adapter.isDeleteMode()) {
            DialogUtils.showTwoButtonDialog(MainActivity.getInstance(), null, "是否删除歌曲?", "删除", "取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Only the positive button deletes; any other button just closes the dialog. A
                    // song with rid <= 0 is removed from "list.temporary" instead of the shown
                    // list. The song and list are then passed to LocalMusicScanUtils under
                    // LIST_LOCAL_ALL.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (music.rid <= 0) {
                            ModuleProvider.getListManager().deleteMusic("list.temporary", music);
                        } else {
                            ModuleProvider.getListManager().deleteMusic(musicList.getName(), music);
                        }
                        LocalMusicScanUtils.getInstance().addMusic(musicList, music, ListType.LIST_LOCAL_ALL);
                    }
                }
            });
        } else {
            MusicOperationUtil.showDownloadQualityDialog(MainActivity.getInstance(), music);
        }
    }

    private void playItem(BaseRecyclerAdapter adapter, int position) {
        // The bounds check ignores taps on positions past the end of the current list, for example
        // position 5 when the list holds 5 songs. This can happen after a reload shrinks the list.
        if (musicList != null && musicList.toList().size() > position) {
            KwPlayController.getInstance().replaceAndPlayTouch(musicList.toList(), position);
        }
    }

    private void onPlayAllClick(View view) {
        // A null or empty list leaves the click with nothing to do. Otherwise playback of the
        // whole list is replaced and starts from index 0.
        if (musicList == null || musicList.isEmpty()) {
        } else {
            KwPlayController.getInstance().replaceAndPlayTouch(musicList.toList(), 0);
        }
    }

    private void onBatchClick(View view) {
        // Passes the list type and -1 to the batch-operation destination so that screen can work
        // on the same list.
        NavControllerUtils.navigate2(this, BatchOperationDirections.toBatchOperation(musicListType, -1));
    }

    /**
     * Each case fetches a list by its fixed name, applies the current source type to its songs
     * when it has any, and refreshes the view. The loadFromDb argument is not read by any branch.
     */
    private void loadMusicList(boolean loadFromDb) {
        switch (musicListType) {
            case 1:
                musicList = ModuleProvider.getListManager().getList("最近播放");
                if (musicList != null && musicList.size() > 0) {
                    MusicOperationUtil.applySourceToList(musicList, getSourceType());
                }
                updateView();
                break;

            case 20:
                musicList = ModuleProvider.getListManager().getList("黑胶最近播放");
                if (musicList != null && musicList.size() > 0) {
                    MusicOperationUtil.applySourceToList(musicList, getSourceType());
                }
                updateView();
                break;

            case 21:
                musicList = ModuleProvider.getListManager().getList("51最近播放");
                if (musicList != null && musicList.size() > 0) {
                    MusicOperationUtil.applySourceToList(musicList, getSourceType());
                }
                updateView();
                break;

            case 16:
                musicList = ModuleProvider.getListManager().getList("我喜欢听");

                if (musicList != null && !musicList.isEmpty()) {
                    // For type 16, the page callback, when set, receives the number of songs
                    // rather than a page index.
                    if (pageCallback != null) {
                        pageCallback.onPageChanged(musicList.size());
                    }
                    MusicOperationUtil.applySourceToList(musicList, getSourceType());
                }

                updateView();
                break;

            case 15:
                musicList = ModuleProvider.getListManager().getList("local.all");
                if (musicList != null && !musicList.isEmpty()) {
                    // Local and downloaded lists (15 and 12) use applyListSource with true, where
                    // the other types use applySourceToList.
                    MusicOperationUtil.applyListSource(musicList, getSourceType(), true);
                }
                // Unlike the other cases, type 15 does not call updateView directly. It hands
                // updateView to the dispatcher as a task, so the refresh runs whenever the
                // dispatcher runs that task.
                MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                    @Override
                    public void call() {
                        updateView();
                    }
                });
                break;

            case 12:
                musicList = ModuleProvider.getListManager().getList("download.finish");
                if (musicList != null && !musicList.isEmpty()) {
                    MusicOperationUtil.applyListSource(musicList, getSourceType(), true);
                }
                updateView();
                break;
        }
    }

    private void updateView() {
        // Returns early if a message arrives before initViews has built the adapter and views.
        if (adapter == null) {
            return;
        }

        if (musicList != null) {
            adapter.setMusicList(musicList.toList());
            // A non-empty list hides the state view and shows "play all". Only types 15 and 12
            // show the batch entry again here; their batch entry may have been hidden by an
            // earlier empty list.
            if (musicList.size() > 0) {
                pageState.hideState();
                playLayout.setVisibility(View.VISIBLE);
                if (musicListType == 15 ||
                        musicListType == 12) {
                    batchLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty list and a null list end the same way: both controls are hidden and the
                // empty state is shown.
                playLayout.setVisibility(View.GONE);
                batchLayout.setVisibility(View.GONE);
                pageState.showEmpty();
            }
        } else {
            playLayout.setVisibility(View.GONE);
            batchLayout.setVisibility(View.GONE);
            pageState.showEmpty();
        }
    }

    /**
     * Every download state change is logged, but rows are redrawn only when an item reaches
     * Finished.
     */
    private DownloadObserver downloadObserver = new PlayerEventAdapter() {
        @Override
        public void onStateChanged(DownloadItem item) {
            Log.e("IDownloadMgrObserver", item.music.name + " " + item.state);
            if (item.state == DownloadState.Finished) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    private NoOpMusicListListener musicListListener = new NoOpMusicListListener() {
        @Override
        public void onMusicListChanged(String listName, List<Music> add, List<Music> del) {
            KwLogManager.error("updateMusic", "listName:" + listName);
            // Each type reloads only when its own list name changes. For types 1, 15 and 12, a
            // change to "我喜欢听" redraws the rows without reloading. Changes to any other list are
            // ignored.
            switch (musicListType) {
                case 1:
                    if (listName.equals("最近播放")) {
                        loadMusicList(true);
                    } else if (listName.equals("我喜欢听")) {
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 15:
                    if (listName.equals("local.all")) {
                        loadMusicList(true);
                    } else if (listName.equals("我喜欢听")) {
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 12:
                    if (listName.equals("download.finish")) {
                        loadMusicList(true);
                    } else if (listName.equals("我喜欢听")) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 21:
                    if (listName.equals("51最近播放")) {
                        loadMusicList(true);
                    }
                    break;
                case 20:
                    if (listName.equals("黑胶最近播放")) {
                        loadMusicList(true);
                    }
                    break;
                case 16:
                    if (listName.equals("我喜欢听")) {
                        loadMusicList(true);
                    }
                    break;
            }
        }
    };

    /**
     * Each playback event that affects how rows look redraws every row. The adapter null check
     * covers events that arrive before initViews.
     */
    private PlayEventListener playListener = new NoOpPlaybackListener() {
        @Override
        public void onMusicStarted(Music music) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onMusicChanged(Music music) {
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

        @Override
        public void onPlayError(PlayDelegate.ErrorCode error) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Retry from the state view is handled as a no-op, so the empty state stays until a list
     * change or login reloads the list.
     */
    @Override
    public void onRetry() {

    }

    @Override
    public void onTabSelected(int direction) {
        // The value is used as a song index and must be between 0 and size - 1. For example, 3 on
        // a 10-song list starts playback of the whole list at the fourth song.
        if (musicList != null && direction >= 0 && direction < musicList.size()) {
            KwPlayController.getInstance().replaceAndPlayTouch(musicList.toList(), direction);
        }
    }

    private LoginStateListener refreshListener = new LoginStateListener() {
        @Override
        public void onUserInfoChanged() {
        }

        @Override
        public void onLoginStateChanged(boolean login) {
            // Only a switch to logged in reloads the list; a logout leaves the current list on
            // screen.
            if (login) {
                loadMusicList(true);
            }
        }
    };
}
