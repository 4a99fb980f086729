/*
 * Shows a detail page for one album that arrives through navigation arguments. onCreate reads the
 * album and builds the image options, and onViewCreated sets up the play control in landscape
 * before calling initViews. initViews fills in the header text, loads the cover image
 * asynchronously, and embeds a MusicListFragment that receives the album and display preferences
 * through a Bundle. In portrait a different layout is used: an app bar listener cross-fades the
 * header and the title, and the loaded cover is also blurred into a header background. Skin colors
 * are applied in onPlayingChanged, which initViews calls once after every view has been found.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.fiveonemusic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.imageloader.glide.KwTarget;
import cn.zenrevik.base.imageloader.glide.KwTransition;
import cn.zenrevik.base.uilib.AutoSplitTextView;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment2;
import cn.zenrevik.kwmusiccar.ui.bean.MusicListPreferences;
import cn.zenrevik.kwmusiccar.ui.fragment.MusicListFragment;
import cn.zenrevik.kwmusiccar.ui.view.AppBarStateListener;
import cn.zenrevik.mod.skin.SkinManager;

import com.enrique.stackblur.JavaBlurProcess;
import com.enrique.stackblur.NativeBlurProcess;
import com.google.android.material.appbar.AppBarLayout;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import callbacks.BaseCallback;

import glide.RoundCornerTransform;
import glide.GlideUtils;

/**
 * 音乐界面有两种形式
 */
public class FiveOneMusicsFragment extends BaseMvpFragment2<BaseCallback, FiveOneMusicsPresenter> implements BaseCallback {

    private IconFontTextView backIcon;

    /**
     * Assigned in onCreate from the required navigation argument, which FiveOneMusicsFragmentArgs
     * rejects when null, so initViews can read it without a check.
     */
    @NonNull
    private AlbumInfo album;
    private NavController navController;
    /**
     * Built in onCreate and used by the cover load in initViews, so onCreate must have run before
     * the view is created, as the fragment lifecycle guarantees.
     */
    private KwRequestOptions requestOptions;
    private ImageView headImage;
    private AutoSplitTextView nameText;
    private TextView artistText;

    /**
     * appBar, headBgImage and titleView are assigned only in portrait and stay null in landscape,
     * which is why the app bar listener null-checks titleView.
     */
    private AppBarLayout appBar;
    private ImageView headBgImage;
    private View titleView;
    private RelativeLayout rootLayout;
    private View contentView;
    private View albumBgView;

