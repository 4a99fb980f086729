/*
 * Shows a VIP song list's detail screen: a header with the list's name and rounded cover image,
 * above a child MusicListFragment that lists the songs. onCreate reads the song list from the
 * navigation arguments and builds the image request options. onViewCreated then calls initViews,
 * which relies on both to load the cover, wire the back button and embed the child list, and
 * finally applies skin colors through onPlayingChanged. The layout chosen in the constructor
 * decides the rest: the vertical layout also blurs the cover into the header background and fades
 * header and title as the app bar collapses, while the other layout sets up a play control. Each
 * method begins with the same switch-and-proxy check, which can replace its body.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vipsonglistdetail;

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

import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.imageloader.glide.KwTarget;
import cn.zenrevik.base.imageloader.glide.KwTransition;
import cn.zenrevik.base.uilib.AutoSplitTextView;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment2;
import cn.zenrevik.kwmusiccar.ui.bean.MusicListPreferences;
import cn.zenrevik.kwmusiccar.ui.fragment.MusicListFragment;
import cn.zenrevik.kwmusiccar.ui.view.AppBarStateListener;
import cn.zenrevik.mod.skin.SkinManager;

import com.enrique.stackblur.NativeBlurProcess;
import com.google.android.material.appbar.AppBarLayout;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import callbacks.BaseCallback;

import glide.RoundedCorners;
import glide.GlideUtils;

public class VipSongListDetailFragment extends BaseMvpFragment2<BaseCallback, VipSongListDetailPresenter> implements BaseCallback {
    /**
     * Set in onCreate. initViews dereferences it without a null check, so onCreate must run before
     * the view is built.
     */
    private SongListInfo songListInfo;
    /**
     * Found in onCreate. The back button's click handler uses it to leave this screen.
     */
    private NavController navController;
    /**
     * Built in onCreate and applied to the cover load in initViews.
     */
    private KwRequestOptions requestOptions;

    private View titleView;
    private RelativeLayout rootLayout;
    private View contentView;
    private IconFontTextView backIcon;
    private ImageView headImage;
    private AutoSplitTextView nameText;
    /* 竖屏背景相关 */
    private ImageView headBgImage;
    private AppBarLayout appBar;


    /**
     * The layout is fixed here once, by screen orientation. The vertical-only views (R.id.appbar,
     * R.id.text_title, R.id.iv_header_bg) are looked up only in vertical branches, so those
     * branches must agree with this choice.
     */
    public VipSongListDetailFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setContentLayoutRes(R.layout.fragment_vip_songlist_detail_music_vertical);
        } else {
            setContentLayoutRes(R.layout.fragment_vip_songlist_detail_music);
        }
    }

    private void initViews(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        // The proxy returns no value here. A supported call simply skips all view setup, leaving
        // the view fields null.
        if (switches1 != null && ((switches1[516] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(view, this, 4136).isSupported) {
            return;
        }
        rootLayout = view.findViewById(R.id.rl);
        contentView = view.findViewById(R.id.ll_content);

        backIcon = view.findViewById(R.id.tv_icon_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && ((switches1[511] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(v, this, 4093).isSupported) {
                    return;
                }
                navController.popBackStack();
            }
        });
        View collectIcon = view.findViewById(R.id.iv_collect);
        // INVISIBLE rather than GONE, so the favourite icon still takes its space in the layout.
        collectIcon.setVisibility(View.INVISIBLE);

        headImage = view.findViewById(R.id.img_head);
        nameText = view.findViewById(R.id.text_name);

        nameText.setText(songListInfo.getName());
        // The URL wins whenever it is not blank. For example, a url of " " is blank, so getCover
        // is loaded instead.
        String cover = StringUtils.isNullOrBlank(songListInfo.getUrl()) ? songListInfo.getCover() : songListInfo.getUrl();

        // The loaded image gets rounded corners and the lyric_cover_loading drawable as its
        // fallback and error image, all from the options built in onCreate.
        GlideUtils.getRequestManager(this)
                .load(cover)
                .apply(requestOptions)
                .into(new KwTarget<BitmapDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull BitmapDrawable resource, @Nullable KwTransition transition) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && ((switches1[511] >> 7) & 1) > 0
                                && SwordProxy.proxyMoreArgs(new Object[]{resource, transition}, this, 4096).isSupported) {
                            return;
                        }
                        try {
                            requireContext();
                        } catch (Throwable e) {

                        }

                        // The same decoded bitmap feeds both the head image and, in vertical
                        // layout, the blurred background. The cover is therefore decoded only
                        // once.
                        ViewUtils.setImageBitmaps(resource.getBitmap(), headImage);

                        if (DeviceUtil.isVerticalScreen()) {
                            // headBgImage is only assigned in the vertical branch below, so
                            // blurring is limited to that layout.
                            blurHeaderBackground(resource.getBitmap());
                        }
                    }
                });

        if (DeviceUtil.isVerticalScreen()) {
            appBar = view.findViewById(R.id.appbar);
            // Drives the fade between the header block and the collapsed title as the app bar
            // scrolls.
            appBar.addOnOffsetChangedListener(new AppBarOffsetListener());

            titleView = view.findViewById(R.id.text_title);
            ((TextView) titleView).setText(songListInfo.getName());

            headBgImage = view.findViewById(R.id.iv_header_bg);
            // Gives the header a dark default background that does not depend on the cover
            // loading.
            headBgImage.setBackgroundResource(R.drawable.music_list_header_bg_deep);
        }

        // Uses the child fragment manager so the song list fragment lives inside this fragment's
        // lifecycle. replace means only one list is in R.id.fragment_music.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment musicListFragment = new MusicListFragment();
        Bundle bundle = new Bundle();

        // The child fragment gets the song list, this screen's source type and display
        // preferences: favourites hidden, artist, title and album shown.
        bundle.putSerializable("keyInfo", songListInfo);

        bundle.putSerializable("keyPagePath", getSourceType());
        bundle.putParcelable("KEY_ARGS", new MusicListPreferences()
                .setShowFavorite(false)
                .setShowArtist(true)
                .setShowTitle(true)
                .setShowAlbum(true));

        musicListFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_music, musicListFragment).commit();

        // Views now exist, so the skin colors can be applied to them.
        onPlayingChanged(true);
    }

    private void blurHeaderBackground(Bitmap bitmap) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[518] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(bitmap, this, 4149).isSupported) {
            return;
        }
        // Blur radius 30 on the native path. A null result means the native blur produced nothing,
        // and the same radius is then used on the Java path.
        Bitmap blur = NativeBlurProcess.blur(bitmap, 30);
        if (blur == null) {
            // fall back to the non-native blur
            blur = new com.enrique.stackblur.a_2().b(bitmap, 30.0F);
        }
        ViewUtils.setImageBitmaps(blur, headBgImage);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[516] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 4129).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Only the non-vertical layout gets a play control here, tagged with this screen's source
        // type. This runs before initViews.
        if (!DeviceUtil.isVerticalScreen()) {
            initPlayControlWithFlag(view, true);
            getPlayControl().setSourceType(getSourceType());
        }
        initViews(view);
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[519] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(isPlaying, this, 4154).isSupported) {
            return;
        }
        // Colors come from SkinManager at call time, so calling this again re-reads them.
        super.onPlayingChanged(true);
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), contentView);
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), backIcon, nameText);

        if (!DeviceUtil.isVerticalScreen()) {
            // The top-right shaped background applies only to the non-vertical layout's root.
            ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_top_right_deep), rootLayout);
        }

        ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2));
    }

    @Override
    public void restoreViewState(Bundle savedState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[519] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(savedState, this, 4158).isSupported) {
            return;
        }
        super.restoreViewState(savedState);
        // The presenter is re-attached to this view after state restore, so callbacks reach this
        // fragment again.
        presenter.attachView(this);
    }

    @Override
    public VipSongListDetailPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[519] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4160);
            if (result.isSupported) {
                return (VipSongListDetailPresenter) result.result;
            }
        }
        return new VipSongListDetailPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[514] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 4119).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // fromBundle throws IllegalArgumentException if any of songlist, keyPageName or
        // keyPagePath is absent or null, even though only the song list is kept here.
        songListInfo = VipSongListDetailArgs.fromBundle(getArguments()).getSongList();

        navController = NavHostFragment.findNavController(this);

        // Corner radius in whole pixels from the x12 dimension, read through the application's
        // resources.
        int radius = KwApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.x12);

        requestOptions = GlideUtils.getDefaultOptions()
                .setOverrideSize(-1)
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(KwApp.getInstance(), radius));
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[515] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4126).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[520] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4162).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    /**
     * Request progress and failure callbacks are accepted but have no effect on this screen.
     */
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFailed(int errorCode) {

    }

    /**
     * Registered only in vertical layout. As offset rises, the header root fades out and the title
     * fades in; for example, offset 0.25 gives root alpha 0.75 and title alpha 0.25.
     */
    private class AppBarOffsetListener extends AppBarStateListener {
        @Override
        public void onStateChanged(int state, int verticalOffset, float offset) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && ((switches1[512] >> 2) & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{state, verticalOffset, offset}, this, 4099).isSupported) {
                return;
            }

            // Both views are null-checked before use, so the listener does nothing for a view that
            // is missing.
            if (rootLayout != null) {
                rootLayout.setAlpha(1 - offset);
            }

            if (titleView != null) {
                titleView.setAlpha(offset);
            }
        }
    }
}
