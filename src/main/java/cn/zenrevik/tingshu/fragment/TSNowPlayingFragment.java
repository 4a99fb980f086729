/*
 * Drives the audiobook now-playing screen: it shows the current chapter and book, the cover with a
 * blurred, palette-tinted backdrop, transport buttons, a seek bar with elapsed and total time, a
 * slide-in chapter list, and download, speed, skip-time, subscribe and VIP controls.
 * PlayPresenterImpl, bound to a BookChapterModel, pushes data back through the PlayView callbacks
 * (showBook, showChapters, showProgress, showPrice and others), while TingShuPlayHelper is read
 * directly for live status, position and speed. Play-state changes also arrive through a
 * PlayerStateManager listener registered in onViewCreated and removed in onDestroyView. Views must
 * be bound in initViews before initPresenter runs, because the presenter's callbacks write
 * straight into those fields.
 */
package cn.zenrevik.tingshu.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.imageloader.glide.KwTarget;
import cn.zenrevik.base.imageloader.glide.KwTransition;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.uilib.KwRangeSeekBar;
import cn.zenrevik.base.uilib.loadview.LoadView;
import cn.zenrevik.base.util.AnimationColorUtil;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.DimenUtils;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.changtingkit.mgr.download.DownloadState;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.MainTabFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.playcontrol.TingShuPlayHelper;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.skin.SkinPack;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.tingshu.adapter.ChapterListAdapter;
import cn.zenrevik.tingshu.mvp.model.BookChapterModel;
import cn.zenrevik.tingshu.mvp.presenter.PlayModel;
import cn.zenrevik.tingshu.mvp.presenter.PlayPresenter;
import cn.zenrevik.tingshu.mvp.presenter.PlayPresenterImpl;
import cn.zenrevik.tingshu.mvp.presenter.PlayView;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import app.book.BookApi;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import app.spacing.TopSpacingDecoration;
import app.download.db.DownloadTask;
import eventbus.EventBus;
import eventbus.EventType;
import app.image.ImageHelper;
import glide.GlideUtils;
import glide.RoundCornerTransform;
import manager.Managers;
import app.book.model.SessionTime;
import app.playback.callback.ChapterListener;

import com.enrique.stackblur.NativeBlurProcess;
import com.kuwo.kwmusiccar.alhs.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Fragment that acts as the PlayView for the presenter and as the single click listener for every
 * tappable control on the page.
 */
public class TSNowPlayingFragment extends MainTabFragment implements PlayView, View.OnClickListener {

    private static final String TAG = TSNowPlayingFragment.class.getSimpleName();

    /**
     * Created and bound in initPresenter after the views exist; the click and refresh handlers
     * check it for null because they can be wired before it is set.
     */
    private PlayPresenter<PlayModel, PlayView> presenter;
    private RecyclerView playListView;
    private IconFontTextView preText;
    private ImageView playPauseView;
    private IconFontTextView nextText;
    private ImageView bookBgView;
    private TextView bookNameText;
    private TextView updatedChapterText;
    private TextView subscribeText;
    private KwRangeSeekBar progressBar;
    private ChapterListAdapter chapterAdapter;
    protected CommonRefreshLayout refreshLayout;
    private LoadView loadView;
    private AnimationDrawable loadingAnimation;
    private TextView progressText;
    private TextView durationText;
    private TextView playlistSwitcher;
    private View playingListContainer;
    private Bitmap blurBitmap = null;
    private View maskView;
    private ImageView blurBgView;
    /**
     * Deep-link URI that both static open methods navigate to, so the navigation graph resolves
     * this page from the URI rather than from an action id.
     */
    private static final String nowPlayingUri = "content://cn.zenrevik.kwmusiccar.TsNowPlayingFrg";
    private boolean playlistShown = false;
    /**
     * Static, so the last computed mask tint outlives this instance and the next now-playing page
     * can paint it in initViews before its own cover has loaded; 0 means no tint has been computed
     * yet.
     */
    private static int maskColor = 0;
    private LinearLayout toAlbumLayout;
    private int vipState = 0;//0不是vip，1 vip可听，2 vip需开通；
    private List<AlbumInfo> albumInfoList;
    private ImageView adCoverView;
    /**
     * Holds the blurred bitmap currently shown, so the next blur pass and onDestroyView can free
     * it.
     */
    private Bitmap lastBlurBitmap;
    private TextView downloadText, speedText, setText;

