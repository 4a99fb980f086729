package cn.zenrevik.kwmusiccar.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.listener.NoOpResultListener;
import app.slots.Slots;

import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.imageloader.glide.KwTarget;
import cn.zenrevik.base.imageloader.glide.KwTransition;
import cn.zenrevik.base.uilib.AutoSplitTextView;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment2;
import cn.zenrevik.kwmusiccar.ui.bean.MusicListPreferences;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.AppBarStateListener;
import cn.zenrevik.kwmusiccar.ui.view.DetailPageCollapsingLayout;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.mvp.presenter.SongListPresenter;

import callbacks.SongListInfoCallback;

import com.enrique.stackblur.NativeBlurProcess;
import com.google.android.material.appbar.AppBarLayout;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;
import glide.RoundedCorners;

import pay2.AlbumInfo2;

import util.StringDecoder;

import observer.ItemCheckListener;

import java.net.URLEncoder;

import org.json.JSONObject;

public class SongListDetailFragment extends BaseMvpFragment2<SongListInfoCallback, SongListPresenter> implements SongListInfoCallback {

    private class TitleFadeListener extends AppBarStateListener {

        @Override
        public void onStateChanged(int state, int oldState, float percentage) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[396] >> 0 & 1) > 0) {
                Object[] params = new Object[]{Integer.valueOf(state), Integer.valueOf(oldState), Float.valueOf(percentage)};
                if (SwordProxy.proxyMoreArgs(params, this, 3169).isSupported) {
                    return;
                }
            }
            if (SongListDetailFragment.this.rootLayout != null) {
                SongListDetailFragment.this.rootLayout.setAlpha(1.0f - percentage);
            }
            if (SongListDetailFragment.this.titleText != null) {
                SongListDetailFragment.this.titleText.setAlpha(percentage);
            }
        }
    }

    public static final String KEY_SONGLIST_INFO = "key_songlist_info";

    public static final String KEY_ALWAYS_DEEP = "key_always_deep";

    public static final String KEY_SONGLIST_ID = "key_songlist_id";

    public static final String KEY_AUTO_PLAY = "key_autoS_play";

    public static final String KEY_PLAY_POS = "key_play_pos";

    static {
        StringDecoder.decode("",
                "");
    }

    private SongListInfo songListInfo = new SongListInfo();

    private KwRequestOptions requestOptions;

    private ImageView headImageView;

    private AutoSplitTextView nameTextView;

    private RelativeLayout rootLayout;

    private View contentLayout;

    private IconFontTextView backIcon;

    private View collectButton;

    private NavController navController;

    private boolean deepMode;

    private boolean isFavorite;

    private boolean favoriteLoaded;

    private boolean autoPlay;

    private int playPos;

    private AppBarLayout appBarLayout;

    private TextView titleText;

    private View headerBgView;

    private ImageView headBgImageView;

    private NoOpResultListener songListChangeListener = new NoOpResultListener() {

        @Override
        public void onListChanged(boolean result, String id, int cmd) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[395] >> 5 & 1) > 0) {
                Object[] params = new Object[]{Boolean.valueOf(result), id, Integer.valueOf(cmd)};
                if (SwordProxy.proxyMoreArgs(params, this, 3166).isSupported) {
                    return;
                }
            }
            super.onListChanged(result, id, cmd);
            presenter.loadCollectStatus(songListInfo);
        }

        @Override
        public void onListUpdated(boolean result, String s, String id) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[395] >> 3 & 1) > 0) {
                Object[] params = new Object[]{Boolean.valueOf(result), s, id};
                if (SwordProxy.proxyMoreArgs(params, this, 3164).isSupported) {
                    return;
                }
            }
            super.onListUpdated(result, s, id);
            presenter.loadCollectStatus(songListInfo);
        }
    };

    public static void navigateTo(View view, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[404] >> 4 & 1) > 0) {
            Object[] params = new Object[]{view, key};
            if (SwordProxy.proxyMoreArgs(params, null, 3237).isSupported) {
                return;
            }
        }
        try {
            String uri = "content://cn.zenrevik.kwmusiccar.ui.fragment.SongListDetailFragment/" + URLEncoder.encode(key);
            NavControllerUtils.navigateToUri(Navigation.findNavController(view), Uri.parse(uri));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public SongListDetailFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setContentLayoutRes(R.layout.fragment_songlist_detail_music_vertical);
        }else {
            setContentLayoutRes(R.layout.fragment_songlist_detail_music);
        }
    }

    @Override
    public SongListPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[405] >> 4 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg((Object) null, this, 3245);
            if (proxy.isSupported) {
                return (SongListPresenter) proxy.result;
            }
        }
        return new SongListPresenter();
    }

    @Override
    public void restoreViewState(Bundle arg0) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[405] >> 0 & 1) > 0) {
            if (SwordProxy.proxyOneArg(arg0, this, 3241).isSupported) {
                return;
            }
        }
        super.restoreViewState(arg0);
        presenter.attachView(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[399] >> 3 & 1) > 0) {
            if (SwordProxy.proxyOneArg(savedInstanceState, this, 3196).isSupported) {
                return;
            }
        }
        super.onCreate(savedInstanceState);
        readArguments();
        navController = NavHostFragment.findNavController(SongListDetailFragment.this);
        int radius = KwApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.x12);

        requestOptions = GlideUtils.getDefaultOptions().setOverrideSize(-1).setFallbackRes(R.drawable.lyric_cover_loading).setErrorRes(R.drawable.lyric_cover_loading).setTransform(new RoundedCorners(KwApp.getInstance(), radius));
        MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, songListChangeListener);
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[400] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg((Object) null, this, 3206).isSupported) {
                return;
            }
        }
        super.onDestroy();
        MessageDispatcher.getInstance().removeListener(MessageType.fallbackType, songListChangeListener);
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[408] >> 3 & 1) > 0) {
            if (SwordProxy.proxyOneArg((Object) null, this, 3268).isSupported) {
                return;
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[400] >> 6 & 1) > 0) {
            Object[] params = new Object[]{view, savedInstanceState};
            if (SwordProxy.proxyMoreArgs(params, this, 3207).isSupported) {
                return;
            }
        }
        super.onViewCreated(view, savedInstanceState);
        if (!DeviceUtil.isVerticalScreen()) {
            initPlayControlWithFlag(view, deepMode);
            getPlayControl().setSourceType(getSourceType());
        }
        initViews(view);
        presenter.loadCollectStatus(songListInfo);
    }

    private void readArguments() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[399] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg((Object) null, this, 3198).isSupported) {
                return;
            }
        }
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(KEY_SONGLIST_INFO)) {
                songListInfo = (SongListInfo) args.getSerializable(KEY_SONGLIST_INFO);
            }
            if (args.containsKey(KEY_ALWAYS_DEEP)) {
                deepMode = args.getBoolean(KEY_ALWAYS_DEEP);
            }
            if (songListInfo.getId() <= 0L) {
                String params = args.getString("params");
                try {
                    JSONObject json = new JSONObject(params);
                    songListInfo.setId(json.optString(KEY_SONGLIST_ID));
                    autoPlay = (autoPlay ||json.optBoolean(KEY_AUTO_PLAY));
                    playPos = json.optInt(KEY_PLAY_POS);
                    deepMode = (deepMode || json.optBoolean(KEY_ALWAYS_DEEP));
                    presenter.loadSongListDetail(songListInfo);
                } catch (Exception ex) {}

            }
            if (songListInfo.getId() <= 0L) {
                try {
                    songListInfo = SongListDetailFragmentArgs.fromBundle(args).getSongList();
                } catch (Exception ex) {
                }
            }
        }
    }

    private void initViews(View rootView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[401] >> 1 & 1) > 0) {
            if (SwordProxy.proxyOneArg(rootView, this, 3210).isSupported) {
                return;
            }
        }
        rootLayout = rootView.findViewById(R.id.rl);
        contentLayout = rootView.findViewById(R.id.ll_content);

        backIcon = rootView.findViewById(R.id.tv_icon_back);
        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[393] >> 3 & 1) > 0) {
                    if (SwordProxy.proxyOneArg(v, this, 3148).isSupported) {
                        return;
                    }
                }
                navController.popBackStack();
            }
        });
        collectButton = rootView.findViewById(R.id.iv_collect);
        collectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[394] >> 1 & 1) > 0) {
                    if (SwordProxy.proxyOneArg(v, this, 3154).isSupported) {
                        return;
                    }
                }
                boolean networkAvailable = NetworkStateUtil.isAvailable();
                if (!networkAvailable) {
                    ToastUtil.postToast(getString(R.string.network_error));
                } else if (!UserInfoManager.isVip()) {
                    MainActivity act = MainActivity.getInstance();
                    if (act != null) {
                        DialogUtils.showNoticeDialog(act);
                    }
                } else {
                    if (favoriteLoaded) {
                        favoriteLoaded = false;
                        int type = isFavorite? 2 : 1;
                        presenter.subscribeSongList(songListInfo, type);
                    } else {
                        ToastUtil.postToast(getString(R.string.search_collect_status));
                    }
                }
            }
        });
        headImageView = rootView.findViewById(R.id.img_head);
        nameTextView = rootView.findViewById(R.id.text_name);
        if (DeviceUtil.isVerticalScreen()) {
            ((DetailPageCollapsingLayout)rootView.findViewById(R.id.toolbarLayout)).setDeepBackground(deepMode);
            appBarLayout = rootView.findViewById(R.id.appbar);
            appBarLayout.addOnOffsetChangedListener(new TitleFadeListener());
            titleText = rootView.findViewById(R.id.text_title);
            headerBgView = rootView.findViewById(R.id.header_bg);
            headBgImageView = rootView.findViewById(R.id.iv_header_bg);
            headBgImageView.setBackgroundResource(deepMode || SkinManager.getInstance().isDeepMode() ? R.drawable.music_list_header_bg_deep : R.drawable.music_list_header_bg );
        }

        // 添加歌曲列表子页面
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        MusicListFragment musicListFragment = new MusicListFragment();
        musicListFragment.setListId("PLAYLIST");
        Bundle arg = new Bundle();
        arg.putSerializable("keyInfo", songListInfo);
        arg.putSerializable("keyPagePath", getSourceType());
        arg.putParcelable("KEY_ARGS", new MusicListPreferences().setShowTitle(deepMode).setShowLyric(autoPlay).setSortOrder(playPos).setShowIndex(true).setShowDuration(true));
        musicListFragment.setArguments(arg);
        ft.replace(R.id.fragment_music, musicListFragment).commit();

        refreshHeader();

        onPlayingChanged(deepMode || SkinManager.getInstance().isDeepMode());
    }

    private void refreshHeader() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[402] >> 0 & 1) > 0) {
            if (SwordProxy.proxyOneArg((Object) null, this, 3217).isSupported) {
                return;
            }
        }
        String url = StringUtils.isNullOrBlank(songListInfo.getUrl())
                ? songListInfo.getCover() : songListInfo.getUrl();
        GlideUtils.getRequestManager(this).load(url).apply(requestOptions).into(new KwTarget<BitmapDrawable>() {

            @Override
            public void onResourceReady(@NonNull BitmapDrawable resource, @Nullable KwTransition transition) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[394] >> 2 & 1) > 0) {
                    Object[] params = new Object[]{resource, transition};
                    if (SwordProxy.proxyMoreArgs(params, this, 3155).isSupported) {
                        return;
                    }
                }
                try {
                    requireContext();
                } catch (Throwable e) {
                }
                ViewUtils.setImageBitmaps(resource.getBitmap(), headImageView);

                if (DeviceUtil.isVerticalScreen()) {
                    applyBlurBackground(resource.getBitmap());
                }
            }
        });
        nameTextView.setText(songListInfo.getName());
        ViewUtils.setTexts(songListInfo.getName(), titleText);
    }

    private void applyBlurBackground(Bitmap bitmap) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[402] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg(bitmap, this, 3222).isSupported) {
                return;
            }
        }
        if (headBgImageView == null) {
            return;
        }
        final int blurRadius = 30;
        Bitmap blurBitmap = NativeBlurProcess.blur(bitmap, blurRadius);
        if (blurBitmap == null) {
            // 原生模糊失败时改用备用实现
            com.enrique.stackblur.a_2 fallbackBlur = new com.enrique.stackblur.a_2();
            blurBitmap = fallbackBlur.b(bitmap, 30.0F);
        }
        ViewUtils.setImageBitmaps(blurBitmap, headBgImageView);

    }

    public void updateCollectIcon() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[403] >> 6 & 1) > 0) {
            if (SwordProxy.proxyOneArg((Object) null, this, 3231).isSupported) {
                return;
            }
        }
        if (isFavorite) {
            if (DeviceUtil.isVerticalScreen()) {
                ((ImageView)collectButton).setImageDrawable(SkinManager.getInstance().getDrawable(deepMode || SkinManager.getInstance().isDeepMode() ? R.drawable.list_collect_deep : R.drawable.list_collect));
            }else {
                ((IconFontTextView)collectButton).setText(getResources().getString(R.string.collected));
                ((IconFontTextView)collectButton).setTextColor(getResources().getColor(R.color.unfavorite));
            }

        } else {
            if (DeviceUtil.isVerticalScreen()) {
                ((ImageView)collectButton).setImageDrawable(SkinManager.getInstance().getDrawable(SkinManager.getInstance().isDeepMode() ? R.drawable.list_uncollect_deep : R.drawable.list_uncollect));
            }else {
                ((IconFontTextView)collectButton).setText(getResources().getString(R.string.lyric_like));
                if (deepMode || SkinManager.getInstance().isDeepMode()) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), ((IconFontTextView)collectButton));
                } else {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), ((IconFontTextView)collectButton));
                }
            }
        }
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestFailed(int err) {
    }

    @Override
    public void onRefreshChanged(boolean result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[406] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(Boolean.valueOf(result), this, 3256).isSupported) {
                return;
            }
        }
        favoriteLoaded = true;
        if (result) {
            isFavorite = true;
            updateCollectIcon();
            ToastUtil.postToast(getString(R.string.favorite_success_tips));
            MessageDispatcher.getInstance().addDefaultListener(Slots.itemCheckSlot, new MessageDispatcher.TypedListener<ItemCheckListener>() {
                @Override
                public void onNotify() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[395] >> 0 & 1) > 0) {
                        if (SwordProxy.proxyOneArg((Object) null, this, 3161).isSupported) {
                            return;
                        }
                    }
                    observer.onSongListFavoriteChanged(songListInfo, true);
                }
            });
        } else {
            ToastUtil.postToast(getString(R.string.favorite_fail_tips));
        }

    }

    @Override
    public void onLoadingChanged(boolean result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[407] >> 3 & 1) > 0) {
            if (SwordProxy.proxyOneArg(Boolean.valueOf(result), this, 3260).isSupported) {
                return;
            }
        }
        favoriteLoaded = true;
        if (result) {
            isFavorite = false;
            updateCollectIcon();
            ToastUtil.postToast(getString(R.string.unfavorite_success_tips));

            MessageDispatcher.getInstance().addDefaultListener(Slots.itemCheckSlot, new MessageDispatcher.TypedListener<ItemCheckListener>() {
                @Override
                public void onNotify() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[395] >> 1 & 1) > 0) {
                        if (SwordProxy.proxyOneArg((Object) null, this, 3162).isSupported) {
                            return;
                        }
                    }
                    observer.onSongListFavoriteChanged(songListInfo, false);
                }
            });
        } else {
            ToastUtil.postToast(getString(R.string.unfavorite_fail_tips));
        }

    }

    @Override
    public void onSongListInfo(SongListInfo songList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[408] >> 0 & 1) > 0) {
            if (SwordProxy.proxyOneArg(songList, this, 3265).isSupported) {
                return;
            }
        }
        songListInfo = songList;
        refreshHeader();
    }

    @Override
    public void onPlayingChanged(boolean deep) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[403] >> 1 & 1) > 0) {
            if (SwordProxy.proxyOneArg(Boolean.valueOf(deep), this, 3226).isSupported) {
                return;
            }
        }
        deep |= deepMode;
        super.onPlayingChanged(deep);
        updateCollectIcon();
        if (deep) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), contentLayout);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), backIcon, nameTextView);
            if (DeviceUtil.isVerticalScreen()) {
                ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.background_color_detailpage), headerBgView);
            }
            ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_top_right_deep), rootLayout);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2));
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), contentLayout);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), backIcon, nameTextView);
            if (DeviceUtil.isVerticalScreen()) {
                ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.shallow_background_color_detailpage), headerBgView);
            }
            ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_top_right), rootLayout);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2));
        }

    }

    @Override
    public void onTagsLoaded(AlbumInfo2 entries) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[406] >> 0 & 1) > 0) {
            if (SwordProxy.proxyOneArg(entries, this, 3249).isSupported) {
                return;
            }
        }
        if (entries == null) {
            favoriteLoaded = true;
            return ;
        }
        // 未收藏
        if ("\u672a\u6536\u85cf".equals(entries.getLabel())) {
            isFavorite = false;
        } else {
            isFavorite = true;
        }
        updateCollectIcon();
        favoriteLoaded = true;
    }
}