    /**
     * The layout is picked once, here, from the screen orientation. initViews and onViewCreated
     * ask DeviceUtil.isVerticalScreen again to decide which views to look up, so they depend on it
     * giving the same answer as at construction.
     */
    public FiveOneMusicsFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setContentLayoutRes(R.layout.fragment_vip_songlist_detail_music_vertical);
        } else {
            setContentLayoutRes(R.layout.fragment_five_one_detail_music);
        }
    }

    private void initViews(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        // When bit 0 of switches1[538] is set and SwordProxy reports the call as supported, the
        // method returns before binding any view. Most methods below open with this guard, each
        // using its own byte, bit and id.
        if (switches1 != null && (switches1[538] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 4305).isSupported) {
            return;
        }
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl);
        contentView = view.findViewById(R.id.ll_content);

        backIcon = (IconFontTextView) view.findViewById(R.id.tv_icon_back);
        backIcon.setOnClickListener(this::onBackClick);

        // INVISIBLE rather than GONE, so the collect icon keeps its space in the header layout.
        view.findViewById(R.id.iv_collect).setVisibility(View.INVISIBLE);

        albumBgView = view.findViewById(R.id.album_bg);

        headImage = (ImageView) view.findViewById(R.id.img_head);

        nameText = (AutoSplitTextView) view.findViewById(R.id.text_name);
        nameText.setText(album.getName());
        artistText = (TextView) view.findViewById(R.id.tv_album_artist);
        ViewUtils.setTexts(album.getDescription(), artistText);

        String artistName = album.getArtistName();
        // The request is keyed by the album's artist name. requestOptions add the rounded-corner
        // transform and show the loading cover as both fallback and error image. When the bitmap
        // is ready it fills headImage, makes albumBgView visible and, in portrait only, feeds the
        // blurred header.
        GlideUtils.with(KwApp.getInstance()).load(artistName).apply(requestOptions).into(new KwTarget<BitmapDrawable>() {
            @Override
            public void onResourceReady(@NonNull BitmapDrawable resource, @Nullable KwTransition<? super BitmapDrawable> transition) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[455] >> 6 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{resource, transition}, this, 3647).isSupported) {
                    return;
                }
                try {
                    requireContext();
                } catch (Throwable t) {
                }
                ViewUtils.setImageBitmaps(resource.getBitmap(), headImage);
                ViewUtils.setVisibilities(View.VISIBLE, albumBgView);
                if (DeviceUtil.isVerticalScreen()) {
                    applyBlurredHeader(resource.getBitmap());
                }
            }
        });

        // Portrait-only header parts: these ids are looked up only on this branch.
        if (DeviceUtil.isVerticalScreen()) {
            appBar = view.findViewById(R.id.appbar);
            // The listener fades rootLayout and titleView as the bar collapses. It is registered
            // after titleView is assigned, but it null-checks anyway.
            appBar.addOnOffsetChangedListener(new AlbumAppBarListener());

            titleView = view.findViewById(R.id.text_title);
            ((TextView) titleView).setText(album.getName());

            headBgImage = (ImageView) view.findViewById(R.id.iv_header_bg);
            headBgImage.setBackgroundResource(R.drawable.music_list_header_bg_deep);
        }

        // Uses the child fragment manager, so the list's lifecycle follows this fragment. replace
        // swaps out whatever already sits in R.id.fragment_music.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = new MusicListFragment();
        Bundle bundle = new Bundle();
        // The keys are plain strings, so renaming one here needs the same change wherever the list
        // fragment reads its arguments.
        bundle.putSerializable("keyInfo", album);
        bundle.putSerializable("keyPagePath", getSourceType());
        MusicListPreferences preferences = new MusicListPreferences()
                .setShowArtist(true)
                .setShowFavorite(false)
                .setShowMenu(false)
                .setShowTitle(true)
                .setShowAlbum(true);
        // The list shows title, artist and album, and hides the favorite button and the menu.
        bundle.putParcelable("KEY_ARGS", preferences);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragment_music, fragment).commit();

        // Applies the skin colors now that every view field it touches has been assigned.
        onPlayingChanged(true);
    }

    private void onBackClick(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[549] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 4399).isSupported) {
            return;
        }
        // Returns to the previous destination on the NavController taken in onCreate.
        navController.popBackStack();
    }

    private void applyBlurredHeader(Bitmap bitmap) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[543] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(bitmap, this, 4350).isSupported) {
            return;
        }
        // Both blurs use a radius of 30. This is reached only from the portrait branch of the
        // cover callback, so headBgImage has already been assigned.
        Bitmap bmp = NativeBlurProcess.blur(bitmap, 30);
        // Fall back to the Java blur when the native one gives nothing
        ViewUtils.setImageBitmaps(bmp == null ? new JavaBlurProcess().blur(bitmap, 30.0F) : bmp, headBgImage);
    }

    /**
     * Maps collapse progress to opposite alphas that always sum to 1. For example, progress 0.25
     * gives rootLayout 0.75 and the title 0.25.
     */
    private class AlbumAppBarListener extends AppBarStateListener {
        @Override
        public void onStateChanged(int state, int previousState, float progress) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[456] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{state, previousState, progress}, this, 3650).isSupported) {
                return;
            }
            if (rootLayout != null) {
                rootLayout.setAlpha(1 - progress);
            }

            if (titleView != null) {
                titleView.setAlpha(progress);
            }
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFailed(int code) {

    }

    @Override
    public void restoreViewState(Bundle bundle) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[547] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(bundle, this, 4377).isSupported) {
            return;
        }
        super.restoreViewState(bundle);
        // Re-attaches this fragment as the presenter's view after the base class restores its
        // state.
        presenter.attachView(this);
    }

    @Override
    public FiveOneMusicsPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[548] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4385);
            if (result.isSupported) {
                return (FiveOneMusicsPresenter) result.result;
            }
        }
        return new FiveOneMusicsPresenter();
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[549] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4393).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[545] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(isPlaying, this, 4361).isSupported) {
            return;
        }
        super.onPlayingChanged(true);
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), contentView);
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), backIcon, nameText);
        // Only the landscape layout gets the rounded top-right background on rootLayout. In
        // portrait the header image carries the background instead.
        if (!DeviceUtil.isVerticalScreen()) {
            ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_top_right_deep), rootLayout);
        }
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2), artistText);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[529] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 4239).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // fromBundle throws IllegalArgumentException when album, keyPageName or keyPagePath is
        // missing or null, so opening this page without all three fails here in onCreate.
        album = FiveOneMusicsFragmentArgs.fromBundle(getArguments()).getAlbum();
        navController = NavHostFragment.findNavController(this);

        Context context = KwApp.getInstance();
        Resources res = context.getResources();

        // The corner radius, in pixels, for the cover's rounded-corner transform.
        int dimens = res.getDimensionPixelOffset(R.dimen.x12);
        requestOptions = GlideUtils.getDefaultOptions()
                .setOverrideSize(-1)
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundCornerTransform(KwApp.getInstance(), dimens));
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[537] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4303).isSupported) {
            return;
        }
        super.onDestroy();
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[537] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 4304).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        if (!DeviceUtil.isVerticalScreen()) {
            initPlayControlWithFlag(view, true);
            getPlayControl().setSourceType(getSourceType());
        }

        initViews(view);
    }



}
