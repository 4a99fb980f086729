package cn.zenrevik.kwmusiccar.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.listener.NoOpResultListener;
import observer.ItemCheckListener;
import observer.PayListener;
import app.slots.Slots;
import callbacks.AlbumDetailCallback;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.imageloader.glide.KwTarget;
import cn.zenrevik.base.imageloader.glide.KwTransition;
import cn.zenrevik.base.uilib.AutoSplitTextView;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.uilib.ScrollExpandTextView;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.PayVipCountBar;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment2;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.AppBarStateListener;
import cn.zenrevik.kwmusiccar.ui.view.DetailPageCollapsingLayout;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.mvp.presenter.AlbumDetailPresenter;

import glide.CircleCrop;
import glide.GlideUtils;
import glide.RoundedCorners;

import pay2.AlbumInfo2;
import pay2.AlbumPayInfo;

import util.StringDecoder;

import com.bumptech.glide.load.resource.bitmap.i_2;
import com.enrique.stackblur.NativeBlurProcess;
import com.enrique.stackblur.a_2;
import com.google.android.material.appbar.AppBarLayout;
import com.kuwo.kwmusiccar.alhs.R;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class AlbumMusicFragment extends BaseMvpFragment2<AlbumDetailCallback, AlbumDetailPresenter>
        implements AlbumDetailCallback, StateView.OnStateRetryListener, View.OnClickListener {

    private boolean isCollected;
    protected StateView listController = null;
    private AlbumPayInfo pageState;
    private RelativeLayout payInfoLayout;
    private ImageView headerImage, albumBtnImage, artistImage;
    private TextView payText;
    private AutoSplitTextView nameText, albumArtistText, soldNumText;
    private IconFontTextView backIcon, moreArtistIcon;
    private View contentView, collectView, albumBgView, headerBgView, titleView;
    private RelativeLayout rootLayout;
    private ScrollExpandTextView descText;
    private boolean alwaysDeep;
    private ImageView headerBgImage;
    private LinearLayout artistLayout;
    private AppBarLayout appBar;
    private NavController navController;
    private AlbumInfo albumInfo = new AlbumInfo();
    private boolean autoPlay;
    private ArtistInfo artistInfo;
    private boolean collectPending;
    private PayListener playerListener = new PayListener() {
        @Override
        public void onPayInfoChanged() {
            if (pageState != null) {
                updatePayInfo(pageState);
            }
        }

        @Override
        public void onVipCountChanged(int count) {
            updateCountBar(count);
        }
    };
    private NoOpResultListener collectListener = new NoOpResultListener() {
        @Override
        public void onUserStateChanged(boolean success, String msg, int cnt) {

            super.onUserStateChanged(success, msg, cnt);
            presenter.loadCollectStatus(albumInfo);
        }

        @Override
        public void onUserInfoChanged(boolean success, String msg, String remain) {

            super.onUserInfoChanged(success, msg, remain);
            presenter.loadCollectStatus(albumInfo);
        }
    };
    private PayVipCountBar playBarController;
    private int playPos;

    public AlbumMusicFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setLayoutRes(R.layout.fragment_album_music_vertical);
        } else {
            setLayoutRes(R.layout.fragment_album_music);
        }
        artistOptions = GlideUtils.getDefaultOptions()
                .setOverrideSize(-1)
                .setFallbackRes(R.drawable.aritst_loading)
                .setErrorRes(R.drawable.aritst_loading)
                .setDownsample(
                        new i_2(),
                        new CircleCrop(KwApp.getInstance())
                );
        int radius = KwApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.x12);
        coverOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(
                        new RoundedCorners(KwApp.getInstance(), radius)
                );
    }

    private void blurHeaderBackground(final Bitmap bitmap) {

        if (headerBgImage == null) {
            return;
        }
        Bitmap blurred = NativeBlurProcess.blur(bitmap, 30);
        if (blurred == null) {
            // Fall back to the Java blur when the native one fails
            blurred = new a_2().b(bitmap, 30f);
        }
        ViewUtils.setImageBitmaps(blurred, headerBgImage);
    }

    private void updatePayInfo(AlbumPayInfo info) {

        if (info != null) {
            if (info.getAlbumCount() == 0) {

                payInfoLayout.setVisibility(View.GONE);
            } else {
                if ((PaySwitchUtil.getInstance().isVipEnabled() || PaySwitchUtil.getInstance().isPayEnabled())) {

                    payInfoLayout.setVisibility(View.VISIBLE);
                } else {

                    payInfoLayout.setVisibility(View.GONE);
                    return;
                }
                if (info.getFlag() && PaySwitchUtil.getInstance().isVipEnabled()) {

                    albumBtnImage.setVisibility(View.VISIBLE);
                    if (!PaySwitchUtil.getInstance().isPayEnabled()) {
                        payText.setVisibility(View.GONE);
                    }
                } else {

                    albumBtnImage.setVisibility(View.GONE);
                    if (!PaySwitchUtil.getInstance().isPayEnabled()) {
                        payInfoLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void updateCountBar(final int count) {

        if (payInfoLayout != null && payInfoLayout.getVisibility() == View.GONE && playBarController != null) {
            playBarController.show(count);
        } else if (playBarController != null) {
            playBarController.hide();
        }
    }

    private void initViews(View view) {

        soldNumText = view.findViewById(R.id.tv_sold_num);
        payInfoLayout = view.findViewById(R.id.rl_pay_info);
        albumBtnImage = view.findViewById(R.id.img_num_album_btn);
        albumBtnImage.setOnClickListener(this);
        payText = view.findViewById(R.id.text_pay);
        payText.setOnClickListener(this);
        moreArtistIcon = view.findViewById(R.id.tv_more_artist);
        contentView = view.findViewById(R.id.ll_content);
        rootLayout = view.findViewById(R.id.rl);
        backIcon = view.findViewById(R.id.tv_icon_back);
        albumBgView = view.findViewById(R.id.album_bg);
        headerImage = view.findViewById(R.id.img_head);
        artistImage = view.findViewById(R.id.img_artist);
        nameText = view.findViewById(R.id.text_name);
        nameText.setMovementMethod(ScrollingMovementMethod.getInstance());
        albumArtistText = view.findViewById(R.id.tv_album_artist);
        descText = view.findViewById(R.id.text_desc);
        descText.setVisibility(View.VISIBLE);
        descText.setExpandClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showThemedOneButtonDialog(getContext(), alwaysDeep,
                        albumInfo.getName()
                        , albumInfo.getSummary().trim(), getString(R.string.dialog_close), null
                );
            }
        });
        artistLayout = view.findViewById(R.id.ll_artist);
        collectView = view.findViewById(R.id.iv_collect);
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkStateUtil.isAvailable()) {
                    if (!UserInfoManager.isLogin()) {
                        MainActivity activity = MainActivity.getInstance();
                        if (activity != null) {
                            DialogUtils.showLoginDialog(activity);
                        }
                    } else {

                        if (collectPending) {
                            collectPending = false;
                            int type = isCollected ? 2 : 1;
                            presenter.updateFavoriteState(albumInfo, type);
                            return;
                        }
                        ToastUtil.postToast(getString(R.string.search_collect_status));
                    }
                } else {
                    ToastUtil.postToast(getString(R.string.network_error));
                }
            }
        });
        artistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumMusicFragmentDirections.ActionAlbumMusicToArtistMusic next =
                        AlbumMusicFragmentDirections.actionToArtistMusic(artistInfo);
                NavControllerUtils.navigateByDirectionChecked(navController, next, R.id.albumMusicFragment);
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.popBackStack();
            }
        });
        nameText.setText(albumInfo.getName());

        if (DeviceUtil.isVerticalScreen()) {
            DetailPageCollapsingLayout collapsing = view.findViewById(R.id.toolbarLayout);
            collapsing.setDeepBackground(alwaysDeep);
            appBar = view.findViewById(R.id.appbar);
            appBar.addOnOffsetChangedListener(new AlbumAppBarListener());
            titleView = view.findViewById(R.id.text_title);
            headerBgView = view.findViewById(R.id.header_bg);
            ((TextView) titleView).setText(albumInfo.getName());
            headerBgImage = view.findViewById(R.id.iv_header_bg);
            headerBgImage.setBackgroundResource(SkinManager.getInstance().isDeepMode() ? R.drawable.music_list_header_bg_deep : R.drawable.music_list_header_bg);
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = new AlbumMusicFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("keyPagePath", getSourceType());
        bundle.putSerializable(KEY_ALWAYS_DEEP, alwaysDeep);
        bundle.putSerializable(KEY_SONGLIST_INFO, albumInfo);
        bundle.putBoolean(KEY_ALBUM_AUTOPLAY, autoPlay);
        bundle.putInt(KEY_ALBUM_ID, playPos);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_music, fragment).commit();
        onPlayingChanged(alwaysDeep || SkinManager.getInstance().isDeepMode());
    }

    public static void navigateToAlbum(View vi, String id) {

        try {
            String schemeUri = "content://cn.zenrevik.kwmusiccar.ui.fragment.AlbumMusicFragment/" + URLEncoder.encode(id);
            Uri uri = Uri.parse(schemeUri);
            NavController navController = Navigation.findNavController(vi);
            NavControllerUtils.navigateToUri(navController, uri);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindAlbumData() {

        if (artistInfo != null) {
            artistLayout.setVisibility(View.VISIBLE);
            GlideUtils.getRequestManager(this)
                    .load(artistInfo.getCover())
                    .apply(artistOptions)
                    .into(artistImage);
            albumArtistText.setText(artistInfo.getName());
        }
        if (albumInfo != null && albumInfo.getId() > 0) {
            descText.setText(albumInfo.getSummary());

            GlideUtils.getRequestManager(this)
                    .load(albumInfo.getCover())
                    .apply(coverOptions)
                    .intoTarget(new KwTarget<BitmapDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull BitmapDrawable resource,
                                      @Nullable KwTransition transition) {
                            try {
                                requireContext();
                            } catch (Throwable ex) {
                            }
                            ViewUtils.setImageBitmaps(resource.getBitmap(), headerImage);
                            if (DeviceUtil.isVerticalScreen()) {
                                blurHeaderBackground(resource.getBitmap());
                            }
                        }
                    });
            soldNumText.setText("已售" + albumInfo.getPublishTime() + "张");
        }
    }

    private void parseArguments() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(KEY_SONGLIST_INFO)) {
                albumInfo = ((AlbumInfo) arguments.getSerializable(KEY_SONGLIST_INFO));
            }
            if (arguments.containsKey(KEY_ALWAYS_DEEP)) {
                alwaysDeep = arguments.getBoolean(KEY_ALWAYS_DEEP);
            }
            autoPlay = arguments.getBoolean("autoPlay", false);
            if (albumInfo.getId() <= 0) {
                String params = arguments.getString("params");
                try {
                    JSONObject json = new JSONObject(params);
                    albumInfo.setId(json.optString(KEY_ALBUM_ID));
                    playPos = json.optInt(KEY_PLAY_POS);
                    autoPlay = (autoPlay || json.optBoolean(KEY_ALBUM_AUTOPLAY));
                    alwaysDeep = (alwaysDeep || json.optBoolean(KEY_ALWAYS_DEEP));
                } catch (Exception ex) {
                }
            }
            if (albumInfo.getId() <= 0) {
                try {

                    albumInfo = AlbumMusicFragmentArgs.fromBundle(arguments).getAlbum();
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public AlbumDetailPresenter createPresenter() {
        return new AlbumDetailPresenter();
    }

    public void updateCollectButton() {

        if (isCollected) {
            if (DeviceUtil.isVerticalScreen()) {
                ((ImageView) collectView).setImageDrawable(SkinManager.getInstance().getDrawable(
                        SkinManager.getInstance().isDeepMode() ? R.drawable.list_collect_deep : R.drawable.list_collect));
            } else {
                ((IconFontTextView) collectView).setText(getResources().getString(R.string.collected));
                ((IconFontTextView) collectView).setTextColor(getResources().getColor(R.color.unfavorite));
            }
        } else {
            if (DeviceUtil.isVerticalScreen()) {
                ((ImageView) collectView).setImageDrawable(
                        SkinManager.getInstance().getDrawable((alwaysDeep || SkinManager.getInstance().isDeepMode()) ?
                                R.drawable.list_uncollect_deep : R.drawable.list_uncollect));
            } else {
                ((IconFontTextView) collectView).setText(getResources().getString(R.string.lyric_like));
                if (alwaysDeep || SkinManager.getInstance().isDeepMode()) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1),
                            ((IconFontTextView) collectView));
                } else {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1),
                            ((IconFontTextView) collectView));
                }
            }
        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onCountChanged(int cnt) {

        listController.showContent();
        payInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPlayingChanged(boolean alwaysDeep) {
        alwaysDeep |= this.alwaysDeep;
        super.onPlayingChanged(alwaysDeep);
        updateCollectButton();
        if (playBarController != null) {

            playBarController.setDeep(alwaysDeep);
        }
        if (alwaysDeep) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background),
                    contentView);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), backIcon, nameText);
            if (DeviceUtil.isVerticalScreen()) {
                ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.background_color_detailpage),
                        headerBgView);
            }
            ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_top_right_deep), rootLayout);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c3), albumArtistText, moreArtistIcon, soldNumText);
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color),
                    contentView);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), backIcon, nameText);
            if (DeviceUtil.isVerticalScreen()) {
                ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.shallow_background_color_detailpage),
                        headerBgView);
            }
            ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_top_right), rootLayout);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c3), albumArtistText, moreArtistIcon, soldNumText);
        }
        ViewUtils.setVisibilities(alwaysDeep ? View.VISIBLE : View.GONE, albumBgView);
        descText.setHighlighted(alwaysDeep);
    }

    @Override
    public void onRequestStart() {

        listController.showLoading();
    }

    @Override
    public void onFavoriteChanged(boolean success) {

        collectPending = true;
        if (success) {
            isCollected = false;
            updateCollectButton();
            ToastUtil.postToast(getString(R.string.unfavorite_success_tips));

            MessageDispatcher.getInstance().asyncNotify(Slots.ITEM_CHECK_OBSERVER, new MessageDispatcher.TypedListener<ItemCheckListener>() {
                @Override
                public void call() {
                    observer.onItemChecked(albumInfo, false);
                }
            });
        } else {
            ToastUtil.postToast(getString(R.string.unfavorite_fail_tips));
        }
    }

    @Override
    public void onAlbumInfo(AlbumInfo info) {

        albumInfo = info;
        ArtistInfo artistInfo = new ArtistInfo();
        artistInfo.setId(String.valueOf(info.getAlbumId()));
        artistInfo.setCover(info.getPic());
        artistInfo.setName(info.getDescription());
        this.artistInfo = artistInfo;
        bindAlbumData();
    }

    @Override
    public void onRequestFailed(int errorCode) {
    }

    @Override
    public void onPageChanged(int type) {

        artistLayout.setVisibility(View.GONE);
    }

    @Override
    public void onTagsLoaded(AlbumInfo2 tagInfo) {

        if (tagInfo == null) {
            collectPending = true;
            return;
        }
        if ("未收藏".equals(tagInfo.getLabel())) {
            isCollected = false;
        } else {
            isCollected = true;
        }
        updateCollectButton();
        collectPending = true;
    }

    @Override
    public void onSubscribeChanged(boolean success) {

        collectPending = true;
        if (success) {
            isCollected = true;
            updateCollectButton();
            ToastUtil.postToast(getString(R.string.favorite_success_tips));

            MessageDispatcher.getInstance().asyncNotify(Slots.ITEM_CHECK_OBSERVER, new MessageDispatcher.TypedListener<ItemCheckListener>() {
                @Override
                public void call() {
                    observer.onItemChecked(albumInfo, true);
                }
            });
        } else {
            ToastUtil.postToast(getString(R.string.favorite_fail_tips));
        }
    }

    @Override
    public void onAlbumListLoaded(AlbumPayInfo cnt, List<AlbumInfo> data) {

        listController.showContent();
        pageState = cnt;
        updatePayInfo(cnt);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.text_pay) {
            JumpUtils.jumpToAlbumBuy(MainActivity.getInstance(), albumInfo);
        } else if (id == R.id.img_num_album_btn) {
            JumpUtils.jumpToSuperVipDefault(MainActivity.getInstance(), "svipcontent_digitalalbum_play", false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        navController = NavHostFragment.findNavController(this);
        MessageDispatcher.getInstance().attach(MessageType.fallbackType, collectListener);
        MessageDispatcher.getInstance().attach(Slots.PAY_OBSERVER, playerListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().detach(MessageType.fallbackType, collectListener);
        MessageDispatcher.getInstance().detach(Slots.PAY_OBSERVER, playerListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        playBarController = new PayVipCountBar(view, "ALBUM");
        listController = new StateView(view, alwaysDeep, this);
        presenter.attachView(this);
        parseArguments();
        presenter.loadAlbumData(albumInfo);
        initViews(view);
        presenter.loadAlbumDetail(albumInfo);
        if (UserInfoManager.isLogin()) {
            presenter.loadCollectStatus(albumInfo);
        }
        if (!DeviceUtil.isVerticalScreen()) {
            initTitleBar(view);

            getTitleBar().setPagePath(getSourceType());
        }
    }

    private class AlbumAppBarListener extends AppBarStateListener {

        @Override
        public void onStateChanged(int state, int offset, float fraction) {

            if (rootLayout != null) {
                rootLayout.setAlpha(1.0f - fraction);
            }
            if (titleView != null) {
                titleView.setAlpha(fraction);
            }
        }
    }

    static {

        KEY_ALWAYS_DEEP = "key_always_deep";
        KEY_SONGLIST_INFO = "key_songlist_info";
        KEY_ALBUM_AUTOPLAY = "key_album_autoplay";
        KEY_PLAY_POS = "key_play_pos";
        KEY_ALBUM_ID = "key_album_id";
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public static final String KEY_ALWAYS_DEEP;
    public static final String KEY_SONGLIST_INFO;
    public static final String KEY_ALBUM_AUTOPLAY;
    public static final String KEY_PLAY_POS;
    public static final String KEY_ALBUM_ID;
    private KwRequestOptions coverOptions;
    private KwRequestOptions artistOptions;

}