    /**
     * The layout is chosen once, when the fragment is constructed, from the screen orientation at
     * that moment; rotating afterwards does not switch layouts.
     */
    public TSNowPlayingFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setContentLayoutRes(R.layout.fragment_ts_now_playing_vertical);
        } else {
            setContentLayoutRes(R.layout.fragment_ts_now_playing);
        }
    }

    /**
     * Formats a time in milliseconds with "HH:mm:ss" above one hour and "mm:ss" otherwise, with
     * three leading spaces, e.g. 125000 gives "   02:05" and 3725000 gives "   01:02:05".
     */
    private String formatTime(int time) {
        Date data = new Date(time);
        SimpleDateFormat sdf = null;
        if (time > 60 * 60 * 1000) {
            sdf = new SimpleDateFormat("HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("mm:ss");
        }
        // GMT is set so the value reads as a duration; in the device's own zone a nonzero offset
        // would add hours to every time shown.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
        String result = sdf.format(data);
        // The three-space prefix is part of every returned string, so callers get padded text.
        return "   " + result;
    }

    /**
     * Binds a new presenter to a fresh BookChapterModel and this view, then asks it to load the
     * book; its results come back through showBook, showChapters, showPrice and the other PlayView
     * callbacks.
     */
    private void initPresenter() {
        presenter = new PlayPresenterImpl();
        presenter.bind(new BookChapterModel(), this);
        presenter.loadBook();
    }

    /**
     * Finds and wires every view in the content layout; the fields set here are what the PlayView
     * callbacks and the player-state listener later write to.
     */
    private void initViews(View contentView) {
        toAlbumLayout = contentView.findViewById(R.id.ll_toalbum);
        adCoverView = contentView.findViewById(R.id.img_ad_cover);
        blurBgView = contentView.findViewById(R.id.iv_blur_gb);
        blurBgView.setOnClickListener(this);
        playingListContainer = contentView.findViewById(R.id.playing_list);
        downloadText = contentView.findViewById(R.id.play_download_tv);
        speedText = contentView.findViewById(R.id.play_times_speed_tv);
        progressText = contentView.findViewById(R.id.play_progress_txt);
        durationText = contentView.findViewById(R.id.play_during_txt);
        maskView = contentView.findViewById(R.id.v_mask_gb);
        // Reuses the tint from an earlier page at alpha 178 of 255 (about 70%), so the mask is
        // colored before this page's cover has loaded.
        if (maskColor != 0) {
            maskView.setBackgroundColor(ColorUtils.setAlphaComponent(maskColor, 178));
        }
        toAlbumLayout.setOnClickListener(this);
        contentView.findViewById(R.id.page_back).setOnClickListener(this);
        playlistSwitcher = contentView.findViewById(R.id.playlist_swither);
        playlistSwitcher.setOnClickListener(this);
        contentView.findViewById(R.id.playlist_close).setOnClickListener(this);
        // Must stay after speedText is found a few lines up, because refreshControls writes the
        // current playback speed into it.
        refreshControls();
        setText = contentView.findViewById(R.id.play_set);
        // When the shared feature switch is off, the download button is hidden and never gets a
        // click listener, so onClick cannot receive its id.
        if (MusicOperationUtil.isFeatureDisabled()) {
            downloadText.setVisibility(View.GONE);
        } else {
            downloadText.setVisibility(View.VISIBLE);
            downloadText.setOnClickListener(this);
        }
        speedText.setOnClickListener(this);
        setText.setOnClickListener(this);
        refreshLayout = (CommonRefreshLayout) contentView.findViewById(R.id.refreshLayout);
        nextText = (IconFontTextView) contentView.findViewById(R.id.play_next_iv);

        playPauseView = (ImageView) contentView.findViewById(R.id.iv_play_pause);

        preText = (IconFontTextView) contentView.findViewById(R.id.play_pre_iv);
        nextText.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        preText.setOnClickListener(this);
        bookBgView = (ImageView) contentView.findViewById(R.id.book_bg_iv);
        bookNameText = (TextView) contentView.findViewById(R.id.book_name_tv);
        updatedChapterText = (TextView) contentView.findViewById(R.id.updated_chapter_info_tv);
        subscribeText = (TextView) contentView.findViewById(R.id.subscribe_tv);
        subscribeText.setOnClickListener(this);

        // The loader's frame animation is tinted with the buffering color only if the drawable
        // really is an AnimationDrawable and the main activity exists; otherwise it keeps its
        // default colors and loadingAnimation may stay null.
        loadView = contentView.findViewById(R.id.lv_loading);
        if (loadView != null) {
            Drawable drawable = loadView.getDrawable();
            if (drawable != null) {
                if (drawable instanceof AnimationDrawable) {
                    loadingAnimation = (AnimationDrawable) loadView.getDrawable();
                    if (null != loadingAnimation) {
                        AppCompatActivity activity = MainActivity.getInstance();
                        if (activity != null) {
                            int loadingColor = activity.getResources().getColor(R.color.player_buffer_amin_color);
                            AnimationColorUtil.getInstance().setColor(loadingAnimation, loadingColor);
                        }
                    }
                }
            }
        }
        // The seek bar is styled from the current skin; the maximum of 1000 is only a placeholder
        // until showPosition, showProgress or showBook set it to the real duration.
        progressBar = (KwRangeSeekBar) contentView.findViewById(R.id.seekbar_play_progress);
        progressBar.setThumb(SkinManager.getInstance().getDrawable(R.drawable.seekbar_thumb_new));
        progressBar.setMax(1000);
        int startColor = SkinManager.getInstance().getColor(R.color.seekbar_start_color);
        int endColor = SkinManager.getInstance().getColor(R.color.seekbar_end_color);
        progressBar.setGradientColors(startColor, endColor);
        progressBar.setSelectedColor(SkinManager.getInstance().getColor(R.color.progressbar_color));
        progressBar.setLineWidth(DimenUtils.getDimensionOffset(getContext(), R.dimen.lyric_progress_bar_height));
        // Only the end of a drag acts, so the player is moved once per gesture rather than on
        // every intermediate progress change.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // In INIT state nothing is loaded yet, so a seek starts the helper's current book,
                // chapter list and play position at the dragged offset; in any other state the
                // live player just seeks.
                if (PlayProxy.Status.INIT == TingShuPlayHelper.getInstance().getStatus()) {
                    Managers.getPlayControl().startBook(TingShuPlayHelper.getInstance().getBook(),TingShuPlayHelper.getInstance().getChapterList(),
                            TingShuPlayHelper.getInstance().getPlayPosition(),seekBar.getProgress());
                } else {
                    // Because the maximum was set to the duration, the seek bar progress is in the
                    // same time units the player reports, which formatTime treats as milliseconds.
                    TingShuPlayHelper.getInstance().seekTo(seekBar.getProgress());
                }
                // Asks the presenter to start its timer once the seek has been issued, after
                // either branch.
                presenter.startTimer();
            }
        });
        // A single-column grid with a small top spacing lists the chapters; the adapter gets this
        // fragment in its constructor.
        playListView = (RecyclerView) contentView.findViewById(R.id.play_list_rv);
        KwGridLayoutManager gridLayoutManager = new KwGridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));
        playListView.setLayoutManager(gridLayoutManager);
        playListView.addItemDecoration(topSpacingDecoration);
        chapterAdapter = new ChapterListAdapter(this);
        playListView.setAdapter(chapterAdapter);
        // A tap passes the adapter position straight to the presenter, so the presenter's chapter
        // indexing must match the adapter's row order.
        chapterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, int pos) {
                if (presenter != null) {
                    presenter.playChapter(pos);
                }
            }
        });

        // Pull-to-refresh turns the presenter's auto-play flag off and load-more turns it on;
        // neither listener does anything else here.
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.setAutoPlay(false);
                }
            }

            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    presenter.setAutoPlay(true);
                }
            }
        });
    }

    /**
     * Opens the now-playing page from any view in the navigation host, or only posts a toast when
     * the helper has no current chapter to show.
     */
    public static void openNowPlaying(View view) {
        if (TingShuPlayHelper.getInstance().getCurrentChapter() == null) {
            ToastUtil.postToast("请选择书籍章节播放");
        } else {
            // Single-top plus an inclusive pop to TSNowPlayingFragment removes an existing copy of
            // this page first, so repeated opens do not stack copies on the back stack.
            NavOptions options = new NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(R.id.TSNowPlayingFragment, true)
                    .build();
            NavControllerUtils.navigateToUriWithOptions(Navigation.findNavController(view), Uri
                    .parse(nowPlayingUri), options);
        }
    }

    /**
     * Same as openNowPlaying but takes a NavController directly and pops up to nowPlayingFragment
     * inclusive instead of TSNowPlayingFragment.
     */
    public static void openNowPlayingFromController(NavController navController) {
        if (TingShuPlayHelper.getInstance().getCurrentChapter() == null) {
            ToastUtil.postToast("请选择书籍章节播放");
        } else {
            NavOptions options = new NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(R.id.nowPlayingFragment, true)
                    .build();
            navController.navigate(Uri
                    .parse(nowPlayingUri), options);
        }
    }

    /**
     * Scrolls the chapter list so the helper's play position is visible; it assumes list rows line
     * up with the helper's chapter indexes.
     */
    private void scrollToCurrentChapter() {
        playListView.scrollToPosition(TingShuPlayHelper.getInstance().getPlayPosition());
    }

    /**
     * Tints the mask from the cover and replaces the blurred backdrop; when the cover counts as
     * recycled it falls back to the skin's now-playing color and returns before any blur, so the
     * old backdrop stays on screen.
     */
    private void applyBlurBackground(Bitmap coverBitmap) {
        SkinPack currentPack = SkinManager.getInstance().getCurrentPack();
        if (ImageHelper.isBitmapRecycled(coverBitmap)) {
            maskView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.bg_now_playing));
            return;
        } else {
            // Skin packs whose type is not 1 keep their own background color; palette tinting runs
            // when there is no pack or the pack type is 1.
            boolean useSkinColor = currentPack != null && currentPack.getType() != 1;
            if (useSkinColor) {
                maskView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.bg_now_playing));
            } else {
                // Swatch preference is muted, then vibrant, then the first non-null swatch in the
                // palette; with no swatch at all the mask keeps its previous color.
                Palette.Swatch swatch = null;
                Palette palette = Palette.from(coverBitmap).generate();
                swatch = palette.getMutedSwatch();
                if (swatch == null) {
                    swatch = palette.getVibrantSwatch();
                }
                if (swatch == null) {
                    List<Palette.Swatch> swatches = palette.getSwatches();
                    if (!swatches.isEmpty()) {
                        for (Palette.Swatch item : swatches) {
                            if (item != null) {
                                swatch = item;
                                break;
                            }
                        }
                    }
                }
                if (swatch != null) {
                    try {
                        // raise low saturation and darken the color for the mask
                        float[] hsl = swatch.getHsl();
                        // Pulls saturation 38.2% of the way toward 0.618, e.g. 0.2 becomes about
                        // 0.2 + 0.418 × 0.382 ≈ 0.36; values already at or above 0.618 are
                        // unchanged.
                        if (hsl[1] < 0.618f) {
                            hsl[1] += (0.618f - (hsl[1])) * 0.38200003f;
                        }
                        // Any lightness above 0.2 is scaled to 40%, e.g. 0.5 becomes 0.2; dark
                        // colors at or below 0.2 are left alone.
                        if (hsl[2] > 0.2f) {
                            hsl[2] = (float) (hsl[2] * 0.4);
                        }
                        // The local maskColor shadows the static field; the mask is drawn at alpha
                        // 178 and the opaque color is stored for later pages.
                        int maskColor = ColorUtils.HSLToColor(hsl);
                        maskView.setBackgroundColor(ColorUtils.setAlphaComponent(maskColor, 178));
                        // Stored only after the color has been applied, so a failure inside the
                        // try leaves the previous static tint intact.
                        TSNowPlayingFragment.maskColor = maskColor;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The previous blurred bitmap is recycled before a new one is made, so only one blur stays
        // live per page.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
        // Blurs the cover with radius 30 into a new bitmap; the cover bitmap itself is still
        // shown, unblurred, in bookBgView.
        blurBitmap = NativeBlurProcess.blur(coverBitmap, 30);
        blurBgView.setImageBitmap(blurBitmap);
        // Frees the earlier reference and then records the new blur, so onDestroyView releases
        // whichever blur is currently displayed.
        ImageHelper.recycleBitmap(lastBlurBitmap);
        lastBlurBitmap = blurBitmap;
    }

    /**
     * Slides the chapter-list panel in or out over 500 ms and records the new state in
     * playlistShown, which the default click branch reads.
     */
    private void showPlaylist(boolean show) {
        playlistShown = show;
        boolean isVertical = DeviceUtil.isVerticalScreen();
        // animate() returns the view's one shared animator, so each call replaces the previous
        // target and listener and a reversed tap takes over mid-slide.
        ViewPropertyAnimator animator = playingListContainer.animate();
        if (show) {
            if (isVertical) {
                animator.translationY(0);
            } else {
                // In landscape the panel slides along X and the switcher button is hidden while
                // the panel is open, then shown again when it closes.
                ImageHelper.setViewGone(playlistSwitcher);
                animator.translationX(0);
            }
            animator.setDuration(500)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // The panel is made visible when the slide starts, so it is drawn
                            // during the whole entry.
                            playingListContainer.setVisibility(View.VISIBLE);
                        }
                    }).start();
        } else {
            if (isVertical) {
                // The hide offset is the panel's own height (portrait) or width (landscape),
                // moving it fully off its edge.
                animator.translationY(playingListContainer.getHeight());
            } else {
                ImageHelper.setViewVisible(playlistSwitcher);
                animator.translationX(playingListContainer.getWidth());
            }
            animator.setDuration(500)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // INVISIBLE rather than GONE keeps the panel measured, so its width
                            // and height are still valid offsets for the next slide and the
                            // visibility checks in onClick and onPageKeyDown see it as closed.
                            playingListContainer.setVisibility(View.INVISIBLE);
                        }
                    }).start();
        }
    }

    /**
     * Replaces the chapter list only when pn is 200 and scrollPosition is above 0; any other call
     * is ignored.
     */
    @Override
    public void showChapters(List<ChapterBean> chapterBeanList, boolean append, int scrollPosition, int pn) {
        // For a non-append load the list jumps so that row scrollPosition sits at the top with
        // zero offset; appends keep the user's scroll.
        if (pn == 200) {
            if (scrollPosition > 0) {
                chapterAdapter.setChapters(chapterBeanList);
                if (!append) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) playListView.getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset(scrollPosition, 0);
                }
            }
        }
    }

    /**
     * Sets the download button label for the given chapter from its download task; a null chapter
     * leaves the label unchanged.
     */
    @Override
    public void showCurrentChapter(ChapterBean chapterBean) {
        if (chapterBean != null) {
            // Tasks are looked up by the chapter's mRid; with no task the label depends on
            // presenter.isPayRequired for this chapter.
            DownloadTask task = Managers.getDownloadManager().getTask(chapterBean.mRid);
            if (task == null) {
                if (presenter.isPayRequired(chapterBean)) {
                    downloadText.setText(R.string.play_download);
                } else {
                    downloadText.setText(R.string.play_download_pay);
                }
            } else {
                // Any task state other than Finished, including waiting or failed, shows the same
                // lyric_download label.
                DownloadState state = task.state;
                if (state == DownloadState.Finished) {
                    downloadText.setText(R.string.play_download_success);
                } else {
                    downloadText.setText(R.string.lyric_download);
                }
            }
        }
    }

    @Override
    public void showChapterDownloaded(ChapterBean chapterBean) {
    }

    /**
     * Despite the parameter name, this value becomes both the seek bar maximum and the total-time
     * label.
     */
    @Override
    public void showPosition(int duration) {
        progressBar.setMax(duration);
        durationText.setText(formatTime(duration));
    }

    /**
     * Updates the bar's maximum, played position and buffered (secondary) position together, plus
     * both time labels, so they stay consistent with one player reading.
     */
    @Override
    public void showProgress(int duration, int position, int buffer) {
        progressBar.setMax(duration);
        progressBar.setProgress(position);
        progressBar.setSecondaryProgress(buffer);
        durationText.setText(formatTime(duration));
        progressText.setText(formatTime(position));
    }

    /**
     * The boolean is ignored; the icon is taken from the helper's current status, and the list is
     * redrawn so the adapter can restyle rows for the new play state.
     */
    @Override
    public void setPlayingState(boolean isPlaying) {
        PlayProxy.Status status = TingShuPlayHelper.getInstance().getStatus();
        updatePlayStatus(status);
        chapterAdapter.notifyDataSetChanged();
    }

    /**
     * Needs both book and chapter and a bound presenter; if any is missing nothing on screen
     * changes.
     */
    @Override
    public void showBook(BookBean bookBean, ChapterBean chapterBean) {
        if (bookBean != null && chapterBean != null) {
            if (presenter == null) {
                return;
            }
            // The large title shows the chapter name, falling back to the placeholder text when
            // the name is null, and the smaller line shows the book name.
            bookNameText.setText(chapterBean.mName == null ? "未知" : chapterBean.mName);
            updatedChapterText.setText(bookBean.mName);
            int radius = getContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
            KwRequestOptions options = GlideUtils.getDefaultOptions()
                    .setFallbackRes(R.drawable.lyric_cover_loading)
                    .setErrorRes(R.drawable.lyric_cover_loading)
                    .disableTransition()
                    .setTransform(new RoundCornerTransform(getContext(), radius));
            // The cover loads as a bitmap with rounded corners; its callbacks drive the blurred
            // backdrop and the foreground cover together.
            GlideUtils.getRequestManager(this).asBitmap().load(bookBean.mImgUrl)
                    .apply(options)
                    .into(new KwTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // On failure the backdrop goes through the recycled-cover path and the
                            // local placeholder image is shown.
                            applyBlurBackground(null);
                            ViewUtils.setImageResources(R.drawable.music_loacl_bg, bookBgView);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable KwTransition transition) {
                            applyBlurBackground(resource);
                            bookBgView.setImageBitmap(resource);
                        }
                    });
            // Status and progress are read straight from the helper here so the page is correct
            // before the presenter's next progress callback arrives.
            PlayProxy.Status status = TingShuPlayHelper.getInstance().getStatus();
            updatePlayStatus(status);
            progressBar.setMax(TingShuPlayHelper.getInstance().getDuration());
            progressBar.setProgress(TingShuPlayHelper.getInstance().getPosition());
            progressBar.setSecondaryProgress(TingShuPlayHelper.getInstance().getBufferPosition());
            durationText.setText(formatTime(TingShuPlayHelper.getInstance().getDuration()));
            progressText.setText(formatTime(TingShuPlayHelper.getInstance().getPosition()));
            showCurrentChapter(chapterBean);
        }
    }

    /**
     * Shows the plain label at normal speed and the raw float otherwise, e.g. a speed of 1.5 shows
     * "1.5"; the speed dialog's callback calls this again after a choice.
     */
    @Override
    public void refreshControls() {
        Float speed = TingShuPlayHelper.getInstance().getSpeed();
        if (speed == 1) {
            Log.e("sblbs", "倍速为1");
            speedText.setText("倍速");
        } else {
            speedText.setText(speed + "");
            Log.e("sblbs", speed + "");
        }
    }

    /**
     * Maps a player status to the play/pause icon and the buffering loader; statuses without a
     * case leave both as they are.
     */
    public void updatePlayStatus(final PlayProxy.Status status) {
        switch (status) {
            case INIT:
            case PAUSE:
            case STOP:
                loadView.setVisibility(View.GONE);
                playPauseView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.btn_play));
                break;
            case PLAYING:
                loadView.setVisibility(View.GONE);
                playPauseView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.btn_pause));
                break;
            // While buffering the button shows a static buffer image and the tinted loader
            // animates; a later status hides the loader.
            case BUFFERING:
                playPauseView.setImageResource(R.drawable.play_buffer);
                loadView.setVisibility(View.VISIBLE);
                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Redraws every row and scrolls back to the helper's current chapter.
     */
    @Override
    public void clearBook() {
        chapterAdapter.notifyDataSetChanged();
        scrollToCurrentChapter();
    }

    /**
     * Replaces the chapter list, scrolls to the playing chapter, then updates the VIP cover from
     * the book's charge info.
     */
    @Override
    public void showPrice(List<ChapterBean> chapterBeanList, boolean append, BookChargeInfo bookChargeInfo) {
        chapterAdapter.setChapters(chapterBeanList);
        scrollToCurrentChapter();
        updateVipState(bookChargeInfo);
    }


    /**
     * Sets vipState and the visibility of the VIP cover from the charge info; with the SVip switch
     * off it only hides the cover and returns, so no cover click listener is set on that path.
     */
    private void updateVipState(BookChargeInfo bookChargeInfo) {
        KwLogManager.infoPlain(TAG, "BookChargeInfo bookId:" + bookChargeInfo.bookId + ",isVip:" + bookChargeInfo.isVIP + ",payType:" + bookChargeInfo.payType);
        if (!PaySwitchUtil.getInstance().isSupportSVip()) {
            adCoverView.setVisibility(View.GONE);
            return;
        }
        // vipState is set to 2 before the album fetch returns, so a tap during the fetch already
        // follows the state-2 path.
        if (bookChargeInfo.isVIP) {
            vipState = 2;
            // The cover is shown only when the user cache is not valid and this book's id is
            // absent from every fetched paid album; a null response or data list leaves the cover
            // as it was.
            KwOpenApi.fetchAllPayAlbum(new DataCallback<List<AlbumInfo>>() {
                @Override
                public void onResult(ApiResponse<List<AlbumInfo>> response) {
                    if (response != null) {
                        albumInfoList = response.getData();
                        if (albumInfoList != null) {
                            boolean notHaveVip = true;
                            for (int i = 0; i < albumInfoList.size(); i++) {
                                AlbumInfo albumInfo = albumInfoList.get(i);
                                if (albumInfo.getId() == bookChargeInfo.bookId) {
                                    notHaveVip = false;
                                    break;
                                }
                            }
                            if (!UserInfoManager.isCacheValid() && notHaveVip) {
                                adCoverView.setVisibility(View.VISIBLE);
                                adCoverView.setImageResource(R.drawable.ts_svip_toast);
                            } else {
                                adCoverView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        } else {
            // Non-VIP books with payType 1 or 2 get state 1, all others state 0; the cover is
            // hidden in both cases.
            int payType = bookChargeInfo.payType;
            if (payType == 1 || payType == 2) {
                vipState = 1;
                adCoverView.setVisibility(View.GONE);
            } else {
                vipState = 0;
                adCoverView.setVisibility(View.GONE);
            }
        }
        // A VIP user on a state-2 book is taken to the audiobook VIP page; any non-VIP user gets
        // the notice dialog, whatever vipState is.
        adCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfoManager.isVip()) {
                    if (vipState == 2) {
                        JumpUtils.jumpToAudioBookVip(MainActivity.getInstance(), false);
                    }
                } else {
                    MainActivity mainActivity = MainActivity.getInstance();
                    if (mainActivity != null) {
                        DialogUtils.showNoticeDialog(mainActivity);
                    }
                }
            }
        });
    }

    /**
     * Switches the subscribe button between its subscribed and unsubscribed text, background and
     * text color.
     */
    @Override
    public void showSubscribed(boolean isSubscribed) {
        if (isSubscribed) {
            subscribeText.setText("已订阅");
            subscribeText.setBackground(getResources().getDrawable(R.drawable.shape_subscribe));
            subscribeText.setTextColor(getResources().getColor(R.color.deep_text));
        } else {
            subscribeText.setText("立即订阅");
            subscribeText.setBackground(getResources().getDrawable(R.drawable.shape_agrement_agree));
            subscribeText.setTextColor(getResources().getColor(R.color.shallow_text));
        }
    }


    /**
     * Lazily fills the inherited pageName from a string resource and returns the cached value on
     * later calls.
     */
    @Override
    public String getPageName() {
        if (pageName == null) {
            pageName = this.getString(R.string.ts_page_name);
        }
        return pageName;
    }

    /**
     * Lazily builds a source path of ROOT plus this page's name and caches it in the inherited
     * field.
     */
    @Override
    public SourceType getSourceType() {
        if (sourceType == null) {
            sourceType = (new SourceType(SourceType.ROOT)).appendChild(getPageName());
        }
        return sourceType;
    }

    /**
     * One handler for every control wired in initViews and in setOnClickListener(this); the
     * default branch closes an open playlist for any other id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_download_tv:
                if (presenter != null) {
                    presenter.downloadChapter();
                }
                break;
            case R.id.play_times_speed_tv:
                MainActivity mainActivity = MainActivity.getInstance();
                if (mainActivity != null) {
                    DialogUtils.showSpeedDialog(mainActivity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            refreshControls();
                        }
                    });
                }
                break;
            // Opens the skip-time dialog with the current book's id and the current chapter
            // duration from the helper.
            case R.id.play_set:
                MainActivity mactivity= MainActivity.getInstance();
                if(mactivity!=null){
                    long currentBookId=TingShuPlayHelper.getInstance().getBook().mBookId;
                    int currentTotalTime=TingShuPlayHelper.getInstance().getDuration();
                    DialogUtils.showSkipTimeDialog(mactivity,currentBookId,currentTotalTime);
                }
                break;
            case R.id.play_pre_iv:
                if (presenter != null) {
                    ChapterBean currentChapter = TingShuPlayHelper.getInstance().getCurrentChapter();
                    // Each transport button marks the play source as the touch screen before
                    // asking the presenter to act.
                    KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                    presenter.playPrevious();
                }
                break;
            case R.id.play_next_iv:
                if (presenter != null) {
                    KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                    presenter.playNext();
                }
                break;
            case R.id.iv_play_pause:
                if (presenter != null) {
                    KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                    presenter.togglePlay();
                }
                break;
            // With no network a toast is posted and the subscribe request is skipped.
            case R.id.subscribe_tv:
                if (!NetworkStateUtil.isAvailable()) {
                    ToastUtil.postToast(getString(R.string.network_no_available));
                    break;
                }
                if (presenter != null) {
                    presenter.subscribe();
                }
                break;
            // Opens the album detail page for the helper's current book, passed as the "bookBean"
            // argument with a source path built under this page.
            case R.id.ll_toalbum:
                BookBean bookBean = TingShuPlayHelper.getInstance().getBook();
                String title = getResources().getString(R.string.ts_play);
                Bundle bundle = BaseFragment.createArguments(title, SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(title));
                bundle.putParcelable("bookBean", bookBean);
                // Single-top plus an inclusive pop to the album detail page keeps only one copy of
                // that page on the back stack.
                NavOptions options = new NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setPopUpTo(R.id.tingShuAlbumDetailFragment, true)
                        .build();
                NavControllerUtils.navigateByIdChecked(Navigation.findNavController(getView()),
                        R.id.action_tsPlayFragment_to_tsAlbumDetailFragment, bundle, options, R.id.TSNowPlayingFragment);
                break;
            case R.id.playlist_swither:
                showPlaylist(true);
                break;
            // Both the close button and the blurred background close the panel, but only while it
            // is visible.
            case R.id.playlist_close:
            case R.id.iv_blur_gb:
                if (playingListContainer.getVisibility() == View.VISIBLE) {
                    showPlaylist(false);
                }
                break;
            // Pops this page off the navigation stack found from the fragment's root view.
            case R.id.page_back:
                NavController navController = Navigation.findNavController(getRootView());
                navController.popBackStack();
                break;
            // For any other id, an open playlist is closed.
            default:
                if (playlistShown) {
                    showPlaylist(false);
                }
                break;
        }
    }

    /**
     * Hands chapterListener to the event bus under the URGENT event type when the fragment is
     * created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().post(EventType.URGENT, chapterListener);
    }

    /**
     * The presenter is released here rather than in onDestroyView, so it lives as long as the
     * fragment instance, not just its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        EventBus.getInstance().postAsync(EventType.URGENT, chapterListener);
    }

    /**
     * Frees the current blur bitmap and stops player-state updates before the views they target go
     * away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ImageHelper.recycleBitmap(lastBlurBitmap);
        PlayerStateManager.getInstance().removePlayerStateListener(playerStateListener);
    }

    /**
     * The state listener is added first, then the views are bound, and only then is the presenter
     * created, so its first callbacks find every view field set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PlayerStateManager.getInstance().addPlayerStateListener(playerStateListener);
        // initViews must run before initPresenter because loadBook may call showBook and the other
        // view methods that write to these fields.
        initViews(view);
        initPresenter();
    }

    /**
     * Converts player-manager states to the icon update; INIT is shown as paused, and states with
     * no case are ignored.
     */
    private final PlayerStateManager.PlayerStateListener playerStateListener = new PlayerStateManager.PlayerStateListener() {
        @Override
        public void onPlayerState(PlayerState playerState) {
            switch (playerState.getState()) {
                case PAUSE:
                case INIT:
                    updatePlayStatus(PlayProxy.Status.PAUSE);
                    break;
                case PLAYING:
                    updatePlayStatus(PlayProxy.Status.PLAYING);
                    break;
                case BUFFERING:
                    updatePlayStatus(PlayProxy.Status.BUFFERING);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Back closes an open playlist and consumes the key; otherwise the base page handles it.
     */
    @Override
    public boolean onPageKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && playingListContainer.getVisibility() == View.VISIBLE) {
            showPlaylist(false);
            return true;
        }
        return super.onPageKeyDown(keyCode, event);
    }

    /**
     * Reacts to download events: a removed task or a chapter error refreshes the download label
     * for the helper's current chapter.
     */
    ChapterListener chapterListener = new ChapterListener() {
        @Override
        public void onChaptersLoaded(List<DownloadTask> chapters) {

        }

        @Override
        public void onChapterAdded(DownloadTask chapter) {

        }

        // After a task is removed the label falls back to one of the two no-task labels.
        @Override
        public void onChapterRemoved(DownloadTask chapter) {
            showCurrentChapter(TingShuPlayHelper.getInstance().getCurrentChapter());
        }

        @Override
        public void onChapterChanged(DownloadTask oldChapter) {

        }

        // Besides refreshing the label, some errors for chapters with mPayType 0 trigger a
        // charge-info lookup, but only when this page is on top.
        @Override
        public void onChapterError(ChapterBean chapter, int errno, String msg) {
            showCurrentChapter(TingShuPlayHelper.getInstance().getCurrentChapter());
            // Only error codes -5, -6 and -7 lead to the lookup; any other code just refreshes the
            // label.
            if (NavControllerUtils.getTopFragment() instanceof TSNowPlayingFragment && chapter.mPayType == 0 && (errno == -5 || errno == -6 || errno == -7)) {
                SessionTime time = new SessionTime();
                time.setTime(chapter.mBookId);
                // A VIP-flagged book opens the audiobook VIP page, any other book shows the
                // need-to-buy toast, and a null charge info does nothing.
                BookApi.getBookCharge(time, new ResultCallback<BookChargeInfo>() {
                    @Override
                    public void onResult(ErrorInfo errorInfo, BookChargeInfo bookChargeInfo) {
                        if (bookChargeInfo != null) {
                            if (bookChargeInfo.isVIP) {
                                JumpUtils.jumpToAudioBookVip(MainActivity.getInstance(), false);
                            } else {
                                ToastUtil.postToast(getResources().getString(R.string.tips_need_buy_book));
                            }
                        }
                    }
                });
            }

        }
    };

}
