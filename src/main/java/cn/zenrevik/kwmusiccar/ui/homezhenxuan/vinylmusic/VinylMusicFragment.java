/*
 * Shows one vinyl album: a header with name, date, cover and description, a list of its tracks,
 * and play-all and collect actions. onCreate reads the album from the navigation arguments, passes
 * it to the presenter and registers play, download and collect-change listeners on
 * MessageDispatcher, which onDestroy removes. onViewCreated wires the views and starts the cover
 * load, and restoreViewState builds the StateView and asks the presenter for the detail. The
 * presenter answers through the view callbacks: onRequestStart shows loading, showAlbumDetail
 * fills the list, onRequestFailed picks an error state and setCollected redraws the collect
 * control. Portrait adds a collapsing app bar, a blurred header and an image collect icon, while
 * landscape uses the title bar and text icons.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vinylmusic;

import app.listener.NoOpPlaybackListener;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.model.DownloadItem;
import app.base2.MessageDispatcher;
import app.base2.MessageType;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumDetailInfo;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.base.bean.vinylquku.VinylMusicInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.imageloader.glide.KwTarget;
import cn.zenrevik.base.imageloader.glide.KwTransition;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.uilib.ScrollExpandTextView;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment2;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.ItemDecorations;
import cn.zenrevik.kwmusiccar.ui.LayoutManagers;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.view.AppBarStateListener;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.PlayerEventAdapter;
import cn.zenrevik.mod.Vinyl.VinylCollectManager;
import cn.zenrevik.mod.Vinyl.VinylRefreshListener;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.statistics.SourceType;

import callbacks.BaseCallback;

import glide.CircleTransform;
import glide.GlideUtils;

import com.enrique.stackblur.NativeBlurProcess;
import com.google.android.material.appbar.AppBarLayout;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.List;

import observer.DownloadObserver;
import observer.PlayEventListener;

/**
 * Fields are looked up in onViewCreated; appBarLayout, titleView and headerBackground are set only
 * in portrait and stay null in landscape, so code that touches them must check the orientation or
 * null first.
 */
public class VinylMusicFragment extends BaseMvpFragment2<VinylAlbumDetailView, VinylMusicPresenter> implements VinylAlbumDetailView, BaseCallback {
    private RecyclerView recyclerView;
    private VinylMusicAdapter adapter;
    private VinylAlbumInfo albumInfo;
    private NavController navController;
    private StateView stateView;
    private ScrollExpandTextView describeView;
    private View playAllView, collectView;
    private IconFontTextView likeIcon;
    private TextView collectText;
    private CommonScrollBar scrollBar;
    private CommonRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private View titleView;
    private ImageView headerBackground;
    private RelativeLayout topLayout;
    private View collectIcon;
    private TextView nameText, artistText, backIcon;

    /**
     * Held in a field so the same instance that onCreate adds is the one onDestroy removes; each
     * collect change re-queries the collected state of this album.
     */
    private VinylRefreshListener vinylRefreshListener = () -> onVinylChanged();

    /**
     * The layout is fixed here from DeviceUtil.isVertical(), and every later isVertical() branch
     * in this class assumes the matching layout was inflated, for example the ImageView cast in
     * setCollected.
     */
    public VinylMusicFragment() {
        if (DeviceUtil.isVertical()) {
            setLayoutRes(R.layout.fragment_vinylmusic_vertical);
        } else {
            setLayoutRes(R.layout.fragment_vinylmusic);
        }
    }

    /**
     * Blurs the cover with radius 30 into the portrait header image; it is only called when
     * headerBackground has been found, in portrait.
     */
    private void setBlurredBackground(Bitmap bitmap) {
        Bitmap um = NativeBlurProcess.blur(bitmap, 30);
        if (um == null) {
            // fall back to the Java blur when the native one gives nothing
            um = new com.enrique.stackblur.a_2().b(bitmap, 30.0f);
        }
        ViewUtils.setImageBitmaps(um, headerBackground);
    }

