/*
 * Presents one music list as a batch-edit page where songs can be ticked and then added to another
 * list or deleted from the source. The navigation arguments choose the source: a type code plus a
 * position, which loadCurrentMusicList resolves into currentList. refreshList turns that list into
 * rows and keeps three pieces of state in step: allMusics, itemViewModels (index-aligned with
 * adapter positions) and selectedMusics. Clicks change the selection, and updateSelectInfo mirrors
 * it in the counter and the select-all control. List events from MessageDispatcher rebuild
 * everything, so any change to a list wipes the current ticks.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.listener.NoOpMusicListListener;
import app.module.ModuleProvider;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.BatchMusicAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.dialog.PlaylistPickDialog;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.util.LocalMusicScanUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.MainService;
import cn.zenrevik.unkeep.base.bean.MusicListMem;
import cn.zenrevik.unkeep.mod.list.ListTypeUtils;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.spacing.TopSpacingDecoration;

/**
 * Also acts as the retry listener of its StateView, which switches between the rows and an empty
 * placeholder.
 */
public class BatchOperationFragment extends BaseFragment implements StateView.OnStateRetryListener {
    private RecyclerView recyclerView = null;
    private BatchMusicAdapter adapter;
    private TextView selectPercentView;
    private ImageView selectAllButton;
    private TextView selectAllTextView;
    private TextView addButton;
    private TextView deleteButton;

    /**
     * Type code of the source list, read from the navigation arguments; it decides which list is
     * loaded, which buttons show, the delete wording and the delete path.
     */
    private int sourceType2;
    /**
     * Position argument, used only for the type codes that pick a list by index (13, 18 and 19).
     */
    private int sourceIndex;

    private MusicList currentList;
    /**
     * Songs actually shown; refreshList drops limit-free songs from it, so its size is the total
     * in the counter.
     */
    private List<Music> allMusics;
    /**
     * Ticked songs in click order; cleared together with the per-row flags so the two never
     * disagree.
     */
    private List<Music> selectedMusics = new ArrayList<>();
    /**
     * One row model per entry of allMusics, in the same order, so an adapter position indexes
     * both.
     */
    private List<BatchMusicAdapter.BatchMusicItem> itemViewModels = new ArrayList<>();

