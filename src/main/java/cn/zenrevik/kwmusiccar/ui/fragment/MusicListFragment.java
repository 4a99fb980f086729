/*
 * Shows the songs of an artist, album, billboard or song list passed in the fragment arguments,
 * loads them page by page through a presenter, and starts playback from a tapped row. onCreate
 * reads the preferences and item, then picks a presenter subclass by the item's runtime type.
 * onViewCreated builds the views and the RecyclerView. restoreViewState registers
 * MessageDispatcher listeners, attaches the presenter and asks for the first page. The presenter
 * reports back through onMusicListLoaded or onRequestFailed, which reset the hasMore and
 * loadingMore flags shared with the scroll listener. Most methods first test a bit of
 * SwordSwitches.switches1 and, when it is set and SwordProxy reports the call as supported, return
 * without running their body.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.FiveOneAlbumInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.PayVipCountBar;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.MusicResultAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.bean.MusicListPreferences;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.PlayerEventAdapter;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.BaseMusicListPresenter;
import cn.zenrevik.service.PlayDelegate;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.download.model.DownloadItem;
import app.listener.NoOpMusicListListener;
import app.listener.NoOpPlaybackListener;
import app.xpm.XpmManager;
import callbacks.MusicListCallback;
import app.spacing.TopSpacingDecoration;
import observer.DownloadObserver;
import observer.PlayEventListener;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Serves as the retry target of its StateView and as the view the presenter reports to through
 * MusicListCallback.
 */
public class MusicListFragment extends LazyLoadFragment implements StateView.OnStateRetryListener, MusicListCallback {

	/**
	 * ARGS_KEY holds a parcelable MusicListPreferences and INFO_KEY a serializable BaseQukuItem;
	 * onCreate reads both.
	 */
	public static final String ARGS_KEY = "KEY_ARGS";
	public static final String INFO_KEY = "keyInfo";

	/**
	 * Falls back to a default MusicListPreferences in onCreate when the arguments carry none, so
	 * later code uses it without null checks.
	 */
	private MusicListPreferences preferences;
	private BaseMusicListPresenter presenter;

	private StateView loadStateHelper;
	private TextView playAllText;
	/**
	 * True when the arguments set "key_autoS_play" or preferences.isShowLyric() holds; the first
	 * page load clears it after starting playback at initialIndex, so later pages never trigger
	 * autoplay again.
	 */
	private boolean autoPlay;
	private int initialIndex;
	private LinearLayout playView;
	private TextView operationIcon;
	private TextView operationText;
	private View batchView;
	private MusicResultAdapter adapter;
	private PayVipCountBar searchBar;
	// 是否正在加载数据
	private boolean loadingMore;
	// 是否还有更多数据可加载
	private boolean hasMore = true;

	/**
	 * The layout is chosen once, at construction, from the screen orientation reported by
	 * DeviceUtil.
	 */
	public MusicListFragment() {
		if (DeviceUtil.isVerticalScreen()){
			setLayoutRes(R.layout.fragment_base_music_list_ver);
		}else {
			setLayoutRes(R.layout.fragment_base_music_list);
		}
	}

	/**
	 * Stays -1 until onCreate reads the item's id; it is passed to the page log in
	 * onMusicListLoaded.
	 */
	private long itemId = -1;