    /**
     * Returns quietly until onCreate has set albumInfo; otherwise the collected state for the
     * album id comes back asynchronously and goes through onLoadResult to setCollected.
     */
    private void loadAlbumMusic() {
        if (albumInfo == null) {
            return;
        }
        VinylCollectManager.getInstance().checkCollected(albumInfo.getId(), result -> {
            onLoadResult(result);
        });
    }

    /**
     * The page name is the same source path built from getSourceType() that showAlbumDetail writes
     * into psrc and that playMusicAt uses for its log key.
     */
    private void initAdapter() {
        adapter = new VinylMusicAdapter();
        adapter.setPageName(SourceType.makeSourceTypeWithRoot(getSourceType()).generatePath());
        adapter.setOnItemClickListener((holder, position) -> playMusicAt(holder, position));
    }

    /**
     * Returns true while no list is loaded, so callers carry on; with a list, a free track passes
     * at once and a VIP track passes only when showVipDialog returns true.
     */
    private boolean canPlayAt(int position) {
        if (adapter == null || adapter.getMusicList() == null || adapter.getMusicList().size() == 0) {
            return true;
        }
        Music music = adapter.getMusicList().get(position);
        return music.isPlayFree() || super.showVipDialog(true, R.string.dialog_vip_vinyl_music_tips, true, "vipcontent_vinylsection_play");
    }

    /**
     * The order matters: check VIP, replace the queue with the whole list and start at position,
     * then redraw so the playing marker moves. The log step returns early on a null list or
     * out-of-range position, and otherwise logs the root path with the track name appended as a
     * child, with the value PLAY.
     */
    private void playMusicAt(BaseRecyclerAdapter holder, int position) {
        if (!canPlayAt(position)) {
            return;
        }
        List<Music> music = adapter.getMusicList();
        KwPlayController.getInstance().replaceAndPlayTouch(music, position);
        adapter.notifyDataSetChanged();
        // click log report
        if (music == null || position < 0 || position >= music.size()) {
            return;
        }
        Music m = music.get(position);
        if (m != null && !TextUtils.isEmpty(m.name)) {
            LogReporter.logKeyValue(SourceType.makeSourceTypeWithRoot(getSourceType())
                    .appendChild(m.name).generatePath(), "PLAY");
        }
    }

    private void onVinylChanged() {
        loadAlbumMusic();
    }

    private void refreshData() {
        presenter.loadDetail();
    }

    private void onBackClick(View view) {
        navController.popBackStack();
    }