    protected StateView stateView = null;
    /**
     * Shared by the select-all icon, its label and the add and delete buttons; the view id picks
     * the action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.selectAll:
                case R.id.tvSelectAll:
                    // The icon's selected state is the toggle, so tapping either the icon or its
                    // text flips between all and none.
                    if (selectAllButton.isSelected()) {
                        selectAllButton.setSelected(false);
                        clearSelection();
                    } else {
                        selectAllButton.setSelected(true);
                        selectAllMusics();
                    }
                    break;
                case R.id.btn_add:
                    // Checks the selection before looking for a target list, so an empty selection
                    // always gets the no-song toast even when no list exists.
                    if (getSelectedMusics().size() > 0) {
                        // only lists other than favorite/default ones can receive the songs
                        boolean canAddList = false;
                        // Null entries are skipped; finding one qualifying list is enough to open
                        // the picker.
                        for (MusicList musicList : ModuleProvider.getListManager().getAllLists()) {
                            if (musicList != null && musicList.getType() != ListType.LIST_MY_FAVORITE
                                    && musicList.getType() != ListType.LIST_DEFAULT
                                    && musicList.getType() != ListType.LIST_PC_DEFAULT) {
                                canAddList = true;
                                break;
                            }
                        }
                        if (canAddList) {
                            showAddToListDialog();
                        } else {
                            ToastUtil.postToast(getString(R.string.no_create_songlist));
                        }
                    } else {
                        ToastUtil.postToast(getString(R.string.no_selct_music));
                    }
                    break;
                case R.id.btn_delete:
                    if (getSelectedMusics().size() > 0) {
                        showDeleteDialog();
                    } else {
                        ToastUtil.postToast(getString(R.string.no_selct_music));
                    }
                    break;
            }
        }
    };

    /**
     * The layout is fixed when the fragment is built, by whether the device screen is vertical.
     */
    public BatchOperationFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setLayoutRes(R.layout.layout_batch_operation_vertical);
        } else {
            setLayoutRes(R.layout.layout_batch_operation);
        }
    }

    /**
     * Called with the name the picker returned. The selection is copied before insertMusics runs,
     * and is then logged against that target list as AddTo. With 3 songs the plain success toast
     * shows; with 500 or more the limit message shows instead, with 500 filled in. The ticks are
     * cleared afterwards in either case.
     */
    private void addSelectedToList(String listName) {
        List<Music> musics = getSelectedMusics();
        int num = musics.size();
        ModuleProvider.getListManager().insertMusics(listName, musics);
        LogReporter.logMusicOperations(MusicOperationLog.OperationType.AddTo, musics, ModuleProvider.getListManager().getList(listName), -1);
        if (num < 500) {
            ToastUtil.postToast("添加成功");
        } else {
            ToastUtil.postToast(StringUtils.format(getString(R.string.add_cloud_limit_num), 500));
        }
        clearSelection();
    }

    /**
     * Resets every row flag and the selection list, then redraws, so the counter falls to 0/total.
     */
    private void clearSelection() {
        for (BatchMusicAdapter.BatchMusicItem itemViewModel : itemViewModels) {
            itemViewModel.setSelected(false);
        }
        selectedMusics.clear();
        updateSelectInfo();
        adapter.notifyDataSetChanged();
    }

    /**
     * Three paths. For types 15, 18 and 19 the songs are removed from both the download-finished
     * and local-all lists and passed to the local scan helper with the current list and its type.
     * A local list deletes from itself and from the download proxy and logs Delete. Any other list
     * only removes the songs from itself and logs Remove_From. The success toast is shown on every
     * path.
     */
    private void deleteSelectedMusics() {
        List<Music> musics = getSelectedMusics();
        String listName = currentList.getName();

        if (sourceType2 == 15 || sourceType2 == 19 || sourceType2 == 18) {
            ModuleProvider.getListManager().deleteLocalMusics("download.finish", musics);
            ModuleProvider.getListManager().deleteLocalMusics("local.all", musics);
            LocalMusicScanUtils.getInstance().addMusics(currentList, musics, currentList.getType());
        } else {
            if (ListTypeUtils.isLocalList(currentList)) {
                ModuleProvider.getListManager().deleteMusics(listName, musics);
                MainService.getDownloadProxy().deleteMusics(musics);
                LogReporter.logMusicOperations(MusicOperationLog.OperationType.Delete, musics, ModuleProvider.getListManager().getList(listName), -1);
            } else {
                ModuleProvider.getListManager().deleteMusics(currentList.getName(), musics);
                LogReporter.logMusicOperations(MusicOperationLog.OperationType.Remove_From, musics, ModuleProvider.getListManager().getList(currentList.getName()), -1);
            }
        }
        ToastUtil.postToast("删除成功");

    }

    /**
     * Returns a new list, so later changes to selectedMusics, such as a clear or a rebuild, leave
     * the list already handed to the list manager unchanged; an empty selection gives an empty
     * list.
     */
    private List<Music> getSelectedMusics() {
        List<Music> musics = new ArrayList<>();
        if (selectedMusics != null && selectedMusics.size() != 0) {
            for (Music music : selectedMusics) {
                musics.add(music);
            }
        }
        return musics;
    }

    /**
     * Sets currentList from sourceType2. A type with no case leaves currentList unchanged. For 1,
     * 20 and 21 an empty result also keeps the previous value. Only 18 and 19 set it to null on a
     * miss, which makes refreshList leave the page.
     */
    private void loadCurrentMusicList() {
        switch (sourceType2) {
            case 1:
                List<MusicList> lists = new ArrayList<>(ModuleProvider.getListManager().getListsByType(ListType.LIST_RECENTLY_PLAY));
                if (lists.size() > 0) {
                    currentList = lists.get(0);
                }
                break;
            case 13:
                // Picks the user-created list at sourceIndex among lists of that type.
                currentList = ((List<MusicList>) ModuleProvider.getListManager().getListsByType(ListType.LIST_USER_CREATE)).get(sourceIndex);
                break;
            case 12:
                currentList = ModuleProvider.getListManager().getList("download.finish");
                break;
            case 15:
                currentList = ModuleProvider.getListManager().getList("local.all");
                break;
            case 19:
                List<MusicListMem> artistLists = LocalMusicScanUtils.getInstance().getArtistLists();
                // A refresh finds the group again by its name: a delete that empties a group drops it,
                // which shifts the positions of the others.
                if (currentList != null) {
                    currentList = LocalMusicScanUtils.getInstance().findList(currentList.getName(), ListType.LIST_LOCAL_ALL);
                } else if ((artistLists != null) && (artistLists.size() > sourceIndex)) {
                    currentList = artistLists.get(sourceIndex);
                } else {
                    currentList = null;
                }
                break;
            case 18:
                List<MusicListMem> pathLists = LocalMusicScanUtils.getInstance().getPathLists();
                // As the artists.
                if (currentList != null) {
                    currentList = LocalMusicScanUtils.getInstance().findList(currentList.getName(), ListType.LIST_LOCAL_DISK);
                } else if ((pathLists != null) && (pathLists.size() > sourceIndex)) {
                    currentList = pathLists.get(sourceIndex);
                } else {
                    currentList = null;
                }
                break;
            case 16:
                // Resolved by its fixed list name rather than by type.
                currentList = ModuleProvider.getListManager().getList("我喜欢听");
                break;
            case 20:
                List<MusicList> lists20 = new ArrayList<>(ModuleProvider.getListManager().getListsByType(ListType.LIST_RECENTLY_PLAY_VINYL));
                if (lists20.size() > 0) {
                    currentList = lists20.get(0);
                }
                break;
            case 21:
                List<MusicList> lists21 = new ArrayList<>(ModuleProvider.getListManager().getListsByType(ListType.LIST_RECENTLY_PLAY_51));
                if (lists21.size() > 0) {
                    currentList = lists21.get(0);
                }
                break;
        }
    }

    /**
     * Must run before refreshList, which uses the adapter, the counter views and sourceType2 set
     * here.
     */
    private void initViews(View view) {
        stateView = new StateView(view, this);
        sourceType2 = BatchOperationFragmentArgs.fromBundle(getArguments()).getType();
        sourceIndex = BatchOperationFragmentArgs.fromBundle(getArguments()).getPos();

        recyclerView = view.findViewById(R.id.recycle_view);
        // A one-column grid, so rows stack vertically as a plain list, with a one-unit top gap
        // between them.
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        int bSpacing = (int) getResources().getDimension(R.dimen.x1);
        TopSpacingDecoration decoration = new TopSpacingDecoration(1, bSpacing);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        adapter = new BatchMusicAdapter(getContext());
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.tv_icon_back).setOnClickListener(BatchOperationFragment::navigateBack);
        selectAllButton = view.findViewById(R.id.selectAll);
        topTitleLayout = view.findViewById(R.id.top_title_layout);
        selectAllButton.setOnClickListener(clickListener);

        selectAllTextView = view.findViewById(R.id.tvSelectAll);
        selectAllTextView.setOnClickListener(clickListener);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {

                // The position comes from the adapter, whose items are itemViewModels, so it
                // indexes that list directly; removal from the selection goes by equality on the
                // song.
                BatchMusicAdapter.BatchMusicItem item = itemViewModels.get(position);
                if (item.isSelected()) {
                    selectedMusics.remove(item.getMusic());
                    item.setSelected(false);
                } else {
                    selectedMusics.add(item.getMusic());
                    item.setSelected(true);
                }
                updateSelectInfo();
                BatchOperationFragment.this.adapter.notifyDataSetChanged();
            }
        });
        selectPercentView = view.findViewById(R.id.selectPercent);
        addButton = view.findViewById(R.id.btn_add);
        // Types 15, 18, 19, 20 and 21 get no add button; they can only delete.
        switch (sourceType2) {
            case 15:
            case 18:
            case 19:
            case 20:
            case 21:
                addButton.setVisibility(View.GONE);
                break;
        }
        deleteButton = view.findViewById(R.id.btn_delete);
        addButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);

        // Applies the current skin at once, since no change callback has arrived yet; true selects
        // the deep palette.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());

    }

    /**
     * Static so it can be passed as a click-listener method reference; it returns to the previous
     * destination.
     */
    private static void navigateBack(View view) {
        Navigation.findNavController(view).navigateUp();
    }

    /**
     * For example, 3 of 10 ticked shows "3/10" and clears the select-all state, while 10 of 10
     * sets it. An empty list reads 0/0 and counts as all selected.
     */
    private void updateSelectInfo() {
        long num = selectedMusics.size();
        long total = allMusics.size();
        String percent = num + "/" + total;
        selectPercentView.setText("已选" + percent + "首歌曲");
        if (num == total) {
            selectAllButton.setSelected(true);
        } else {
            selectAllButton.setSelected(false);
        }

    }

    /**
     * Copies allMusics into the selection rather than the row models, which works because the two
     * hold the same songs in the same order.
     */
    private void selectAllMusics() {
        for (BatchMusicAdapter.BatchMusicItem itemViewModel : itemViewModels) {
            itemViewModel.setSelected(true);
        }
        selectedMusics.clear();
        selectedMusics.addAll(allMusics);
        updateSelectInfo();
        adapter.notifyDataSetChanged();
    }

    private void showAddToListDialog() {
        // The current list's name is passed to the picker alongside the selection callback.
        DialogUtils.showSelectDialog(getContext(), currentList.getName(), new PlaylistPickDialog.OnPlaylistSelectedListener() {
            @Override
            public void onPlaylistSelected(String listName) {
                addSelectedToList(listName);
            }
        });
    }

    /**
     * Type 1 and types 15, 18 and 19 append a suffix to the base message, while type 13 replaces
     * it with one naming the list. Types 16 and any others keep the base text.
     */
    private void showDeleteDialog() {
        String message = "您将要删除所选歌曲";
        switch (sourceType2) {
            case 1:
                message += "的最近播放记录";
                break;
            case 13:
                message = "您将要把所选歌曲从" + currentList.getName() + "中移除";
                break;
            case 16:
                break;
            case 15:
            case 18:
            case 19:
                message += "的本地文件";
                break;
            default:
                break;
        }

        DialogUtils.showTwoButtonDialog(getContext(), "提  示",
                message,
                "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // 确定
                                if ((selectedMusics != null) && (selectedMusics.size() > 0)) {
                                    deleteSelectedMusics();
                                } else {
                                    ToastUtil.postToast(getString(R.string.no_selct_music));
                                }
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // 取消
                                dialog.dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * Kept as a field so the same instance can be removed from the dispatcher in onDestroy.
     */
    private NoOpMusicListListener songListListener = new NoOpMusicListListener() {
        @Override
        public void onListChanged(String listName) {
            // Only the page's own list: 最近播放 moves at each song start, and a refresh drops the ticks.
            if (currentList != null && currentList.getName().equals(listName)) {
                refreshList();
            }
        }

        // Unlike onListChanged, this callback and onMusicsChanged refresh for any list name, so a
        // delete here also rebuilds the page.
        @Override
        public void onListUpdated(String listName) {
            super.onListUpdated(listName);
            refreshList();
        }

        @Override
        public void onMusicsChanged(String fromListName, List<Music> successMusics, List<Music> failMusics) {
            super.onMusicsChanged(fromListName, successMusics, failMusics);
            refreshList();
        }
    };


    /**
     * Rebuilds the rows from scratch on every event of its list, so any selection made before is
     * dropped. When the source list can no longer be resolved (for example, an artist or path
     * index now out of range), the fragment leaves instead of showing stale rows.
     */
    private void refreshList() {
        // The old rows and ticks are dropped first, so a refresh that ends in navigation leaves no
        // stale selection behind.
        itemViewModels.clear();
        selectedMusics.clear();

        loadCurrentMusicList();

        if (currentList == null) {
            Navigation.findNavController(recyclerView).navigateUp();
            return;
        }
        allMusics = currentList.toList();
        Iterator<Music> iterator = allMusics.iterator();
        while (iterator.hasNext()) {
            Music music = iterator.next();
            // Limit-free songs get no row and are also removed from allMusics, so the total and
            // the positions cover only songs that can be ticked.
            if (music.isLimitFree()) {
                iterator.remove();
                continue;
            }
            BatchMusicAdapter.BatchMusicItem item = new BatchMusicAdapter.BatchMusicItem();
            item.setMusic(music);
            itemViewModels.add(item);
        }
        adapter.setItems(itemViewModels);
        updateSelectInfo();

        // The title bar with the select controls is hidden while the empty state shows.
        if (allMusics != null && allMusics.size() > 0) {
            stateView.hideState();
            topTitleLayout.setVisibility(View.VISIBLE);
        } else {
            stateView.showEmpty();
            topTitleLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public void onRetry() {

    }

    /**
     * Set in initViews and toggled by refreshList with the row count.
     */
    private View topTitleLayout;

    /**
     * The parameter picks the palette: true applies deep background and text colours and the deep
     * checkbox drawable. The null checks let this run before the adapter or state view exists.
     */
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);
        if (isPlaying) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), selectAllTextView, selectPercentView, addButton, deleteButton);
            ViewUtils.setSkinImageDrawables(R.drawable.select_batch_operation_deep_selector, selectAllButton);
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), getRootView());
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text), selectAllTextView, selectPercentView, addButton, deleteButton);
            ViewUtils.setSkinImageDrawables(R.drawable.select_batch_operation_selector, selectAllButton);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (stateView != null) {
            stateView.refreshTextColor();
        }
    }

    /**
     * Registered for the fragment's whole life and removed in onDestroy, so the two calls stay
     * paired.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageDispatcher.getInstance().addTypedListener(MessageType.LIST_OBSERVER, songListListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().removeListener(MessageType.LIST_OBSERVER, songListListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Order matters: views and arguments first, then rows, then everything ticked, so the page
     * opens with the whole list selected.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        refreshList();
        selectAllButton.setSelected(true);
        selectAllMusics();
    }
}