	/**
	 * Each playback event redraws every row; the adapter null checks are needed because the
	 * adapter exists only after initRecyclerView has run.
	 */
	private PlayEventListener playListener = new NoOpPlaybackListener() {
		@Override
		public void onMusicChanged(Music music) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[270] >> 5 & 1) > 0
					&& SwordProxy.proxyOneArg(music, this, 2166).isSupported) {
				return;
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onMusicUpdated(Music music) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[269] >> 5 & 1) > 0
					&& SwordProxy.proxyOneArg(music, this, 2158).isSupported) {
				return;
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPlayListChanged() {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[271] >> 3 & 1) > 0
					&& SwordProxy.proxyOneArg(null, this, 2172).isSupported) {
				return;
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPlayStateChanged() {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[271] >> 7 & 1) > 0
					&& SwordProxy.proxyOneArg(null, this, 2176).isSupported) {
				return;
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPlayError(PlayDelegate.ErrorCode errCode) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[272] >> 3 & 1) > 0
					&& SwordProxy.proxyOneArg(errCode, this, 2180).isSupported) {
				return;
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};
	private int validCount;

	/**
	 * When preferences.isShowYear() holds, any playlist change reloads from the first page;
	 * otherwise rows are redrawn only when what equals the literal compared below.
	 */
	private NoOpMusicListListener playlistListener = new NoOpMusicListListener() {
		@Override
		public void onPlaylistChanged(String what, List<Music> inserted, List<Music> deleted) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[271] >> 0 & 1) > 0
					&& SwordProxy.proxyMoreArgs(new Object[]{what, inserted, deleted}, this, 2169).isSupported) {
				return;
			}
			if (preferences.isShowYear()) {
				requestData(true);
				return;
			}
			if (what.equals("我喜欢听")) {
				adapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Logs every download state change but redraws rows only when an item reaches
	 * DownloadState.Finished.
	 */
	private DownloadObserver downloadListener = new PlayerEventAdapter() {
		@Override
		public void onStateChanged(DownloadItem item) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[272] >> 2 & 1) > 0
					&& SwordProxy.proxyOneArg(item, this, 2179).isSupported) {
				return;
			}
			Log.e("IDownloadMgrObserver", item.music.name + " " + item.state);
			if (item.state == DownloadState.Finished) {
				adapter.notifyDataSetChanged();
			}

		}
	};

	/**
	 * Sets up a one-column grid, calls the onRecyclerViewReady hook before the adapter is
	 * attached, then wires the paging scroll listener and row clicks.
	 */
	private void initRecyclerView(View view) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[287] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 2304).isSupported) {
			return;
		}
		RecyclerView recyclerView = view.findViewById(R.id.recycle_view);

		GridLayoutManager mLayoutManager = new KwGridLayoutManager(this.getContext(), 1, LinearLayoutManager.VERTICAL, false);
		TopSpacingDecoration divider = new TopSpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));


		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.addItemDecoration(divider);

		onRecyclerViewReady(recyclerView);

		adapter = new MusicResultAdapter(this);
		adapter.setPreferences(preferences);
		recyclerView.setAdapter(adapter);
		// Drives paging: when scrolling stops or changes state with the last row visible, the next
		// page is requested.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				byte[] switches11 = SwordSwitches.switches1;
				if (switches11 != null && (switches11[269] >> 2 & 1) > 0
						&& SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 2155).isSupported) {
					return;
				}
				super.onScrollStateChanged(recyclerView, newState);

				if (preferences.isShowIndex()) {
					// The scroll state is reported to XpmManager only when
					// preferences.isShowIndex() holds.
					XpmManager.INSTANCE.reportSimple(2, MusicListFragment.this.presenter.getMusicListType(), newState);
				}

				// Once onMusicListLoaded finds the presenter holding the full total, scrolling no
				// longer requests pages.
				if (!hasMore) {
					return;
				}
				GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
				//findLastVisibleItemPosition()获取可见内容的底部的元素的position
				int lastPosition = layoutManager.findLastVisibleItemPosition();
				int itemCount = layoutManager.getItemCount();
				//判断是否到达最底部
				if (lastPosition == itemCount - 1) {
					if (!loadingMore && itemCount > 0) {
						// Setting loadingMore blocks repeat requests from further scroll events
						// until onMusicListLoaded or onRequestFailed clears it.
						loadingMore = true;
						// The loading row is added on a later frame through post, while the
						// request starts at once; both callbacks remove that row again.
						recyclerView.post(() -> {
							loadMore();
						});
						requestData(false);
					}
				}
			}

			private void loadMore() {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[271] >> 6 & 1) > 0
						&& SwordProxy.proxyOneArg(null, this, 2175).isSupported) {
					return;
				}
				adapter.addLoadingItem();
			}
		});
		// Tapping a row replaces the play queue with the whole list and starts at that row.
		adapter.setOnItemClickListener((adapter, position) -> onTabSelected(position));
	}

	/**
	 * The StateView shows loading first, and onPlayingChanged runs only after initRecyclerView so
	 * the new adapter receives the theme.
	 */
	private void initViews(View view) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[284] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 2274).isSupported) {
			return;
		}
		loadStateHelper = new StateView(view, preferences.isShowTitle(), MusicListFragment.this);
		loadStateHelper.showLoading();

		// listId must be set through setListId before the view is created, or no PayVipCountBar
		// exists and updateSearchCount does nothing.
		if (StringUtils.isNotEmpty(listId)) {
			searchBar = new PayVipCountBar(view, listId);
		}

		RelativeLayout listLayout = view.findViewById(R.id.root_search_music);
		if (preferences.getMarginLeft() != 0) {
			// The cast assumes listLayout sits inside a FrameLayout; the margin is applied only
			// for a nonzero preference.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listLayout.getLayoutParams();
			params.leftMargin = preferences.getMarginLeft();
		}
		listLayout.setFitsSystemWindows(false);
		playAllText = view.findViewById(R.id.text_play_all);
		View playAllLayout = view.findViewById(R.id.layout_play_all);
		playView = view.findViewById(R.id.ll_play);
		playView.setOnClickListener(this::onPlayClick);

		ImageView playAllBtn = view.findViewById(R.id.img_play_all);
		playAllBtn.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.playall));

		operationIcon = view.findViewById(R.id.iv_operation);
		operationText = view.findViewById(R.id.text_operation);
		batchView = view.findViewById(R.id.ll_batch);
		batchView.setOnClickListener(MusicListFragment::onBatchClick);
		// Play-all is shown only when preferences.isEnableSort() holds, and the batch button only
		// when preferences.isShowSize() holds.
		playAllLayout.setVisibility(preferences.isEnableSort() ? View.VISIBLE : View.GONE);
		batchView.setVisibility(preferences.isShowSize() ? View.VISIBLE : View.GONE);

		initRecyclerView(view);
		onPlayingChanged(SkinManager.getInstance().isDeepMode());

		if (getArguments() != null) {
			autoPlay = getArguments().getBoolean("key_autoS_play");
		}

		autoPlay = (autoPlay || preferences.isShowLyric());
		// The autoplay start row comes from preferences.getSortOrder(); onTabSelected ignores it
		// when it is past the end of the first page.
		initialIndex = preferences.getSortOrder();

	}

	/**
	 * Plays the whole list from its first song.
	 */
	private void onPlayClick(View view) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[297] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 2384).isSupported) {
			return;
		}
		onTabSelected(0);
	}

	private static void onBatchClick(View view) {
	}

	/**
	 * Passes true for a first-page load (initial request, retry, playlist change) and false from
	 * the scroll listener for the next page.
	 */
	private void requestData(boolean isRefresh) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[291] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(isRefresh, this, 2334).isSupported) {
			return;
		}
		presenter.refresh(isRefresh);
	}

	/**
	 * Hands the presenter's current list to the adapter, so the rows always mirror what the
	 * presenter holds after each load.
	 */
	private void updateAdapterData() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[296] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2370).isSupported) {
			return;
		}
		if (adapter == null)
			return;
		adapter.setMusics(presenter.getMusicList());
	}

	/**
	 * A positive count updates the bar and zero hides it; with no listId there is no bar and
	 * nothing happens.
	 */
	private void updateSearchCount(int count) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[297] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 2377).isSupported) {
			return;
		}
		if (searchBar != null && count > 0) {
			searchBar.updateCount(count);
		} else if (searchBar != null) {
			searchBar.hide();
		}
	}

	@Override
	public void onTabSelected(int position) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[288] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(position, this, 2307).isSupported) {
			return;
		}
		List<Music> musics = presenter.getMusicList();
		if (musics.size() > position) {
			if (preferences.isShowArtist() && !showVipDialog(true, R.string.dialog_vip_open_listen_quality_tips, preferences.isShowTitle(), "vipcontent_vipsong_play"))
				return;
			KwPlayController.getInstance().replaceAndPlayTouch(musics, position);
			// Records where the play queue came from only after playback has been started.
			presenter.savePrePlayListFrom();
		}
	}

	@Override
	public void onRetry() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[296] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2372).isSupported) {
			return;
		}
		loadStateHelper.showLoading();
		startPageLog();
		requestData(true);
	}

	@Override
	public void onPlayingChanged(boolean isPlaying) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[289] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(isPlaying, this, 2320).isSupported) {
			return;
		}
		final boolean deepTheme = preferences.isShowTitle() || isPlaying;
		super.onPlayingChanged(deepTheme);

		if (deepTheme) {
			ViewUtils.setTextColors(
					SkinManager.getInstance().getColor(R.color.deep_text_c1),
					playAllText,
					operationIcon,
					operationText);
		} else {
			ViewUtils.setTextColors(
					SkinManager.getInstance().getColor(R.color.shallow_text_c1),
					playAllText,
					operationIcon,
					operationText);
		}

		if (loadStateHelper != null) {
			loadStateHelper.refreshTextColor();
		}

		if (adapter != null) {
			adapter.setDeepTheme(deepTheme);
			adapter.notifyDataSetChanged();
		}

		if (searchBar != null) {
			searchBar.applyTheme(deepTheme);
		}
	}

	@Override
	public void restoreViewState(@Nullable Bundle savedInstanceState) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[292] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2339).isSupported) {
			return;
		}
		super.restoreViewState(savedInstanceState);
		MessageDispatcher.getInstance().addTypedListener(MessageType.PLAYBACK, playListener);
		MessageDispatcher.getInstance().addTypedListener(MessageType.DOWNLOAD, downloadListener);
		MessageDispatcher.getInstance().addTypedListener(MessageType.MUSIC_LIST, playlistListener);
		presenter.attachView(this);
		presenter.requestPayBarInfo(listId);
		requestData(true);
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onMusicListLoaded(KwList<Music> musics) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[294] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(musics, this, 2356).isSupported) {
			return;
		}
		Log.e("kuwolog", "测试弱网：onSuccess");
		loadStateHelper.hideState();
		int totalCount = musics.getCount();
		int curSize = presenter.getMusicList().size();
		// Paging stops once the presenter holds as many songs as the server's total count. For
		// example, with a total of 60, pages of 30 stop after the second page. A load that leaves
		// songs still to fetch, such as a refresh from the first page, sets hasMore back to true.
		hasMore = totalCount != curSize;
		loadingMore = false;
		if (adapter != null) {
			adapter.removeLoadingItem();
		}

		if (presenter.getPageIndex() == 0 && autoPlay) {
			autoPlay = false;
			onTabSelected(initialIndex);
		}
		List<Music> items = musics.getItems();
		if (items!=null){
			if (presenter.getPageIndex() == 0) {
				validCount = 0;
			}
			for (int i=0;i<items.size();i++){
				Music music=items.get(i);
				if (music.isPlayFree()){
					continue;
				}
				if (music.isLimitFree()){
					continue;
				}
				if (music.isCopyrightLimited()){
					continue;
				}
				validCount++;
			}
			updateSearchCount(validCount);
		}

		// The song-list page log is sent only when preferences.isShowDuration() holds.
		if (preferences.isShowDuration()) {
			sendPageLogWithResource("SONGLIST_DETAIL", itemId);
		}

		updateAdapterData(); //刷新数据
	}

	@Override
	public String getTabName() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1892] >> 0 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15137);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "MusicList";
	}

	@Override
	public void onRequestFailed(int errCode) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[293] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(errCode, this, 2349).isSupported) {
			return;
		}
		Log.e("kuwolog", "测试弱网：fail");
		if (presenter.getPageIndex() == 0) {
			if (errCode == 2) {
				loadStateHelper.showNetworkError();
			} else if (errCode == 3) {
				loadStateHelper.showEmpty();
			} else {
				loadStateHelper.showServerError();
			}
		} else {
			// For a later page, the flag is cleared and the presenter's page is rolled back so the
			// next scroll to the bottom asks for the same page again; only errCode 2 shows a
			// toast.
			loadingMore = false;
			presenter.rollBackPage();
			if (adapter != null) {
				adapter.removeLoadingItem();
			}

			if (2 == errCode) {
				ToastUtil.postToast("网络异常");
			}
		}
	}

	/**
	 * Used both for the PayVipCountBar in initViews and for presenter.requestPayBarInfo in
	 * restoreViewState.
	 */
	private String listId;

	public void setListId(String listId) {
		this.listId = listId;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[281] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2250).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			preferences = (MusicListPreferences) getArguments().getParcelable(ARGS_KEY);
			BaseQukuItem itemInfo = (BaseQukuItem) getArguments().getSerializable(INFO_KEY);
			itemId = itemInfo.getId();

			if (itemInfo instanceof ArtistInfo) {
				presenter = new BaseMusicListPresenter.ArtistMusicPresenter((ArtistInfo) itemInfo);
			} else if (itemInfo instanceof FiveOneAlbumInfo) {
				presenter = new BaseMusicListPresenter.AlbumMusicPresenter((AlbumInfo) itemInfo);
			} else if (itemInfo instanceof AlbumInfo) {
				presenter = new BaseMusicListPresenter.AlbumPagedPresenter((AlbumInfo) itemInfo);
			} else if (itemInfo instanceof BillboardInfo) {
				presenter = new BaseMusicListPresenter.BillboardMusicPresenter((BillboardInfo) itemInfo);
			} else if (itemInfo instanceof SongListInfo) {
				// Song lists use the filtering presenter when preferences.isShowAlbum() holds and
				// the plain one otherwise.
				if (preferences.isShowAlbum()) {
					presenter = new BaseMusicListPresenter.SongListFilterPresenter((SongListInfo) itemInfo);
				} else {
					presenter = new BaseMusicListPresenter.SongListMusicPresenter((SongListInfo) itemInfo);
				}
			}
		}
		if (preferences == null) {
			preferences = new MusicListPreferences();
		}
		// Runs after the branches above, so it depends on one of them having assigned the
		// presenter.
		presenter.setSourceType(getSourceType());
	}

	@Override
	public void onDestroy() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[283] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2270).isSupported) {
			return;
		}
		super.onDestroy();
		MessageDispatcher.getInstance().removeListener(MessageType.PLAYBACK, playListener);
		MessageDispatcher.getInstance().removeListener(MessageType.DOWNLOAD, downloadListener);
		MessageDispatcher.getInstance().removeListener(MessageType.MUSIC_LIST, playlistListener);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[283] >> 1 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2266).isSupported) {
			return;
		}
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
}