    /**
     * Play all is the same replace-and-play starting at index 0, so the VIP check is made against
     * the first track.
     */
    private void onPlayAllClick(View view) {
        if (!canPlayAt(0)) {
            return;
        }
        KwPlayController.getInstance().replaceAndPlayTouch(adapter.getMusicList(), 0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Users who are not VIP get the login dialog and nothing else changes. Otherwise both collect
     * views are disabled and dimmed to white at alpha 15, so a second tap can't send another
     * request, until the presenter's answer reaches setCollected, which enables them again.
     */
    private void onCollectClick(View view) {
        if (!UserInfoManager.isVip()) {
            DialogUtils.showLoginDialog(getActivity(),
                    getResources().getString(R.string.login_tip_dialog1));
            return;
        }
        ViewUtils.setEnabledAll(false, collectView, collectIcon);
        int color = getResources().getColor(R.color.kw_common_cl_white_alpha_15);
        ViewUtils.setTextColors(color, likeIcon, collectText);
        presenter.collectAlbum();
    }

    /**
     * Opens the full description in a one-button dialog titled with the album name, with a close
     * button and no action.
     */
    private void onDescribeClick(View view) {
        DialogUtils.showThemedOneButtonDialog(getContext(), true,
                albumInfo.getAlbumName(), describeView.getText(),
                getString(R.string.dialog_close), null);
    }

    /**
     * Any other value draws the uncollected state.
     */
    private void onLoadResult(int result) {
        // only result 3 marks the album as collected
        setCollected(result == 3);
    }

    /**
     * Cross-fades the header block and the collapsed title as the app bar moves. With fraction f,
     * topLayout gets alpha 1 − f and the title gets f, so f = 0.25 gives 0.75 and 0.25. The null
     * checks cover views that landscape never sets.
     */
    private class AppBarOffsetListener extends AppBarStateListener {
        @Override
        public void onStateChanged(int state, int offset, float fraction) {
            if (topLayout != null) {
                topLayout.setAlpha(1.0f - fraction);
            }
            if (titleView != null) {
                titleView.setAlpha(fraction);
            }
        }
    }

    /**
     * Plays the given index from the current list without the VIP check and without redrawing the
     * list; a null list or an out-of-range position does nothing.
     */
    @Override
    public void playAtPosition(int position) {
        if (adapter != null) {
            List<Music> music = adapter.getMusicList();
            if (music != null && position >= 0 && position < music.size()) {
                KwPlayController.getInstance().replaceAndPlayTouch(music, position);
            }
        }
    }


    @Override
    public void onPlayingChanged(boolean isPlaying) {
        // The page keeps the deep colour set: its top bar too, when the look changes.
        super.onPlayingChanged(true);
    }

    /**
     * The parent always receives true, and z is only passed on to the description highlight.
     * Colours and drawables are read from SkinManager on each call. onViewCreated calls this last,
     * because it needs backIcon, the text views and describeView to be found already.
     */
    @Override
    public void onSkinChanged(boolean z) {
        super.onSkinChanged(true);
        int color = SkinManager.getInstance().getColor(R.color.deep_text);
        ViewUtils.setTextColors(color, backIcon, nameText, artistText);
        if (!DeviceUtil.isVertical()) {
            Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.shape_bg_top_right_deep);
            ViewUtils.setBackgroundDrawables(drawable, topLayout);
        }
        int color3 = SkinManager.getInstance().getColor(R.color.deep_text_c2);
        ViewUtils.setTextColors(color3);
        describeView.setHighlighted(z);
    }

    /**
     * Enables again what onCollectClick disabled. Portrait swaps the collect image, which needs
     * iv_collect to be an ImageView in the portrait layout; landscape changes the icon glyph, its
     * colour and the label text.
     */
    @Override
    public void setCollected(boolean collected) {
        ViewUtils.setEnabledAll(true, collectView, collectIcon);
        if (DeviceUtil.isVertical()) {
            ImageView iv = (ImageView) collectIcon;
            Drawable drawable = SkinManager.getInstance().getDrawable(collected ? R.drawable.list_collect_deep : R.drawable.list_uncollect_deep);
            iv.setImageDrawable(drawable);
        } else {
            likeIcon.setTextColor(getResources().getColor(collected
                    ? R.color.unfavorite
                    : R.color.deep_text_c1));
            collectText.setTextColor(getResources().getColor(R.color.deep_text_c1));
            likeIcon.setText(getResources().getString(collected
                    ? R.string.unfavorite
                    : R.string.favorite));
            collectText.setText(getResources().getString(collected
                    ? R.string.uncollect
                    : R.string.mine_collect));
        }

    }

    /**
     * stateView exists only after restoreViewState, hence the null check.
     */
    @Override
    public void onRequestStart() {
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    /**
     * The StateView retry action reloads the detail. attachView comes before loadDetail so that
     * the presenter's callbacks reach this fragment.
     */
    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        super.restoreViewState(savedInstanceState);
        View view = getRootView();
        if (view != null) {
            stateView = new StateView(view, true, () -> refreshData());
        }

        presenter.attachView(this);
        presenter.loadDetail();
        presenter.uncollectAlbum();
    }



    /**
     * List rows are separated by a linear divider; the isPersistent flag is passed through
     * unchanged.
     */
    @Override
    public RecyclerView.ItemDecoration createItemDecoration(boolean isPersistent) {
        return ItemDecorations.createLinearDivider(isPersistent);
    }

    /**
     * A grid manager with a single column, so the track list lays out as plain rows.
     */
    @Override
    @NonNull
    public GridLayoutManager createLayoutManager(boolean isPersistent) {
        return LayoutManagers.createSingleColumnManager(getActivity(), isPersistent);
    }


    /**
     * getArguments() is taken to be non-null, and albumInfo must be set here because onViewCreated
     * reads the album name and date straight from it. The listeners live from onCreate to
     * onDestroy, which is longer than the view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("ConstantConditions")
        Bundle bundle = getArguments();
        albumInfo = VinylMusicFragmentArgs.fromBundle(bundle).getVinylItem();
        presenter.setAlbumInfo(albumInfo);
        navController = NavHostFragment.findNavController(this);

        MessageDispatcher.getInstance().addTypedListener(MessageType.PLAY_EVENT, playEventListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.DOWNLOAD_EVENT, downloadObserver);
        MessageDispatcher.getInstance().addTypedListener(VinylCollectManager.token, vinylRefreshListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().removeListener(MessageType.PLAY_EVENT, playEventListener);
        MessageDispatcher.getInstance().removeListener(MessageType.DOWNLOAD_EVENT, downloadObserver);
        MessageDispatcher.getInstance().removeListener(VinylCollectManager.token, vinylRefreshListener);
    }

    /**
     * The refresh layout is released together with the view; it is null if the layout has no
     * refreshLayout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshLayout != null) {
            refreshLayout.release();
        }
    }

    /**
     * initAdapter must run before setAdapter, and onSkinChanged(true) at the end needs every view
     * above to be found already.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backIcon = view.findViewById(R.id.tv_icon_back);
        backIcon.setOnClickListener(this::onBackClick);
        recyclerView = super.initRecyclerView(view, R.id.rv_content);
        initAdapter();
        recyclerView.setAdapter(adapter);
        if (!DeviceUtil.isVertical()) {
            initTitleBar(view);
            getTitleBar().setTitle(getPageName());
        }
        topLayout = view.findViewById(R.id.rl);
        playAllView = view.findViewById(R.id.ll_play);
        collectView = view.findViewById(R.id.ll_collect);
        likeIcon = view.findViewById(R.id.iv_like);
        collectIcon = view.findViewById(R.id.iv_collect);
        collectText = view.findViewById(R.id.tv_collect);
        playAllView.setOnClickListener(this::onPlayAllClick);
        ViewUtils.setOnClickListeners(this::onCollectClick, collectView, collectIcon);
        scrollBar = view.findViewById(R.id.scrollBar);

        ImageView albumPic = view.findViewById(R.id.album_pic);
        describeView = view.findViewById(R.id.album_describe);
        describeView.setExpandClickListener(this::onDescribeClick);
        nameText = view.findViewById(R.id.text_name);
        ViewUtils.setTexts(albumInfo.getAlbumName(), nameText);
        artistText = view.findViewById(R.id.tv_album_artist);
        ViewUtils.setTexts(albumInfo.getPublishDate(), artistText);
        // The cover URL is read from getArtistName().
        String url = albumInfo.getArtistName();
        final KwRequestOptions options = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading_circle)
                .setErrorRes(R.drawable.lyric_cover_loading_circle)
                .setDownsample(new com.bumptech.glide.load.resource.bitmap.i_2(), new CircleTransform(KwApp.getInstance()));
        // When the bitmap arrives it is loaded again through the circle-crop options into albumPic
        // and is also set on it directly; in portrait the same bitmap feeds the blurred header.
        GlideUtils.getRequestManager(this).loadUrl(url)
                .intoTarget(new KwTarget<BitmapDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull BitmapDrawable resource, @Nullable KwTransition transition) {
                        // requireContext() throws once the fragment is detached, and the throw is
                        // swallowed here.
                        try {
                            requireContext();
                        } catch (Throwable throwable) {
                            // loading goes on with the application context
                        }
                        GlideUtils.getContextRequestManager(KwApp.getInstance())
                                .loadBitmap(resource.getBitmap())
                                .applyOptions(options).intoView(albumPic);
                        ViewUtils.setImageBitmaps(resource.getBitmap(), albumPic);
                        if (DeviceUtil.isVertical()) {
                            setBlurredBackground(resource.getBitmap());
                        }
                    }
                });
        if (DeviceUtil.isVertical()) {// landscape differ from portrait here
            appBarLayout = view.findViewById(R.id.appbar);
            appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener());
            titleView = view.findViewById(R.id.text_title);
            ((TextView) titleView).setText(albumInfo.getAlbumName());
            // The deep header drawable is the default background until setBlurredBackground sets
            // the blurred cover on the same view.
            headerBackground = view.findViewById(R.id.iv_header_bg);
            headerBackground.setBackgroundResource(R.drawable.music_list_header_bg_deep);
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        if (refreshLayout != null && scrollBar != null) {
            refreshLayout.setScrollBar(scrollBar);
        }
        // The play-all icon is taken from the current skin.
        ImageView go_play = view.findViewById(R.id.img_play_all);
        Drawable d = SkinManager.getInstance().getDrawable(R.drawable.playall);
        go_play.setImageDrawable(d);
        onSkinChanged(true);
    }


    /**
     * The loading state is hidden first, so it also goes away when info is null.
     */
    @Override
    public void showAlbumDetail(VinylAlbumDetailInfo info) {
        if (stateView != null) {
            stateView.hideState();
        }
        if (info == null) {
            Log.e("onSuccess", "vinyl album data is null");
            return;
        }
        List<VinylMusicInfo> data = info.getMusics();
        if (data != null) {
            String sourcePath = SourceType.makeSourceTypeWithRoot(getSourceType()).generatePath();
            // Null entries and tracks whose toMusic() returns null are skipped; the rest get the
            // page source path in psrc and albumArtist.
            for (VinylMusicInfo vinylMusicInfo : data) {
                if (vinylMusicInfo == null) {
                    continue;
                }
                Music music = vinylMusicInfo.toMusic();
                if (music == null) {
                    continue;
                }
                music.psrc = sourcePath;
                music.albumArtist = sourcePath;
            }
        }
        adapter.addItems(data);
        if (info.getAlbum() != null) {
            String recommend = info.getAlbum().getTitle();
            Log.e("onSuccess", "recommend: " + recommend);
            // The description text is the album's recommend text, kept as its title.
            describeView.setText(recommend);
        }
        // The collect, play-all and description views become visible only after a detail response
        // with non-null info.
        ViewUtils.setVisibilities(View.VISIBLE, collectView, playAllView, describeView);
    }

    @Override
    public VinylMusicPresenter createPresenter() {
        if (presenter == null) {
            presenter = new VinylMusicPresenter();
        }
        return presenter;
    }

    /**
     * Every download state change is logged, but only Finished redraws the list, so the downloaded
     * marks refresh once per finished item.
     */
    private DownloadObserver downloadObserver = new PlayerEventAdapter() {
        @Override
        public void onStateChanged(DownloadItem downloadItem) {
            Log.e("IDownloadMgrObserver", downloadItem.music.name + " " + downloadItem.state);
            if (downloadItem.state == DownloadState.Finished) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * A track change, a play or a queue change each redraw the whole list so that the playing
     * highlight follows the player.
     */
    private PlayEventListener playEventListener = new NoOpPlaybackListener() {
        @Override
        public void onMusicChanged(Music music) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onMusicPlayed(Music music) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onQueueChanged() {
            adapter.notifyDataSetChanged();
        }
    };


    /**
     * Codes map to states as follows: 3 shows empty, 2 shows a network error, and every other
     * code, for example 1, shows a server error. Before restoreViewState there is no stateView,
     * and nothing is shown.
     */
    @Override
    public void onRequestFailed(int errorCode) {
        if (stateView == null) {
            return;
        }
        stateView.hideState();
        if (errorCode == 3) {
            stateView.showEmpty();
        } else if (errorCode == 2) {
            stateView.showNetworkError();
        } else {
            stateView.showServerError();
        }
    }
}
