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
import ids.NotifyIds;
import observer.ItemCheckListener;
import app.listener.NoOpResultListener;

import callbacks.ArtistDetailCallback;

import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.imageloader.glide.KwTarget;
import cn.zenrevik.base.imageloader.glide.KwTransition;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.uilib.ScrollExpandTextView;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment2;
import cn.zenrevik.kwmusiccar.ui.bean.MusicListPreferences;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.AppBarStateListener;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.mvp.presenter.ArtistDetailPresenter;

import com.enrique.stackblur.JavaBlurProcess;
import com.enrique.stackblur.NativeBlurProcess;
import com.google.android.material.appbar.AppBarLayout;
import com.kuwo.kwmusiccar.alhs.R;

import glide.GlideUtils;
import glide.RoundedCorners;

import pay2.AlbumInfo2;

import util.StringDecoder;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ArtistMusicFragment extends BaseMvpFragment2<ArtistDetailCallback, ArtistDetailPresenter> implements ArtistDetailCallback {
    public static final String KEY_ARTIST_ID = "artistId";
    public static final String KEY_AUTOPLAY = "key_autoS_play";
    public static final String KEY_PLAY_POS = "key_play_pos";

    static {
        StringDecoder.decode("",
                "");
    }

    private ArtistInfo artistInfo = new ArtistInfo();
    private ImageView iv_HeaderBg,imageHead;
    private TextView tv_title;

    private ScrollExpandTextView tv_description;
    private TextView tv_english_name;
    private IconFontTextView tv_icon_back;
    private View iv_collect;

    private NavController mNavController;

    private boolean isReady;


    private KwRequestOptions imageOptions;
    private boolean isCollected;
    private View ll_content;
    private View text_name;
    private View header_bg;
    private boolean autoPlay;
    private RelativeLayout rl;
    private AppBarLayout appbar;
    private int playPos = 0;
    private NoOpResultListener userChangeListener = new NoOpResultListener() {
        @Override
        public void onCollectResult(boolean isFavorite, String showMsg, int id) {
            super.onCollectResult(isFavorite, showMsg, id);
            presenter.collectArtist(artistInfo);
        }

        @Override
        public void onCollectResultDetail(boolean isFavorite, String showMsg, String resultDetail) {
            super.onCollectResultDetail(isFavorite, showMsg, resultDetail);
            presenter.collectArtist(artistInfo);
        }
    };

    public ArtistMusicFragment() {
        if (DeviceUtil.isPad()) {
            setContentLayoutRes(R.layout.artist_music_fragment_vertical);
        } else {
            setContentLayoutRes(R.layout.artist_music_fragment);
        }
    }


    private void initViews(final View view) {
        tv_icon_back = view.findViewById(R.id.tv_icon_back);
        iv_collect = view.findViewById(R.id.iv_collect);
        ll_content = view.findViewById(R.id.ll_content);
        rl = view.findViewById(R.id.rl);
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkStateUtil.isNetworkConnected()) {
                    ToastUtil.postToast(getString(R.string.network_error));
                    return;
                }
                if (!UserInfoManager.isVip()) {
                    DialogUtils.showNoticeDialog(MainActivity.getInstance());
                    return;
                }
                if (isReady) {
                    isReady = false;
                    int action = 1;
                    if (isCollected) {
                        action = 2;
                    }
                    presenter.updateArtistCollect(artistInfo, action);
                } else {
                    ToastUtil.postToast(getString(R.string.search_collect_status));
                }
            }
        });

        tv_icon_back = view.findViewById(R.id.tv_icon_back);
        imageHead = view.findViewById(R.id.img_head);
        tv_title = view.findViewById(R.id.text_name);
        tv_english_name = view.findViewById(R.id.text_english_name);
        tv_description = view.findViewById(R.id.text_desc);

        tv_description.setVisibility(View.VISIBLE);
        tv_description.setExpandClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showOneButtonDialog(
                        getContext(), artistInfo.getName(), artistInfo.getSummary(), getString(R.string.dialog_close), null
                );
            }
        });

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        MusicListFragment musicListFragment = new MusicListFragment();
        musicListFragment.setListId("ARTIST");
        Bundle argument = new Bundle();
        argument.putSerializable("keyInfo", artistInfo);
        argument.putSerializable("keyPagePath", getSourceType());
        argument.putParcelable("KEY_ARGS",
                new MusicListPreferences().setShowLyric(autoPlay).setSortOrder(playPos));
        musicListFragment.setArguments(argument);
        fragmentTransaction.replace(R.id.fragment_music, musicListFragment).commit();
        tv_icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNavController.popBackStack();
            }
        });

        if (DeviceUtil.isPad()) {
            appbar = view.findViewById(R.id.appbar);
            appbar.addOnOffsetChangedListener(new OffsetChangedListener());
            text_name = view.findViewById(R.id.text_title);
            header_bg = view.findViewById(R.id.header_bg);
            iv_HeaderBg = view.findViewById(R.id.iv_header_bg);
        }
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
        refreshViews();
    }

    public static void navigateToArtist(View view, String nameParam) {
        try {
            String uri = "content://cn.zenrevik.kwmusiccar.ui.fragment.artistMusicFragment/" + URLEncoder.encode(nameParam);
            NavControllerUtils.navigateToUri(Navigation.findNavController(view),
                    Uri.parse(uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHeader() {
        tv_title.setText(artistInfo.getName());
        tv_english_name.setText(artistInfo.getAlias());
        tv_description.setText(artistInfo.getSummary());
        GlideUtils.getRequestManager(this).load(artistInfo.getCover()).apply(imageOptions).into(new KwTarget<BitmapDrawable>() {
            @Override
            public void onResourceReady(@NonNull BitmapDrawable resource, @Nullable KwTransition transition) {
                try {
                    requireContext();
                } catch (Throwable th) {
                }
                ViewUtils.setImageBitmaps(resource.getBitmap(), imageHead);
                if (DeviceUtil.isPad()) {
                    applyBlur(resource.getBitmap());
                }
            }
        });
    }

    private void parseArguments() {
        Bundle argument = getArguments();
        if (argument != null) {
            if (artistInfo.getId() <= 0) {
                String params = argument.getString("params");
                try {
                    JSONObject obj = new JSONObject(params);
                    artistInfo.setId(obj.optString(KEY_ARTIST_ID));
                    autoPlay = this.autoPlay || obj.optBoolean(KEY_AUTOPLAY);
                    playPos = obj.optInt(KEY_PLAY_POS);
                } catch (Exception e1) {
                }
            }
            if (artistInfo.getId() <= 0) {
                try {
                    artistInfo = ArtistMusicFragmentArgs.fromBundle(getArguments()).getArtistInfo();
                } catch (Exception ignore) {
                }
            }
        }
    }

    private void applyBlur(final Bitmap bitmap) {
        Bitmap blured = NativeBlurProcess.blur(bitmap, 30);
        if (null == blured) {
            ViewUtils.setImageBitmaps(new JavaBlurProcess().blur(bitmap, 30), iv_HeaderBg);
        } else {
            ViewUtils.setImageBitmaps(blured, iv_HeaderBg);
        }
    }

    private void refreshViews() {
        tv_description.setText(artistInfo.getSummary());
        ViewUtils.setTexts(artistInfo.getName(), tv_title);
        ViewUtils.setTexts(artistInfo.getRegion(), tv_english_name);
        if (DeviceUtil.isPad()) {
            iv_HeaderBg.setBackgroundResource(
                    SkinManager.getInstance().isDeepMode() ? R.drawable.music_list_header_bg_deep : R.drawable.music_list_header_bg
            );
            ((TextView) text_name).setText(artistInfo.getName());
        }
        loadHeader();
    }

    @Override
    public void onArtistInfo(ArtistInfo artistInfo) {
        this.artistInfo = artistInfo;
        refreshViews();
    }

    @Override
    public void onArtistPageChanged(int page) {

    }

    @Override
    public void onFollowChanged(boolean suc) {
        isReady = true;
        if (suc) {
            isCollected = true;
            updateCollectIcon();
            ToastUtil.postToast(getString(R.string.favorite_success_tips));
            MessageDispatcher.getInstance().addDefaultListener(NotifyIds.ITEM_CHECK, new MessageDispatcher.TypedListener<ItemCheckListener>() {
                @Override
                public void onNotify() {
                    listener.onItemChecked(artistInfo, true);
                }
            });
        } else {
            ToastUtil.postToast(getString(R.string.favorite_fail_tips));
        }
    }

    @Override
    public void onTagsLoaded(AlbumInfo2 album) {
        if (album == null) {
            isReady = true;
            return;
        }
        if ("未收藏".equals(album.getLabel())) {
            isCollected = false;
        } else {
            isCollected = true;
        }
        updateCollectIcon();
        isReady = true;
    }

    @Override
    public void onRequestFailed(int errorCode) {

    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onLoadingChanged(boolean isFavorite) {
        isReady = true;
        if (isFavorite) {
            isCollected = false;
            updateCollectIcon();
            ToastUtil.postToast(getString(R.string.unfavorite_success_tips));
            MessageDispatcher.getInstance().addDefaultListener(NotifyIds.ITEM_CHECK, new MessageDispatcher.TypedListener<ItemCheckListener>() {
                @Override
                public void onNotify() {
                    listener.onItemChecked(artistInfo, false);
                }
            });
        } else {
            ToastUtil.postToast(getString(R.string.unfavorite_fail_tips));
        }
    }

    @Override
    public ArtistDetailPresenter createPresenter() {
        return new ArtistDetailPresenter();
    }


    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        super.restoreViewState(savedInstanceState);
        presenter.attachView(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavController = NavHostFragment.findNavController(this);
        int round = KwApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.x12);
        imageOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(KwApp.getInstance(), round));
        MessageDispatcher.getInstance().addTypedListener(
                MessageType.fallbackType, userChangeListener
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().removeListener(
                MessageType.fallbackType, userChangeListener
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        parseArguments();
        initViews(view);
        presenter.loadArtist(artistInfo.getId());
        presenter.collectArtist(artistInfo);
        if (!DeviceUtil.isPad()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPlayingChanged(boolean isDeepMode) {
        super.onPlayingChanged(isDeepMode);
        updateCollectIcon();
        if (isDeepMode) {
            ViewUtils.setBackgroundColors(
                    SkinManager.getInstance().getColor(R.color.deep_background), ll_content
            );
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), tv_icon_back, tv_english_name);
            if (DeviceUtil.isPad()) {
                ViewUtils.setBackgroundColors(
                        SkinManager.getInstance().getColor(R.color.background_color_detailpage),
                        header_bg
                );
            }
            ViewUtils.setBackgroundDrawables(
                    SkinManager.getInstance().getDrawable(R.drawable.shape_bg_top_right_deep), rl
            );
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2));
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), tv_title);
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), ll_content);
            ViewUtils.setTextColors(
                    SkinManager.getInstance().getColor(R.color.shallow_text_c1),
                    tv_icon_back, tv_english_name
            );
            if (DeviceUtil.isPad()) {
                ViewUtils.setBackgroundColors(
                        SkinManager.getInstance().getColor(R.color.shallow_background_color_detailpage),
                        header_bg
                );
            }
            ViewUtils.setBackgroundDrawables(
                    SkinManager.getInstance().getDrawable(R.drawable.shape_bg_top_right), rl
            );
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2));
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text), tv_title);
        }
        tv_description.setHighlighted(isDeepMode);
    }

    private class OffsetChangedListener extends AppBarStateListener {
        @Override
        public void onStateChanged(int state, int offset, float fraction) {
            if (null != rl) {
                rl.setAlpha(1 - fraction);
            }
            if (null != text_name) {
                text_name.setAlpha(fraction);
            }
        }
    }

    public void updateCollectIcon() {
        if (isCollected) {
            if (DeviceUtil.isPad()) {
                ((ImageView) (iv_collect)).setImageDrawable(
                        SkinManager.getInstance().getDrawable(
                                SkinManager.getInstance().isDeepMode() ? R.drawable.list_collect_deep : R.drawable.list_collect)
                );
            } else {
                ((IconFontTextView) (iv_collect)).setText(getResources().getString(R.string.collected));
                ((IconFontTextView) (iv_collect)).setTextColor(getResources().getColor(R.color.unfavorite));
            }
        } else {
            if (DeviceUtil.isPad()) {
                ((ImageView) (iv_collect)).setImageDrawable(
                        SkinManager.getInstance().getDrawable(
                                SkinManager.getInstance().isDeepMode() ? R.drawable.list_uncollect_deep : R.drawable.list_uncollect)
                );
            } else {
                ((IconFontTextView) (iv_collect)).setText(getResources().getString(R.string.lyric_like));
                if (SkinManager.getInstance().isDeepMode()) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1),
                            ((IconFontTextView) (iv_collect)));
                } else {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1),
                            ((IconFontTextView) (iv_collect)));
                }
            }
        }
    }
}
