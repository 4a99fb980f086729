/*
 * Lists the named local music folders reported by LocalMusicScanUtils in a single-column
 * RecyclerView and opens the one that is tapped. onViewCreated registers for LIST_CHANGED messages
 * and for data changes, builds the StateView and adapter, then performs the first load;
 * onDestroyView removes both registrations. Retries, page shows, data changes and most list events
 * all funnel into loadLocalMusicLists, which refills the adapter and switches between the empty
 * state and the list. A tap goes either to a path list or to a music list, depending on the item's
 * type and display name. Every non-empty method first lets SwordProxy take the call when a
 * SwordSwitches bit is set and the proxy reports support.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.LocalPathAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.util.LocalMusicScanUtils;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.slots.Slots;
import app.spacing.TopSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import observer.ListChangeListener;
import observer.OnDataChangedListener;

public class LocalMusicListFragment2 extends LazyLoadFragment implements ListChangeListener, StateView.OnStateRetryListener {
    /**
     * recyclerView, adapter and emptyStateView are assigned only in onViewCreated. Code that
     * touches them, such as loadLocalMusicLists and onPlayingChanged, needs the view to exist.
     */
    private RecyclerView recyclerView;
    private LocalPathAdapter adapter = null;
    private StateView emptyStateView;

    public LocalMusicListFragment2() {
        super();
        // This layout supplies the rv_content view that onViewCreated looks up.
        setContentLayoutRes(R.layout.layout_content_local);
    }

    @Override
    public void onRetry() {
        byte[] switches = SwordSwitches.switches1;
        // The && short-circuits, so the proxy is consulted only when the bit is set. A supported
        // result ends the method before any reload.
        if (switches != null && ((switches[326] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2616).isSupported) {
            return;
        }
        // The loading indicator is shown first. loadLocalMusicLists then synchronously replaces it
        // with either the empty state or no state.
        emptyStateView.showLoading();
        loadLocalMusicLists();
    }

    @Override
    public void onLoadStart() {
    }

    private void loadLocalMusicLists() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[320] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2568).isSupported) {
            return;
        }
        // Only lists whose name passes StringUtils.isNotEmpty are kept, in the order getPathLists
        // returns them. For example, three scanned lists where one name is rejected give two rows.
        List<MusicList> temp = new ArrayList<>();
        for (MusicList musicList : LocalMusicScanUtils.getInstance().getPathLists()) {
            if (StringUtils.isNotEmpty(musicList.getName())) {
                temp.add(musicList);
            }
        }
        // The adapter always receives the filtered list, even an empty one, so old rows are
        // replaced before the state view changes.
        adapter.setMusicLists(temp);
        // A count of zero shows the empty state; any row hides the state view.
        if (temp.size() <= 0) {
            emptyStateView.showEmpty();
        } else {
            emptyStateView.hideState();
        }
    }

    @Override
    public void onInitComplete() {

    }

    @Override
    public void onListsLoaded() {

    }

    @Override
    public void onListChanged(String msg, List<Music> add, List<Music> del) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[324] >> 5) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{msg, add, del}, this, 2598).isSupported) {
            return;
        }
        // A reload happens only when both add and del are null. Changes that carry track lists for
        // addition or deletion cause no reload here.
        if (add == null && del == null) {
            loadLocalMusicLists();
        }
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[326] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(playing, this, 2609).isSupported) {
            return;
        }
        super.onPlayingChanged(playing);
        // After the base class handles the change, every bound row is refreshed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListRenamed(String oldName, String newName) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[324] >> 3) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{oldName, newName}, this, 2596).isSupported) {
            return;
        }
        loadLocalMusicLists();
    }

    @Override
    public void onListInserted(String tips) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[325] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(tips, this, 2603).isSupported) {
            return;
        }
        loadLocalMusicLists();
    }

    @Override
    public void onDestroyView() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[322] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2581).isSupported) {
            return;
        }
        super.onDestroyView();

        // Removes exactly the two listeners added in onViewCreated. The same dataChangedListener
        // instance must be passed, or the removal would not match the registration.
        MessageDispatcher.getInstance().removeListener(MessageType.LIST_CHANGED, this);
        MessageDispatcher.getInstance().removeListener(Slots.DATA_CHANGED, dataChangedListener);
    }

    /**
     * Kept in a final field so the identical instance can be both registered and later removed.
     */
    private final OnDataChangedListener dataChangedListener = new OnDataChangedListener() {
        @Override
        public void onDataChanged() {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[315] >> 2) & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 2523).isSupported) {
                return;
            }
            loadLocalMusicLists();
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[319] >> 3) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2556).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        MessageDispatcher.getInstance().addTypedListener(MessageType.LIST_CHANGED, this);
        MessageDispatcher.getInstance().addTypedListener(Slots.DATA_CHANGED, dataChangedListener);

        recyclerView = view.findViewById(R.id.rv_content);
        emptyStateView = new StateView(view, this);

        // A span count of 1 in vertical orientation makes the grid act as a one-column list.
        KwGridLayoutManager manager = new KwGridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        onRecyclerViewReady(recyclerView);

        adapter = new LocalPathAdapter(getContext());
        // getDimension returns a float, which the int cast truncates to whole pixels.
        TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));
        recyclerView.addItemDecoration(topSpacingDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && ((switches[313] >> 7) & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 2512).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // pageListener may be null, in which case scroll state changes are simply not
                // forwarded.
                if (pageListener != null) {
                    pageListener.onPageChanged(newState);
                }
            }
        });
        // The first load must come after the adapter is created and attached, because
        // loadLocalMusicLists writes into it.
        loadLocalMusicLists();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, int i) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && ((switches[315] >> 4) & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{baseRecyclerAdapter, i}, this, 2525).isSupported) {
                    return;
                }
                // The cast holds because the only adapter attached here is the LocalPathAdapter
                // created above.
                MusicList musicList = ((LocalPathAdapter) baseRecyclerAdapter).getItem(i);

                // pageName serves as both navigation labels and as the child segment of the source
                // type path built next.
                pageName = SourceType.makeNoEmptyStr(musicList.getDisplayName());

                // The resulting path is this fragment's source type as root with the tapped list's
                // page name appended.
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType())
                        .appendChild(pageName);

                // Disk folders other than the default local list open the path list
                if (musicList.getType() == ListType.LIST_LOCAL_DISK && !musicList.getDisplayName().equals("本地音乐")) {
                    // The path list receives the list's author value plus the page name twice and
                    // the source type.
                    MainFragmentDirections.ActionMainFragmentToPathListFragment fragment = MainFragmentDirections.actionMainFragmentToPathListFragment(18, musicList.getAuthor(),
                            pageName, pageName, sourceType);
                    NavControllerUtils.navigate2(LocalMusicListFragment2.this, fragment);
                } else {
                    // The music list receives the tapped adapter position i, so the position must
                    // match the row order set by loadLocalMusicLists.
                    MainFragmentDirections.ActionLocalHomeFragmentToMusicListFragment fragment = MainFragmentDirections.actionLocalHomeFragmentToMusicListFragment(18, i,
                            pageName, pageName, sourceType);
                    NavControllerUtils.navigate2(LocalMusicListFragment2.this, fragment);
                }
            }
        });

        // Passes SkinManager's deep mode flag through onPlayingChanged, which runs the base
        // handler and a full adapter refresh once setup is done.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
    }

    @Override
    public void onInsertOverflow(String tips) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[323] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(tips, this, 2589).isSupported) {
            return;
        }
        // An overflowing insert still triggers a full reload of the folder lists.
        loadLocalMusicLists();
    }

    @Override
    public void onListDeleted(String tips) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[324] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(tips, this, 2594).isSupported) {
            return;
        }
        loadLocalMusicLists();
    }

    @Override
    public void onPageShown() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[322] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2577).isSupported) {
            return;
        }
        super.onPageShown();
        // Reloads on every show, so folder changes made while the page was hidden appear without a
        // separate event.
        loadLocalMusicLists();
    }
}
