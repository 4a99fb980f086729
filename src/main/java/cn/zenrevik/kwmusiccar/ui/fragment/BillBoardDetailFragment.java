package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import callbacks.BillboardCallback;
import cn.zenrevik.base.bean.quku.BillboardInfo;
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
import cn.zenrevik.kwmusiccar.ui.view.AppBarStateListener;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.BillboardPresenter;

import com.enrique.stackblur.NativeBlurProcess;
import com.google.android.material.appbar.AppBarLayout;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;
import glide.RoundedCorners;
import app.image.ImageHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

import util.StringDecoder;

public class BillBoardDetailFragment extends BaseMvpFragment2<BillboardCallback, BillboardPresenter>
        implements BillboardCallback {

    public static final String KEY_BILLBOARD_ID;

    public static final String KEY_AUTO_PLAY;
    public static final String KEY_PLAY_POS;

    static {
        StringDecoder.decode("",
                "");
        KEY_BILLBOARD_ID = "billboardId";
        KEY_AUTO_PLAY = "key_autoS_play";
        KEY_PLAY_POS = "key_play_pos";
    }

    private RelativeLayout leftLayout;
    private ImageView billboardImg;
    private ImageView headerBg;

    private RelativeLayout billboardLayout;
    private IconFontTextView backIcon;
    private AutoSplitTextView nameText;
    private KwRequestOptions requestOptions;

    private AppBarLayout appBar;

    private View titleView;

    private NavController navController;
    private boolean isVerticalLayout;
    private BillboardInfo billboardInfo = new BillboardInfo();
    private boolean autoPlay;
    private int playPos;
    private View contentView;

    public BillBoardDetailFragment() {
        isVerticalLayout = DeviceUtil.isVertical();
        int layoutId = isVerticalLayout ? R.layout.fragment_songlist_detail_music_vertical :
                R.layout.fragment_billboard_detail_music;
        setContentLayoutRes(layoutId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[284] >> 3) & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 2276).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.navController = NavHostFragment.findNavController(this);
        Resources resources = KwApp.getInstance().getResources();
        int dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.x12);
        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(KwApp.getInstance(), dimensionPixelOffset));
    }

    @Override
    public void onDestroy() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[285] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2283).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[287] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2303).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[285] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2284).isSupported) {
            loadArguments();
            initViews(view);
            if (!DeviceUtil.isVertical()) {
                initPlayControl(view);
                getPlayControl().setSourceType(getSourceType());
            }
            super.onViewCreated(view, savedInstanceState);
        }
    }

    private void initViews(View view) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[289] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(view, this, 2318).isSupported) {
            contentView = view.findViewById(R.id.ll_content);
            leftLayout = view.findViewById(R.id.rl_left);
            backIcon = view.findViewById(R.id.tv_icon_back);
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] bArr = SwordSwitches.switches1;
                    if (bArr == null || ((bArr[276] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(v, this, 2209).isSupported) {
                        navController.popBackStack();
                    }
                }
            });
            ImageHelper.setViewGone(view.findViewById(R.id.rl));
            ImageHelper.setViewGone(view.findViewById(R.id.iv_collect));

            billboardLayout = view.findViewById(R.id.rl_billboard);
            if (billboardLayout != null) {
                billboardImg = view.findViewById(R.id.billboard_img);
                nameText = view.findViewById(R.id.billboard_name);
            } else {
                billboardImg = view.findViewById(R.id.img_head);
                nameText = view.findViewById(R.id.text_name);
            }
            ImageView artistImage = view.findViewById(R.id.img_artist);
            AutoSplitTextView artistName = view.findViewById(R.id.text_artist);
            LinearLayout artistLayout = view.findViewById(R.id.ll_artist);
            appBar = view.findViewById(R.id.appbar);
            if (appBar != null) {
                appBar.addOnOffsetChangedListener(new ScrollAlphaListener());
            }
            titleView = view.findViewById(R.id.text_title);
            headerBg = view.findViewById(R.id.iv_header_bg);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            MusicListFragment fragment = new MusicListFragment();

            fragment.setListId("BANG");
            Bundle bundle = new Bundle();
            bundle.putSerializable("keyInfo", billboardInfo);
            bundle.putSerializable("keyPagePath", getSourceType());
            bundle.putParcelable("KEY_ARGS", new MusicListPreferences()
                    .setShowLyric(autoPlay)
                    .setSortOrder(playPos));
            fragment.setArguments(bundle);
            transaction.replace(R.id.fragment_music, fragment).commit();
            onPlayingChanged(SkinManager.getInstance().isDeepMode());
            refreshHeader();
        }
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[301] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(isPlaying, this, 2409).isSupported) {
            super.onPlayingChanged(isPlaying);
            if (isVerticalLayout) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), backIcon,
                        nameText);
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance()
                        .getDrawable(R.drawable.shape_bg_top_right_deep), leftLayout);
                if (isPlaying) {
                    ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background),
                            contentView);
                } else {
                    ViewUtils.setBackgroundColors(
                            SkinManager.getInstance().getColor(R.color.main_background_color), contentView);
                }
            } else {
                if (isPlaying) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), backIcon,
                            nameText);
                    ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background),
                            contentView);
                    ViewUtils.setBackgroundDrawables(SkinManager.getInstance()
                            .getDrawable(R.drawable.shape_bg_top_right_deep), leftLayout);
                } else {
                    ViewUtils.setTextColors(
                            SkinManager.getInstance().getColor(R.color.shallow_text_c1), backIcon, nameText);
                    ViewUtils.setBackgroundColors(
                            SkinManager.getInstance().getColor(R.color.main_background_color), contentView);
                    ViewUtils.setBackgroundDrawables(
                            SkinManager.getInstance().getDrawable(R.drawable.shape_bg_top_right), leftLayout);
                }
            }
        }
    }

    private void loadArguments() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[286] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 2292).isSupported) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (billboardInfo.getId() <= 0L) {
                    String paramsJson = bundle.getString("params");
                    try {
                        JSONObject jsonObject = new JSONObject(paramsJson);
                        billboardInfo.setId(jsonObject.optString(KEY_BILLBOARD_ID));
                        autoPlay = autoPlay || jsonObject.optBoolean(KEY_AUTO_PLAY);
                        playPos = jsonObject.optInt(KEY_PLAY_POS);
                    } catch (Exception e) {
                    }
                }
                if (billboardInfo.getId() <= 0L) {
                    try {
                        BillBoardDetailFragmentArgs args =
                                BillBoardDetailFragmentArgs.fromBundle(getArguments());
                        billboardInfo = args.getBillboardInfo();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private void refreshHeader() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[295] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2368).isSupported) {
            return;
        }
        // This chart is shown under a shorter title
        if ("\u817e\u8baf\u97f3\u4e50\u4eba\u539f\u521b\u699c".equals(billboardInfo.getName())) {
            nameText.setText("\u817e\u8baf\u97f3\u4e50\u4eba");
        } else {
            nameText.setText(billboardInfo.getName());
        }

        if (billboardLayout != null) {
            billboardLayout.setVisibility(View.VISIBLE);
        }
        if (titleView != null) {
            ((TextView) titleView).setText(billboardInfo.getName());
        }
        if (headerBg != null) {
            if (SkinManager.getInstance().isDeepMode()) {
                headerBg.setBackgroundResource(R.drawable.music_list_header_bg_deep);
            } else {
                headerBg.setBackgroundResource(R.drawable.music_list_header_bg);
            }
        }
        GlideUtils.getRequestManager(BillBoardDetailFragment.this)
                .load(billboardInfo.getCover())
                .apply(requestOptions)
                .into(new KwTarget<BitmapDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull BitmapDrawable resource,
                                                @Nullable KwTransition transition) {
                        byte[] bArr = SwordSwitches.switches1;
                        if (bArr == null || ((bArr[277] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(
                                new Object[]{resource, transition}, this, 2219).isSupported) {
                            try {
                                BillBoardDetailFragment.this.requireContext();
                            } catch (Throwable th) {
                            }
                            ViewUtils.setImageBitmaps(resource.getBitmap(), billboardImg);
                            if (headerBg != null) {
                                applyBlurBackground(resource.getBitmap());
                            }
                        }
                    }
                });
    }

    private void applyBlurBackground(Bitmap resource) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[303] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(resource, this, 2425).isSupported) {
            Bitmap helper = NativeBlurProcess.blur(resource, 30);
            // Fall back to the Java blur when the native one fails
            if (helper == null) {
                helper = new com.enrique.stackblur.a_2().b(resource, 30.0F);
            }
            ViewUtils.setImageBitmaps(helper, headerBg);
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFailed(int errCode) {
    }

    @Override
    public void restoreViewState(Bundle bundle) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[283] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(bundle, this, 2271).isSupported) {
            super.restoreViewState(bundle);
            presenter.attachView(BillBoardDetailFragment.this);
            presenter.loadBillboard(billboardInfo);
        }
    }

    @Override
    public void onBillboardLoaded(BillboardInfo billboardInfo) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[299] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(billboardInfo, this, 2395).isSupported) {
            this.billboardInfo = billboardInfo;
            refreshHeader();
        }
    }

    @Override
    public BillboardPresenter createPresenter() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[298] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(null, this, 2389);
            if (proxyResult2.isSupported) {
                return (BillboardPresenter) proxyResult2.result;
            }
        }
        return new BillboardPresenter();
    }

    /**
     * Opens the billboard detail page through its content uri.
     */
    public static void navigateToBillboard(View view, String jumpType) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[297] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{view, jumpType}, null, 2380).isSupported) {
            try {
                String uriFormat = "content://cn.zenrevik.kwmusiccar.ui.fragment.billBoardDetailFragment/"
                        + URLEncoder.encode(jumpType);
                NavControllerUtils.navigateToUri(Navigation.findNavController(view), Uri.parse(uriFormat));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ScrollAlphaListener extends AppBarStateListener {
        @Override
        public void onStateChanged(int appBarLayout, int state, float offset) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[277] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(
                    new Object[]{appBarLayout, state, Float.valueOf(offset)}, this, 2220).isSupported) {
                if (billboardLayout != null) {
                    billboardLayout.setAlpha(1 - offset);
                }
                if (titleView != null) {
                    titleView.setAlpha(offset);
                }
            }
        }
    }
}
