package cn.zenrevik.tingshu.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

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
import cn.zenrevik.bean.ArtistBean;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeManager;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment2;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.kwmusiccar.ui.view.AppBarStateListener;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.mvp.presenter.TingShuAlbumPresenter;
import cn.zenrevik.statistics.SourceType;

import com.bumptech.glide.load.resource.bitmap.i_2;
import com.enrique.stackblur.NativeBlurProcess;
import com.google.android.material.appbar.AppBarLayout;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.listener.NoOpResultListener;
import app.playback.callback.BookListener;
import callbacks.BookChargeCallback;
import callbacks.SwitchListener;
import eventbus.EventBus;
import eventbus.EventType;
import glide.CircleTransform;
import glide.GlideUtils;
import glide.RoundCornerTransform;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import observer.ItemCheckListener;
import observer.PayListener;
import app.slots.Slots;
import app.indicator.ClassifiedTabFactory;
import app.indicator.TextNavigatorAdapter;
import util.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑详情页
 */
public class TingShuAlbumDetailFragment extends BaseMvpFragment2<BookChargeCallback, TingShuAlbumPresenter> implements BookChargeCallback, StateView.OnStateRetryListener, SwitchListener {

    private NavController navController;
    // views
    private IconFontTextView backButton;
    private AutoSplitTextView nameText;
    private ScrollExpandTextView descText;
    private ImageView headImage;
    private View albumBgView;
    private TextView rankText;
    private TextView rankInfoText;
    private TextView typeText;
    private ImageView artistImage;
    private AutoSplitTextView artistText;

    private ImageView svipButton;
    private RelativeLayout payInfoLayout;
    private RelativeLayout rankLayout;

    private IconFontTextView moreArtistButton;
    private View collectButton;

    private BookChargeInfo chargeInfo;
    private List<String> tabNames;
    private StateView loadingView;
    private boolean hasBook;
    private boolean hasChargeInfo;
    private BookBean book;
    private RelativeLayout rootLayout;
    private View contentView;
    private View coordinatorLayout;

    private boolean collected;
    // 收藏状态返回后才允许再次点击收藏按钮
    private boolean collectEnabled;

    private KwIndicator indicator;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;
    private View titleView;
    private View headerBgView;
    private ImageView headerBgImage;
    PayListener payListener = new PayListener() {
        @Override
        public void onVipInfoChanged() {
            byte[] switches = SwordSwitches.switches1;
            if (switches == null || (switches[837] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 6703).isSupported) {
                if (TingShuAlbumDetailFragment.this.chargeInfo != null) {
                    TingShuAlbumDetailFragment.this.updatePayVisibility(TingShuAlbumDetailFragment.this.chargeInfo);
                }

            }
        }

        @Override
        public void onPayStateChanged(int curIndex) {
        }
    };
    private KwRequestOptions blurOptions;
    BookListener bookChangeListener = new BookListener() {
        @Override
        public void onBookLoaded(BookBean book, boolean collected) {
            byte[] switches = SwordSwitches.switches1;
            if (switches == null || (switches[838] >> 4 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{book, collected}, this, 6709).isSupported) {
                TingShuAlbumDetailFragment.this.collectEnabled = true;
                TingShuAlbumDetailFragment.this.collected = collected;
                if (TingShuAlbumDetailFragment.this.book != null && TingShuAlbumDetailFragment.this.book.mBookId == book.mBookId) {
                    TingShuAlbumDetailFragment.this.updateCollectButton();
                }

                MessageDispatcher.getInstance().addDefaultListener(Slots.ITEM_CHECK, new MessageDispatcher.TypedListener<ItemCheckListener>() {
                    @Override
                    public void call() {
                        byte[] innerSwitches = SwordSwitches.switches1;
                        if (innerSwitches == null || (innerSwitches[838] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 6706).isSupported) {
                            this.observer.onItemChecked(null, collected);
                        }
                    }
                });
            }
        }

        @Override
        public void onEmpty() {
        }
    };
    private NoOpResultListener userListener = new NoOpResultListener() {
        @Override
        public void onLoginStateChanged(boolean b, String s, int i) {
            byte[] switches = SwordSwitches.switches1;
            if (switches == null || (switches[838] >> 7 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{b, s, i}, this, 6712).isSupported) {
                super.onLoginStateChanged(b, s, i);
                TingShuAlbumDetailFragment.this.presenter.subscribeBook(TingShuAlbumDetailFragment.this.book);
            }
        }

        @Override
        public void onUserInfoChanged(boolean b, String s, String s1) {
            byte[] switches = SwordSwitches.switches1;
            if (switches == null || (switches[838] >> 0 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{b, s, s1}, this, 6705).isSupported) {
                super.onUserInfoChanged(b, s, s1);
                TingShuAlbumDetailFragment.this.presenter.subscribeBook(TingShuAlbumDetailFragment.this.book);
            }
        }
    };

