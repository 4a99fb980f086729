/*
 * Shows one list of songs, picked by a numeric type and a position read from the navigation
 * arguments: recently played (1), a user-created list (13), all local songs (15), one scanned
 * folder (18) or one artist group (19). initViews reads type and pos, builds the adapter and then
 * calls reloadMusicList, which picks the MusicList, tags its source, sets the page name and passes
 * the songs to the adapter through updateViewState. Row clicks, play-all and tab selection replace
 * the play queue and start at a position, and the delete button removes a song after a confirm
 * dialog. Listeners registered in onCreate and removed in onDestroy reload the list on list or
 * login events, and redraw the rows on playback and finished downloads.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.LoadingCallback;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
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
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.unkeep.base.bean.MusicListMem;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.download.model.DownloadItem;
import app.listener.NoOpMusicListListener;
import app.listener.NoOpPlaybackListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ModuleProvider;
import observer.DownloadObserver;
import observer.LoginStateListener;
import observer.PlayEventListener;
import app.spacing.TopSpacingDecoration;
import app.xpm.XpmManager;

/**
 * Keeps the chosen list in musicList and shares type and pos between initViews, the reload and the
 * listeners, so these fields must be set before any reload can pick a list.
 */
public class LocalMusicListFragment extends LazyLoadFragment implements StateView.OnStateRetryListener, LoadingCallback {

    /**
     * Argument key for a boolean that starts playback from the first song when the view is built.
     * initViews clears it after use.
     */
    public static final String AUTO_PLAY_KEY = "key_auto_play";

    /**
     * List kind from the navigation arguments. Only 1, 13, 15, 18 and 19 select a list; any other
     * value, including the 0 it holds before initViews runs, leaves musicList untouched.
     */
    private int type;
    /**
     * Index into the user-created, folder or artist lists. Type 13 checks it against the current
     * list size on every reload; types 18 and 19 check it only on the first pick.
     */
    private int pos;
    /**
     * The list on screen. It stays null, and the empty state shows, when the type has no list or
     * pos is out of range.
     */
    private MusicList musicList;
    private StateView stateView = null;
    private RecyclerView recyclerView;
    private MusicListAdapter adapter;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private View reBtn;
    private View playAllLayout;
    private View batchLayout;
    private TextView playAllText;
    private TextView operationText;
    private TextView operationIcon;
    private TextView titleText;
    private View playSmallLayout;

    /**
     * Name reported with scroll events. reloadMusicList overwrites it per type, so the default
     * holds only until the first reload.
     */
    private String pageName = "LOCAL_MUSIC";
    /**
     * Copied from the arguments in initViews; it is used only once, when the view is built.
     */
    private boolean autoPlay;

    /**
     * Chooses the title and content layouts once, at construction, from the device orientation
     * mode; the vertical layouts are a separate pair of resources.
     */
    public LocalMusicListFragment() {
        if (DeviceUtil.isVerticalLayout()) {
            setTopLayoutRes(R.layout.fragment_title_vertical);
            setContentLayoutRes(R.layout.fragment_music_list_vertical);
        } else {
            setTopLayoutRes(R.layout.fragment_title);
            setContentLayoutRes(R.layout.fragment_music_list);
        }
    }

    private void setupScrollBar() {
        byte[] switches1 = SwordSwitches.switches1;
        // If the switch table is present, this bit is set and SwordProxy reports the call as
        // supported, the method returns before doing its own work. Most methods in this class
        // start with a guard of the same kind.
        if (switches1 != null && (switches1[385] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3087).isSupported) {
            return;
        }
        // Links the scroll bar to the refresh layout, which is why this runs only after both views
        // have been looked up in initViews.
        refreshLayout.setScrollBar(scrollBar);
    }