    static {
        StringDecoder.decode("", "");
    }

    public TingShuAlbumDetailFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            this.setContentLayoutRes(R.layout.tingshu_fragment_album_music_ver);
        } else {
            this.setContentLayoutRes(R.layout.tingshu_fragment_album_music);
        }

        this.coverOptions = GlideUtils.getDefaultOptions().setFallbackRes(R.drawable.lyric_cover_loading_circle).setErrorRes(R.drawable.lyric_cover_loading_circle).setDownsample(new i_2(), new CircleTransform(KwApp.getInstance()));
        int radius = KwApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.x12);
        this.blurOptions = GlideUtils.getDefaultOptions().setFallbackRes(R.drawable.lyric_cover_loading).setErrorRes(R.drawable.lyric_cover_loading).setTransform(new RoundCornerTransform(KwApp.getInstance(), radius));
    }

    private void updatePayVisibility(BookChargeInfo chargeInfo) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[892] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(chargeInfo, this, 7140).isSupported) {
            if (chargeInfo != null) {
                if (chargeInfo.isVIP && PaySwitchUtil.getInstance().isSupportSVip()) {
                    payInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    payInfoLayout.setVisibility(View.GONE);
                }
            } else {
                payInfoLayout.setVisibility(View.GONE);
            }

        }
    }

    private List<BaseFragment> createTabFragments() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[887] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object)null, this, 7102);
            if (result.isSupported) {
                return (List)result.result;
            }
        }

        List<BaseFragment> fragments = new ArrayList<>();
        BookChapterFragment chapterFragment = new BookChapterFragment();
        String sourceTypeNamePage = SourceType.makeNoEmptyStr(this.book.mName);
        Bundle arg = BaseFragment.createArguments(sourceTypeNamePage, SourceType.makeSourceTypeWithRoot(this.getSourceType()).appendChild(sourceTypeNamePage));
        arg.putParcelable("bookBean", this.book);
        arg.putSerializable("bookChargeInfo", this.chargeInfo);
        arg.putSerializable("isDownload", false);
        chapterFragment.setArguments(arg);
        fragments.add(chapterFragment);
        TingShuRankFragment recommendFragment = new TingShuRankFragment();
        String sourceTypeNamePage2 = SourceType.makeNoEmptyStr(this.book.mName);
        Bundle arg2 = BaseFragment.createArguments(sourceTypeNamePage2, SourceType.makeSourceTypeWithRoot(this.getSourceType()).appendChild(sourceTypeNamePage2));
        arg2.putParcelable("bookBean", this.book);
        recommendFragment.setArguments(arg2);
        fragments.add(recommendFragment);
        return fragments;
    }

    private void initViews(View v) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[884] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(v, this, 7074).isSupported) {
            this.loadingView = new StateView(v, this);
            this.presenter.attachView(this);

            if (!DeviceUtil.isVerticalScreen()) {
                this.initPlayControl(v);
                this.getPlayControl().setSourceType(this.getSourceType());
            }

            // 排行榜
            this.rankLayout = (RelativeLayout) v.findViewById(R.id.rl_rank);
            LinearLayout rankInfoLayout = (LinearLayout) v.findViewById(R.id.ll_rank);


            this.rankText = (TextView) v.findViewById(R.id.text_rank);
            this.rankInfoText = (TextView) v.findViewById(R.id.text_rankinfo);
            this.typeText = (TextView) v.findViewById(R.id.text_type);

            this.payInfoLayout = (RelativeLayout) v.findViewById(R.id.rl_pay_info);
            this.svipButton = (ImageView) v.findViewById(R.id.img_tingshu_svip_btn);
            TextView vipTextHit = (TextView) v.findViewById(R.id.img_pay_not_vip);

            this.indicator = (KwIndicator) v.findViewById(R.id.indicator);
            this.viewPager = (ViewPager) v.findViewById(R.id.viewpager);

            this.moreArtistButton = (IconFontTextView) v.findViewById(R.id.iv_more_artist);

            this.coordinatorLayout = v.findViewById(R.id.coordinatorLayout);
            this.contentView = v.findViewById(R.id.rl_content);
            this.rootLayout = (RelativeLayout) v.findViewById(R.id.rl);
            this.backButton = (IconFontTextView) v.findViewById(R.id.tv_icon_back);
            this.albumBgView = v.findViewById(R.id.album_bg);
            this.headImage = (ImageView) v.findViewById(R.id.img_head);
            this.artistImage = (ImageView) v.findViewById(R.id.img_artist);

            this.nameText = (AutoSplitTextView) v.findViewById(R.id.text_name);
            ViewUtils.setVisibilities(8, moreArtistButton);
            this.nameText.setMovementMethod(ScrollingMovementMethod.getInstance());


            this.artistText = (AutoSplitTextView) v.findViewById(R.id.text_artist);
            this.descText = (ScrollExpandTextView) v.findViewById(R.id.text_desc);

            this.svipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches == null || (switches[839] >> 0 & 1) <= 0 || !SwordProxy.proxyOneArg(v, this, 6713).isSupported) {
                        JumpUtils.jumpToAudioBookVip(MainActivity.getInstance(), false);
                    }
                }
            });
            this.descText.setExpandClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches == null || (switches[839] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(v, this, 6717).isSupported) {
                        List<ArtistBean> artists = TingShuAlbumDetailFragment.this.book.artistBeans;
                        String title = artists != null && artists.size() > 0 ? ((ArtistBean)artists.get(0)).name : "";
                        DialogUtils.showOneButtonDialog(TingShuAlbumDetailFragment.this.getContext(), title, TingShuAlbumDetailFragment.this.book.desc, TingShuAlbumDetailFragment.this.getString(R.string.dialog_close), null);
                    }
                }
            });
            this.rankLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches == null || (switches[840] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(v, this, 6723).isSupported) {
                        NavOptions options = (new NavOptions.Builder()).setLaunchSingleTop(true).setPopUpTo(R.id.tsRankingFragment, true).build();
                        String sourceTypeNamePage = SourceType.makeNoEmptyStr(KwApp.getInstance().getResources().getString(R.string.ts_rank));
                        Bundle arg = BaseFragment.createArguments(sourceTypeNamePage, SourceType.makeSourceTypeWithRoot(TingShuAlbumDetailFragment.this.getSourceType()).appendChild(sourceTypeNamePage));
                        //rank_id to index, rank_child_id to selecttabid
                        arg.putInt("index", TingShuAlbumDetailFragment.this.book.rankId);
                        arg.putInt("selecttabid", TingShuAlbumDetailFragment.this.book.rankChildId);
                        NavControllerUtils.navigateByIdChecked(navController ,R.id.action_tingShuAlbumDetailFragment_to_tsRankFragment, arg, options, R.id.tingShuAlbumDetailFragment);
                    }
                }
            });


            LinearLayout artistButton = (LinearLayout) v.findViewById(R.id.ll_artist);
            this.collectButton = v.findViewById(R.id.iv_collect);
            this.collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches == null || (switches[840] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(v, this, 6722).isSupported) {
                        if (!NetworkStateUtil.isAvailable()) {
                            ToastUtil.postToast("没有网络");
                        } else if (!UserInfoManager.isVip()) {
                            MainActivity activity = MainActivity.getInstance();
                            if (activity != null) {
                                DialogUtils.showNoticeDialog(activity);
                            }

                        } else if (TingShuAlbumDetailFragment.this.collectEnabled) {
                            TingShuAlbumDetailFragment.this.collectEnabled = false;
                            if (TingShuAlbumDetailFragment.this.collected) {
                                TingShuAlbumDetailFragment.this.presenter.unsubscribeBook(TingShuAlbumDetailFragment.this.book);
                            } else {
                                SubscribeManager.getInstance().subscribe(TingShuAlbumDetailFragment.this.book, null);
                            }
                        } else {
                            ToastUtil.postToast(TingShuAlbumDetailFragment.this.getString(R.string.search_collect_status));
                        }
                    }
                }
            });


            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches == null || (switches[839] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(v, this, 6720).isSupported) {
                        navController.popBackStack();
                    }
                }
            });

            if (DeviceUtil.isVerticalScreen()) {
                this.appBarLayout = (AppBarLayout) v.findViewById(R.id.appbar);
                this.appBarLayout.addOnOffsetChangedListener(new TingShuAlbumDetailFragment.AppBarOffsetListener());

                this.titleView = v.findViewById(R.id.text_title);
                this.headerBgView = v.findViewById(R.id.header_bg);
                ((TextView)this.titleView).setText(this.book.mName);
                this.headerBgImage = (ImageView) v.findViewById(R.id.iv_header_bg);
                this.headerBgImage.setBackgroundResource(SkinManager.getInstance().isDeepMode() ? R.drawable.music_list_header_bg_deep : R.drawable.music_list_header_bg);
            }
            this.onSkinChanged(SkinManager.getInstance().isDeepMode());

        }
    }

    private void setupPager() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[886] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 7096).isSupported) {
            if (this.hasBook && this.hasChargeInfo) {
                this.loadingView.hideState();
                this.tabNames = new ArrayList<>();
                this.tabNames.add("节目");
                this.tabNames.add("相似推荐");

                TextNavigatorAdapter adapter = ClassifiedTabFactory.createTabs(this.getContext(), this.tabNames);
                adapter.setTextSizes(this.getResources().getDimension(R.dimen.x28), this.getResources().getDimension(R.dimen.x27));
                this.indicator.setNavigatorAdapter(adapter);
                this.indicator.setVisibility(View.VISIBLE);
                final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this.getChildFragmentManager(), this.createTabFragments());
                this.viewPager.setAdapter(tabPagerAdapter);
                this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float offset, int offsetPisexl) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        byte[] switches = SwordSwitches.switches1;
                        if (switches == null || (switches[840] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(position, this, 6727).isSupported) {
                            TingShuAlbumDetailFragment.this.childIndex = position;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                this.viewPager.setOffscreenPageLimit(tabPagerAdapter.getCount());
                this.indicator.bindViewPager(this.viewPager);
                this.presenter.subscribeBook(this.book);

            }
        }
    }

    private void bindBookData() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[886] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 7091).isSupported) {
            List<ArtistBean> artistBeans = this.book.artistBeans;
            if (artistBeans != null && artistBeans.size() > 0) {
                ArtistBean artistBean = (ArtistBean) artistBeans.get(0);
                this.artistText.setText(artistBean.name);
                GlideUtils.getRequestManager(this).load(artistBean.coverImg).apply(this.coverOptions).into(this.artistImage);
            }

            this.nameText.setText(this.book.mName);
            this.descText.setText(this.book.desc);
            GlideUtils.getRequestManager(this).load(this.book.mImgUrl).apply(this.blurOptions).intoTarget(new KwTarget<BitmapDrawable>() {
                @Override
                public void onResourceReady(@NonNull BitmapDrawable resource, @Nullable KwTransition transition) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches == null || (switches[840] >> 3 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{resource, transition}, this, 6724).isSupported) {
                        try {
                            TingShuAlbumDetailFragment.this.requireContext();
                        } catch (Throwable ignored) {
                        }
                        ViewUtils.setImageBitmaps(resource.getBitmap(), TingShuAlbumDetailFragment.this.headImage);
                        ViewUtils.setVisibilities(0, TingShuAlbumDetailFragment.this.albumBgView);
                        if (DeviceUtil.isVerticalScreen()) {
                            TingShuAlbumDetailFragment.this.applyBlurBackground(resource.getBitmap());
                        }

                    }
                }
            });
            if (TextUtils.isEmpty(this.book.rankInfo)) {
                this.rankLayout.setVisibility(View.GONE);
                this.rankText.setVisibility(View.GONE);
            } else {
                this.rankLayout.setVisibility(View.VISIBLE);
                this.rankInfoText.setText(this.book.rankInfo);
                this.rankText.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(this.book.tpCy)) {
                this.typeText.setVisibility(View.GONE);
            } else {
                this.typeText.setVisibility(View.VISIBLE);
                this.typeText.setText(this.book.tpCy);
            }
        }
    }

    private void applyBlurBackground(Bitmap srcBitmap) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[893] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(srcBitmap, this, 7147).isSupported) {
            if (this.headerBgImage != null) {
                int realTimeBlurRadius = 30;
                Bitmap blurBitmap = NativeBlurProcess.blur(srcBitmap, realTimeBlurRadius);
                if (blurBitmap == null) {
                    blurBitmap = (new com.enrique.stackblur.a_2()).b(srcBitmap, (float)realTimeBlurRadius);
                }

                ViewUtils.setImageBitmaps(blurBitmap, this.headerBgImage);
            }

        }
    }

    public void updateCollectButton() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[890] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 7125).isSupported) {
            if (this.collected) {
                if (DeviceUtil.isVerticalScreen()) {
                    ((ImageView)this.collectButton).setImageDrawable(SkinManager.getInstance().getDrawable(SkinManager.getInstance().isDeepMode() ? R.drawable.list_collect_deep : R.drawable.list_collect));
                } else {
                    ((IconFontTextView)this.collectButton).setText(this.getResources().getString(R.string.collected));
                    ((IconFontTextView)this.collectButton).setTextColor(this.getResources().getColor(R.color.unfavorite));
                }
            } else if (DeviceUtil.isVerticalScreen()) {
                ((ImageView)this.collectButton).setImageDrawable(SkinManager.getInstance().getDrawable(SkinManager.getInstance().isDeepMode() ? R.drawable.list_uncollect_deep : R.drawable.list_uncollect));
            } else {
                ((IconFontTextView)this.collectButton).setText(this.getResources().getString(R.string.lyric_like));
                if (SkinManager.getInstance().isDeepMode()) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), (IconFontTextView)this.collectButton);
                } else {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), (IconFontTextView)this.collectButton);
                }
            }

        }
    }

    @Override
    public void onChargeCount(int count) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[889] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(count, this, 7115).isSupported) {
            // 30000 表示网络错误，其余按服务端错误处理
            if (count != 30000) {
                this.loadingView.showServerError();
            } else {
                this.loadingView.showNetworkError();
            }

        }
    }

    @Override
    public void onRetry() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[892] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 7144).isSupported) {
            if (this.book != null) {
                this.presenter.loadBookDetail(this.book.mBookId);
            }

        }
    }

    @Override
    public void onSkinChanged(boolean isDeep) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[891] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(isDeep, this, 7132).isSupported) {
            super.onSkinChanged(isDeep);
            this.updateCollectButton();
            if (isDeep) {
                ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), this.coordinatorLayout, this.contentView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), this.backButton, this.nameText);
                if (DeviceUtil.isVerticalScreen()) {
                    ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.background_color_detailpage), this.headerBgView);
                }
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_top_right_deep), this.rootLayout);

                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c3), this.artistText, this.moreArtistButton);
            } else {
                ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), this.coordinatorLayout, this.contentView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), this.backButton, this.nameText);
                if (DeviceUtil.isVerticalScreen()) {
                    ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.shallow_background_color_detailpage), this.headerBgView);
                }
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_top_right), this.rootLayout);

                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c3), this.artistText, this.moreArtistButton);
            }

            this.descText.setHighlighted(isDeep);
            this.indicator.updateSkin();
        }
    }

    private KwRequestOptions coverOptions;

    @Override
    public void onRequestStart() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[889] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 7116).isSupported) {
            this.loadingView.showLoading();
        }
    }

    @Override
    public void onChargeStateChanged(boolean isCharged) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[888] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(isCharged, this, 7110).isSupported) {
            this.collected = isCharged;
            this.updateCollectButton();
            this.collectEnabled = true;
        }
    }

    @Override
    public void onBookLoaded(BookBean book) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[888] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(book, this, 7111).isSupported) {
            this.book = book;
            this.hasBook = true;
            this.bindBookData();
            this.setupPager();
        }
    }

    @Override
    public void onChargeInfoLoaded(BookChargeInfo info) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[892] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(info, this, 7138).isSupported) {
            this.chargeInfo = info;
            this.updatePayVisibility(info);
            this.hasChargeInfo = true;
            this.setupPager();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[881] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(savedInstanceState, this, 7053).isSupported) {
            super.onCreate(savedInstanceState);
            navController = NavHostFragment.findNavController(this);
            EventBus.getInstance().post(EventType.BACKGROUND, this.bookChangeListener);
            MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, this.userListener);
            MessageDispatcher.getInstance().addTypedListener(Slots.PAY, this.payListener);
        }
    }

    @Override
    public void onDestroy() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[881] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 7056).isSupported) {
            super.onDestroy();
            MessageDispatcher.getInstance().removeListener(Slots.PAY, this.payListener);
            EventBus.getInstance().postAsync(EventType.BACKGROUND, this.bookChangeListener);
            MessageDispatcher.getInstance().removeListener(MessageType.fallbackType, this.userListener);
        }
    }

    @Override
    public void onDestroyView() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[883] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 7068).isSupported) {
            super.onDestroyView();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[882] >> 4 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 7061).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            this.book = TingShuAlbumDetailFragmentArgs.fromBundle(getArguments()).getBookBean();
            this.initViews(view);
            if (this.book != null) {
                this.presenter.loadChargeInfo(this.book);
                this.presenter.subscribeBook(this.book);
                this.presenter.loadBookDetail(this.book.mBookId);
            }

        }
    }

    @Override
    public void onRequestFailed(int error) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[890] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(error, this, 7123).isSupported) {
            this.payInfoLayout.setVisibility(View.GONE);
            ToastUtil.postToast("获取书籍付费信息失败");
        }
    }

    @Override
    public TingShuAlbumPresenter createPresenter() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[888] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object)null, this, 7109);
            if (result.isSupported) {
                return (TingShuAlbumPresenter)result.result;
            }
        }

        return new TingShuAlbumPresenter();
    }

    private class AppBarOffsetListener extends AppBarStateListener {
        @Override
        public void onStateChanged(int offset, int verticalOffset, float progress) {
            byte[] switches = SwordSwitches.switches1;
            if (switches == null || (switches[894] >> 3 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{offset, verticalOffset, progress}, this, 7156).isSupported) {
                if (TingShuAlbumDetailFragment.this.rootLayout != null) {
                    TingShuAlbumDetailFragment.this.rootLayout.setAlpha(1.0F - progress);
                }

                if (TingShuAlbumDetailFragment.this.titleView != null) {
                    TingShuAlbumDetailFragment.this.titleView.setAlpha(progress);
                }
            }
        }
    }
}