    /**
     * Builds the whole view in a fixed order: the arguments, the title and the type/pos first,
     * then the recycler and adapter, then the buttons, and only then reloadMusicList. The reload
     * returns early while the adapter is null.
     */
    private void initViews(@NonNull View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[378] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 3031).isSupported) {
            return;
        }
        // 从 arguments 读取 autoPlay 参数
        Bundle arguments = getArguments();
        // Without arguments autoPlay keeps false, which also keeps the putBoolean on the same
        // bundle further down from running on null.
        if (arguments != null) {
            autoPlay = arguments.getBoolean(AUTO_PLAY_KEY, false);
        }
        playSmallLayout = view.findViewById(R.id.layout_play_small);
        // The state view is created early because updateViewState, called from the reload below,
        // shows or hides it.
        stateView = new StateView(view, this);
        titleText = view.findViewById(R.id.text_title);
        // The generated Args class parses the same bundle three times, once for each value read.
        String title = LocalMusicListFragmentArgs.fromBundle(getArguments()).getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            KwLogManager.log("LocalMusicListFragment", "no title");
        }
        type = LocalMusicListFragmentArgs.fromBundle(getArguments()).getType();
        pos = LocalMusicListFragmentArgs.fromBundle(getArguments()).getPos();
        // The play control exists only in the horizontal layout. There it is told the same source
        // type that the reload applies to the list.
        if (!DeviceUtil.isVerticalLayout()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollBar = view.findViewById(R.id.scrollBar);
        recyclerView = view.findViewById(R.id.recycle_view);
        // A single-column grid with a top spacing decoration of one x1 dimension, so the rows form
        // a plain vertical list.
        KwGridLayoutManager gridLayoutManager = new KwGridLayoutManager(getContext(), 1, 1, false);
        //@formatter:off
        TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));
        //@formatter:on
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(topSpacingDecoration);
        // Hook for the base class, run after the layout manager and decoration are set and before
        // the adapter is attached.
        onRecyclerViewReady(recyclerView);
        adapter = new MusicListAdapter(this);
        recyclerView.setAdapter(adapter);
        // Delete mode is switched on here and never turned off in this class, so the row button
        // goes to the delete dialog rather than the download-quality dialog.
        adapter.setDeleteMode(true);
        //@formatter:off
        adapter.setOnItemClickListener((adapter, position) -> onItemClick(adapter, position));
        // The adapter's music click is the per-row action button, kept apart from the whole-row
        // click that starts playback.
        adapter.setOnMusicClickListener(music -> onDeleteClick(music));
        //@formatter:on
        setupScrollBar();
        reBtn = view.findViewById(R.id.re_btn);
        playAllLayout = view.findViewById(R.id.ll_play);
        //@formatter:off
        playAllLayout.setOnClickListener((view1) -> onPlayAllClick(view1));
        //@formatter:on
        ImageView imgPlayAll = view.findViewById(R.id.img_play_all);
        imgPlayAll.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.playall));
        operationText = view.findViewById(R.id.text_operation);
        playAllText = view.findViewById(R.id.text_play_all);
        operationIcon = view.findViewById(R.id.iv_operation);
        batchLayout = view.findViewById(R.id.ll_batch);
        //@formatter:off
        batchLayout.setOnClickListener((view1) -> onBatchClick(view1));
        //@formatter:on
        reloadMusicList();
        // Hides the small play layout while the list moves and shows it again only when scrolling
        // stops. Every state change is also reported under the current pageName.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[320] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 2563).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // newState is one of RecyclerView's SCROLL_STATE_* values, passed on as is.
                XpmManager.INSTANCE.reportSimple(2, pageName, newState);

                if (playSmallLayout != null) {
                    // SCROLL_STATE_IDLE is the only state that shows the layout; dragging and
                    // settling both hide it.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        playSmallLayout.setVisibility(View.VISIBLE);
                    } else {
                        playSmallLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Applies the colour scheme at once, passing deep mode as the flag that onPlayingChanged
        // uses to choose between the two palettes.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
        // autoPlay 为 true 且列表非空时从第一首开始播放
        if (autoPlay && musicList != null) {
            // The reload above has already run, so musicList is the list shown; an empty list
            // starts nothing.
            List<Music> list = musicList.toList();
            if (list != null && !list.isEmpty()) {
                KwPlayController.getInstance().replaceAndPlayTouch(list, 0);
            }
            // Fragment arguments survive a rebuild of the view, so clearing the key stops playback
            // restarting each time the view is created again.
            arguments.putBoolean(AUTO_PLAY_KEY, false);
        }

        if (type == 13) { // 13 = LIST_USER_CREATE (MINE_USER_SONGLIST_MUSIC)
            MusicOperationUtil.syncCloudListThrottled();
        }
    }

    /**
     * position comes from the adapter, which was filled from musicList.toList(), so the same index
     * selects the same song in the new queue.
     */
    private void onItemClick(BaseRecyclerAdapter adapter, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[454] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 3634).isSupported) {
            return;
        }
        KwPlayController.getInstance().replaceAndPlayTouch(musicList.toList(), position);
    }

    /**
     * Routes the row button: with delete mode on it asks for confirmation, otherwise it opens the
     * download-quality dialog for the song.
     */
    private void onDeleteClick(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[453] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 3630).isSupported) {
            return;
        }
        if (adapter.isDeleteMode()) {
            //@formatter:off
            DialogUtils.showTwoButtonDialog(MainActivity.getInstance(), null, "是否删除歌曲?", "删除", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            byte[] switches1 = SwordSwitches.switches1;
                            if (switches1 != null && (switches1[319] >> 6 & 1) > 0
                                    && SwordProxy.proxyMoreArgs(new Object[]{dialog, which}, this, 2559).isSupported) {
                                return;
                            }
                            dialog.dismiss();
                            // -1 equals DialogInterface.BUTTON_POSITIVE. Any other button only
                            // dismisses the dialog.
                            if (which == -1) {
                                // Songs with no positive rid are treated as local files: the scan
                                // utility takes the song out of the local-all list and its groups,
                                // and it is dropped from the temporary list, instead of being
                                // removed from this list by name.
                                if (music.rid <= 0) {
                                    LocalMusicScanUtils.getInstance().addMusic(musicList, music, ListType.LIST_LOCAL_ALL);
                                    ModuleProvider.getListManager().removeMusic("list.temporary", music);
                                } else {
                                    // A song with a positive rid is removed by list name from the
                                    // list manager. The change then comes back through
                                    // musicListListener, which reloads the list.
                                    IListMgr listMgr = ModuleProvider.getListManager();
                                    listMgr.removeMusic(musicList.getName(), music);
                                }
                            }
                        }
                    });
            //@formatter:on
        } else {
            MusicOperationUtil.showDownloadQualityDialog(MainActivity.getInstance(), music);
        }

    }

    /**
     * Replaces the queue with the whole list and starts at index 0.
     */
    private void onPlayAllClick(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[453] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 3627).isSupported) {
            return;
        }
        KwPlayController.getInstance().replaceAndPlayTouch(musicList.toList(), 0);
    }

    /**
     * Passes the same type and pos to the batch screen, so it can resolve the same list on its
     * own.
     */
    private void onBatchClick(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[449] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 3594).isSupported) {
            return;
        }
        NavControllerUtils.navigate2(this, LocalMusicListFragmentDirections.actionLocalMusicListFragmentToBatchOperationFragment(type, pos));
    }

    /**
     * Sets musicList and pageName from type, then always calls updateViewState. This runs from
     * initViews, and again from the list and login listeners.
     */
    private void reloadMusicList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[394] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3156).isSupported) {
            return;
        }
        switch (type) {
            case 1: {
                // Copies the recently-played lists and shows only the first one. With no lists,
                // musicList keeps its last value.
                List<MusicList> list = new ArrayList<MusicList>(ModuleProvider.getListManager().getList(ListType.LIST_RECENTLY_PLAY));
                if (list.size() > 0) {
                    musicList = list.get(0);
                    MusicOperationUtil.applySourceToList(musicList, getSourceType());
                }
                pageName = "MINE_RECENT_MUSIC";
                break;
            }
            case 13: {
                List<MusicList> lists = (List<MusicList>) ModuleProvider.getListManager().getList(ListType.LIST_USER_CREATE);
                // Checks pos against the current user lists. If the list at that position has
                // gone, musicList is cleared and the empty state shows instead of stale songs.
                if (lists != null && lists.size() > pos) {
                    // Fetches the lists again for the get rather than reusing the checked lists
                    // variable.
                    musicList = ((List<MusicList>) ModuleProvider.getListManager().getList(ListType.LIST_USER_CREATE)).get(pos);
                    MusicOperationUtil.applyListSource(musicList, getSourceType(), true);
                } else {
                    musicList = null;
                }
                pageName = "MINE_USER_SONGLIST_MUSIC";
                break;
            }
            case 15: {
                // The local-all list is looked up by name on every reload, so a change to it is
                // picked up directly; no sync flag is passed for this case.
                musicList = ModuleProvider.getListManager().getMusicList("local.all");
                MusicOperationUtil.applyListSourceNoSync(musicList, getSourceType());
                pageName = "LOCAL_MUSIC";
                break;
            }
            case 18: {
                List<MusicListMem> list = LocalMusicScanUtils.getInstance().getPathLists();
                // Same bound check as the user lists: a pos that is out of range gives an empty
                // page instead of an exception. The folder is picked once: a delete empties it in
                // place and drops it from the groups, which shifts the positions of the others.
                if (musicList == null && list != null && list.size() > pos) {
                    musicList = list.get(pos);
                    MusicOperationUtil.applyListSource(musicList, getSourceType(), true);
                }
                // Folder pages use the same page name as the recently-played page.
                pageName = "MINE_RECENT_MUSIC";
                break;
            }
            case 19: {
                List<MusicListMem> list = LocalMusicScanUtils.getInstance().getArtistLists();
                // Picked once, as the folders are.
                if (musicList == null && list != null && list.size() > pos) {
                    musicList = list.get(pos);
                    // The title from the arguments is replaced with the artist's display name, but
                    // only on the first pick, since the musicList == null check skips later
                    // reloads.
                    titleText.setText(musicList.getDisplayName());
                    MusicOperationUtil.applyListSource(musicList, getSourceType(), true);
                }
                pageName = "LOCAL_MUSIC_ARTIST";
            }
        }
        // Runs for every type, including ones that matched no case, so the view always reflects
        // the current musicList.
        updateViewState();
    }

    /**
     * Shows the list or the empty state. It needs the views from initViews; with a null adapter it
     * does nothing, which covers any call made before the view is built.
     */
    private void updateViewState() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[447] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3578).isSupported) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // A null list and a list of size 0 are treated alike: the refresh area and the re button
        // are hidden and the empty view shows.
        if (musicList == null || musicList.size() <= 0) {
            reBtn.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            stateView.showEmpty();
        } else {
            reBtn.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            stateView.hideState();
            // The adapter gets a fresh toList() copy on each update.
            adapter.setMusicList(musicList.toList());
        }
    }

    /**
     * The retry action from the state view is accepted but does nothing here.
     */
    @Override
    public void onRetry() {
    }

    /**
     * Plays the song at the selected index. Indices outside 0..size-1, or a null list, are
     * ignored.
     */
    @Override
    public void onTabSelected(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[375] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(position, this, 3002).isSupported) {
            return;
        }
        if (musicList != null && position >= 0 && position < musicList.size()) {
            KwPlayController.getInstance().replaceAndPlayTouch(musicList.toList(), position);
        }
    }

    /**
     * The flag picks the deep or the main palette for the background and the three text views.
     * initViews passes the skin's deep-mode state as this flag.
     */
    @Override
    public void onPlayingChanged(boolean playing) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[377] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(playing, this, 3020).isSupported) {
            return;
        }
        super.onPlayingChanged(playing);
        if (playing) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), playAllText, operationText, operationIcon);
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), getRootView());
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text), playAllText, operationText, operationIcon);
        }
        // Null checks let this run before initViews has created the state view and the adapter.
        if (stateView != null) {
            stateView.refreshTextColor();
        }
        if (adapter != null) {
            // Rebinds every row so each row picks up the new colours.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[415] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 3326).isSupported) {
            return;
        }
        super.restoreViewState(savedInstanceState);
    }

    //@formatter:on
    private LoginStateListener loginListener = new LoginStateListener() {
        // Reloads only on a successful login, which lets type 13 pick up the user lists that are
        // loaded after the login.
        @Override public void onLoginStateChanged(boolean success) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[318] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(success, this, 2548).isSupported) {
                return;
            }
            if (success) {
                reloadMusicList();
            }
        }

        // Logout leaves the shown list as it is.
        @Override public void onLogout() {
        }
    };

    /**
     * Listens for list events. onListChanged filters by list id per type, while onListUpdated
     * reloads only when the updated list is the one on screen.
     */
    private NoOpMusicListListener musicListListener = new NoOpMusicListListener() {
        @Override
        public void onListChanged(String listId, List<Music> firstList, List<Music> secondList) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[319] >> 0 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{listId, firstList, secondList}, this, 2553).isSupported) {
                return;
            }
            // Logged on every list change, whatever the type.
            Log.e("IListObserversbl", "IListObserver_updateMusic");
            // Types 15, 18 and 19 are all built from the local-all list, so they reload when
            // that list changes. Type 1 reloads only on a change to the recently-played list. Type
            // 13 reloads on an update to any list.
            switch (type) {
                // For recently played, the id is compared with the list type's name, not with a
                // literal.
                case 1: {
                    if (ListType.LIST_RECENTLY_PLAY.getName().equals(listId)) {
                        reloadMusicList();
                    }
                    break;
                }
                case 13: {
                    reloadMusicList();
                }
                break;
                case 15: {
                    if ("local.all".equals(listId)) {
                        reloadMusicList();
                    }
                    break;
                }
                case 18: {
                    if ("local.all".equals(listId)) {
                        reloadMusicList();
                    }
                    break;
                }
                case 19: {
                    if ("local.all".equals(listId)) {
                        reloadMusicList();
                    }
                    break;
                }
            }
        }

        // Unlike the other callbacks there is no switch guard here. It compares names, so it
        // assumes musicList.getName() is not null.
        @Override
        public void onListUpdated(String listName) {
            // A folder or artist group drops deleted songs after local.all's change: reload then.
            if (musicList != null && musicList.getName().equals(listName)) {
                reloadMusicList();
            }
        }
    };
    //@formatter:on

    //@formatter:off
    private DownloadObserver downloadObserver = new PlayerEventAdapter() {
        //@formatter:on
        @Override
        public void onStateChanged(DownloadItem item) {
            // Redraws the rows when a download ends. Other states are only logged.
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[319] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(item, this, 2554).isSupported) {
                return;
            }
            Log.e("IDownloadMgrObserver", item.music.name + " " + item.state);
            // Only DownloadState.Finished triggers a redraw, so the rows are rebound once per
            // completed download.
            if (item.state == DownloadState.Finished) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Each playback callback rebinds all rows, so the playing, paused and failed state shown on
     * the rows follows the player.
     */
    private PlayEventListener playbackListener = new NoOpPlaybackListener() {
        @Override
        public void onPlay(Music music) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[321] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(music, this, 2570).isSupported) {
                return;
            }
            // The adapter is built in initViews, while this listener is registered in onCreate,
            // before any view exists.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayMusicChanged(Music music) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[321] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(music, this, 2574).isSupported) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPause() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[322] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 2579).isSupported) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode error) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[322] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(error, this, 2583).isSupported) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onContinue() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[323] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 2586).isSupported) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    };

    //@formatter:on
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers the four listeners on MessageDispatcher by message type. onDestroy removes the
        // same four, so they stay active between onDestroyView and onDestroy as well.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[374] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2995).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The returned controller is not kept. The call throws IllegalStateException when the
        // fragment has no NavHostFragment above it.
        NavHostFragment.findNavController(this);
        MessageDispatcher.getInstance().addTypedListener(MessageType.TYPE_PLAYBACK, playbackListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.TYPE_DOWNLOAD, downloadObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.TYPE_MUSIC_LIST, musicListListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.TYPE_LOGIN, loginListener);
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[374] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2999).isSupported) {
            return;
        }
        // Removes the listeners with the same type and instance pairs used in onCreate.
        super.onDestroy();
        MessageDispatcher.getInstance().removeListener(MessageType.TYPE_PLAYBACK, playbackListener);
        MessageDispatcher.getInstance().removeListener(MessageType.TYPE_DOWNLOAD, downloadObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.TYPE_MUSIC_LIST, musicListListener);
        MessageDispatcher.getInstance().removeListener(MessageType.TYPE_LOGIN, loginListener);
    }

    /**
     * Only delegates; the views and adapter held in fields are not cleared here.
     */
    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[418] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3351).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    /**
     * Builds the views after the base class has set up its own, so initViews can use getRootView
     * and the play control that the base class supplies.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[372] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2984).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
