/*
 * Shows the detail page for one audiobook album that was reached from the download area, with a
 * cover, artist, description, a collect button and two tabs. onViewCreated reads the book from the
 * navigation arguments, builds the views and asks TingShuAlbumPresenter for charge info and
 * subscription state. The presenter's callbacks then choose whether the pay banner shows, build
 * the tab pager and bind the album data. The collect button and the two listener fields share
 * isCollected and collectReady, so a second collect request cannot start until a state callback
 * marks the button ready again.
 */
package cn.zenrevik.tingshu.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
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
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.mvp.presenter.TingShuAlbumPresenter;
import cn.zenrevik.statistics.SourceType;

import glide.CircleTransform;
import glide.GlideUtils;
import glide.RoundCornerTransform;
import app.indicator.ClassifiedTabFactory;
import app.indicator.TextNavigatorAdapter;
import app.playback.callback.BookListener;
import app.listener.NoOpResultListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.slots.Slots;
import callbacks.BookChargeCallback;
import eventbus.EventBus;
import eventbus.EventType;
import observer.ItemCheckListener;

import com.enrique.stackblur.NativeBlurProcess;
import com.google.android.material.appbar.AppBarLayout;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * Each callback shares the book, charge info and collect flags held below, and the vertical or
 * horizontal layout chosen in the constructor decides which optional views exist.
 */
public class TingShuDownloadAlbumDetailFragment extends BaseMvpFragment2<BookChargeCallback, TingShuAlbumPresenter> implements BookChargeCallback, StateView.OnStateRetryListener {
    private NavController navController;
    private KwRequestOptions circleOptions;
    private KwRequestOptions coverOptions;
    private BookBean bookBean;
    /**
     * Whether the book is currently collected, as last reported by onChargeStateChanged or by
     * downloadListener; refreshCollectIcon draws from it.
     */
    private boolean isCollected;
    private View collectView;
    /**
     * Gate for the collect button: it becomes false when a request is sent and true again only
     * when a state callback arrives, so taps in between just show a toast.
     */
    private boolean collectReady;
    private ImageView svipButton;
    private RelativeLayout payInfoLayout;
    /**
     * May still be null when the tabs are built after onRequestFailed; it is passed to the chapter
     * tab as is.
     */
    private BookChargeInfo bookChargeInfo;
    private KwIndicator indicator;
    private ViewPager viewPager;
    private StateView detailHeader;
    private ImageView headImage;
    private View albumBgView;
    private AutoSplitTextView nameText;
    private AutoSplitTextView artistText;
    private ScrollExpandTextView descText;
    private View contentView;
    private IconFontTextView backIcon;
    private RelativeLayout rootLayout;
    private List<String> tabTitles;
    private IconFontTextView moreArtistView;
    private ImageView artistImage;
    private AppBarLayout appBarLayout;
    private View titleView;
    private View headerBgView;
    private ImageView headerBgImage;
    private int currentPageIndex;


    /**
     * The layout resource depends on screen orientation, and that choice fixes the view types used
     * later, such as collectView being an ImageView in the vertical layout and an IconFontTextView
     * otherwise.
     */
    public TingShuDownloadAlbumDetailFragment() {
        setContentLayoutRes(DeviceUtil.isVerticalScreen() ? R.layout.tingshu_fragment_download_album_music_ver : R.layout.tingshu_fragment_download_album_music);
        // Options for the round artist avatar, with the loading-circle drawable as both fallback
        // and error image.
        circleOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading_circle)
                .setErrorRes(R.drawable.lyric_cover_loading_circle).setDownsample(new com.bumptech.glide.load.resource.bitmap.i_2(), new CircleTransform(KwApp.getInstance()));

        // Corner radius for the album cover, in pixels taken from the x12 dimension, so the
        // rounding scales with screen density.
        int r = KwApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.x12);
        coverOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading).setTransform(new RoundCornerTransform(KwApp.getInstance(), r));
    }

    /**
     * 专辑详情页 - 创建Tab的Fragments
     */
    private List<BaseFragment> createTabFragments() {
        // Most methods here start with this guard: when the given bit of the switch array is set
        // and SwordProxy reports the call as supported, the method returns at once, or returns the
        // proxy's result as here, and the body below does not run.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[860] >> 4) & 1) > 0) {
            SwordProxyResult swordProxy = SwordProxy.proxyOneArg(null, this, 6885);
            if (swordProxy.isSupported) {
                return (List) swordProxy.result;
            }
        }
        // Builds the pages in the same order as the titles in setupViewPager: chapters first, then
        // similar recommendations.
        List<BaseFragment> tabFragments = new ArrayList<>();
        BookChapterFragment chapterFragment = new BookChapterFragment();
        // Both tabs use the book name as the title and as the child node added to this fragment's
        // source-type path.
        String bookName = SourceType.makeNoEmptyStr(bookBean.mName);
        Bundle arguments = BaseFragment.createArguments(bookName, SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(bookName));
        arguments.putParcelable("bookBean", bookBean);
        arguments.putSerializable("bookChargeInfo", bookChargeInfo);
        // Marks the chapter list as opened from the download area; the charge info above may be
        // null if the charge request failed.
        arguments.putSerializable("isDownload", true);
        chapterFragment.setArguments(arguments);
        tabFragments.add(chapterFragment);

        // The second tab gets only the book, with no charge info.
        TingShuRankFragment fragment = new TingShuRankFragment();
        String rankName = SourceType.makeNoEmptyStr(bookBean.mName);
        Bundle rankArgs = BaseFragment.createArguments(rankName, SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(rankName));
        rankArgs.putParcelable("bookBean", bookBean);
        fragment.setArguments(rankArgs);
        tabFragments.add(fragment);


        return tabFragments;
    }


    /**
     * 初始化界面
     */
    private void initViews(View view) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[858] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(view, this, 6868).isSupported) {
            // sword proxy
            return;
        }
        // The StateView wraps the root view and gets this fragment as its retry listener, so its
        // retry action ends up in onRetry.
        detailHeader = new StateView(view, this);
        // The presenter is attached here, before any presenter call made in onViewCreated after
        // initViews returns.
        presenter.attachView(this);
        // Only the horizontal layout has the play control, and its source type is set to this
        // page's.
        if (!DeviceUtil.isVerticalScreen()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }
        payInfoLayout = view.findViewById(R.id.rl_pay_info);
        svipButton = view.findViewById(R.id.img_tingshu_svip_btn);
        TextView notVip = view.findViewById(R.id.img_pay_not_vip);
        indicator = view.findViewById(R.id.indicator);
        viewPager = view.findViewById(R.id.viewpager);
        moreArtistView = view.findViewById(R.id.iv_more_artist);
        contentView = view.findViewById(R.id.rl_content);
        rootLayout = view.findViewById(R.id.rl);
        backIcon = view.findViewById(R.id.tv_icon_back);
        albumBgView = view.findViewById(R.id.album_bg);
        headImage = view.findViewById(R.id.img_head);
        artistImage = view.findViewById(R.id.img_artist);
        nameText = view.findViewById(R.id.text_name);
        // A scrolling movement method lets a long album name scroll inside its box.
        nameText.setMovementMethod(ScrollingMovementMethod.getInstance());
        artistText = view.findViewById(R.id.text_artist);
        descText = view.findViewById(R.id.text_desc);
        svipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[848] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(view, this, 6791).isSupported) {
                    // sword proxy
                    return;
                }
                JumpUtils.jumpToAudioBookVip(MainActivity.getInstance(), false);
            }
        });
        // Tapping expand on the description opens a dialog with the full name and description and
        // a single close button.
        descText.setExpandClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[849] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(view, this, 6794).isSupported) {
                    // sword proxy
                    return;
                }
                DialogUtils.showOneButtonDialog(getContext(), bookBean.mName, bookBean.desc,
                        getString(R.string.dialog_close), null);
            }
        });
        collectView = view.findViewById(R.id.iv_collect);
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[849] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(v, this, 6796).isSupported) {
                    // sword proxy
                    return;
                }
                // Collect needs a network connection and a VIP user; without either, a toast or a
                // notice dialog is shown and no request is sent.
                if (!NetworkStateUtil.isAvailable()) {
                    ToastUtil.postToast("没有网络");
                    return;
                }
                if (!UserInfoManager.isVip()) {
                    MainActivity activity = MainActivity.getInstance();
                    if (activity != null) {
                        DialogUtils.showNoticeDialog(activity);
                    }
                    return;
                }

                // With a Boolean flag cleared first, a second tap before the state comes back only
                // shows the status toast.
                if (collectReady) {
                    collectReady = false;
                    // Uncollect goes through the presenter, while collect goes straight to
                    // SubscribeManager with a null second argument; collectListener handles the
                    // outcome of both.
                    if (isCollected) {
                        presenter.unsubscribeBook(bookBean);
                    } else {
                        SubscribeManager.getInstance().subscribe(bookBean, null);
                    }
                } else {
                    ToastUtil.postToast(getString(R.string.search_collect_status));
                }
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[849] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(view, this, 6798).isSupported) {
                    // sword proxy
                    return;
                }
                navController.popBackStack();
            }
        });

        // The collapsing app bar, title, header background and blurred header image exist only in
        // the vertical layout, so these fields stay null in the horizontal one.
        if (DeviceUtil.isVerticalScreen()) {
            appBarLayout = view.findViewById(R.id.appbar);
            appBarLayout.addOnOffsetChangedListener(new HeaderOffsetListener());

            titleView = view.findViewById(R.id.text_title);
            headerBgView = view.findViewById(R.id.header_bg);
            TextView textView = (TextView) titleView;
            textView.setText(bookBean.mName);
            headerBgImage = view.findViewById(R.id.iv_header_bg);
            // The header background drawable is picked once from the skin's deep mode at view
            // creation.
            headerBgImage.setBackgroundResource(SkinManager.getInstance().isDeepMode()
                    ? R.drawable.music_list_header_bg_deep : R.drawable.music_list_header_bg);
        }

        // The initial colours and collect icon are set by passing the skin's deep-mode flag into
        // onPlayingChanged.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());

    }

    /**
     * Cross-fades the header as the app bar scrolls: the root layout fades out as the title fades
     * in.
     */
    private class HeaderOffsetListener extends AppBarStateListener {

        @Override
        public void onStateChanged(int state, int i, float v) {
            if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[851] >> 0) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{state, i, v}, this, 6809).isSupported) {
                return;
            }
            if (rootLayout != null) {
                // The two alphas always add up to one; with v at 0.25 the root is 0.75 opaque and
                // the title 0.25.
                rootLayout.setAlpha(1 - v);
            }
            if (titleView != null) {
                titleView.setAlpha(v);
            }
        }

    }


    private void setupViewPager() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[859] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6880).isSupported) {
            // sword proxy
            return;
        }
        // Called from both onChargeInfoLoaded and onRequestFailed, so the tabs appear whether or
        // not charge info arrived, and the loading state is hidden first.
        detailHeader.hideState();
        tabTitles = new ArrayList<>();
        tabTitles.add("节目");
        tabTitles.add("相似推荐");

        // The tab indicator is built from the same two titles whose order matches
        // createTabFragments.
        TextNavigatorAdapter tabs = ClassifiedTabFactory.createTabs(getContext(), tabTitles);
        indicator.setNavigatorAdapter(tabs);
        indicator.setVisibility(View.VISIBLE);
        // Child fragment manager is used because the tab fragments live inside this fragment.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), createTabFragments());
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[849] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(i, this, 6800).isSupported) {
                    // sword proxy
                    return;
                }
                // Records the selected tab index; the two other page callbacks do nothing.
                currentPageIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }


        });
        // The off-screen limit equals the adapter's page count, so ViewPager keeps every tab page
        // alive instead of destroying the one swiped away.
        viewPager.setOffscreenPageLimit(tabPagerAdapter.getCount());
        indicator.bindViewPager(viewPager);
        // After the pager is set up the subscription state is requested again and the header views
        // are filled.
        presenter.subscribeBook(bookBean);
        bindAlbumData();
    }



    private void bindAlbumData() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[859] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6877).isSupported) {
            // sword proxy
            return;
        }
        // Only the first artist is shown; with a null or empty list the artist name and avatar are
        // left untouched.
        List<ArtistBean> artistBeans = bookBean.artistBeans;
        if (artistBeans != null && artistBeans.size() > 0) {
            ArtistBean artistBean = artistBeans.get(0);
            artistText.setText(artistBean.name);
            GlideUtils.getRequestManager(this)
                    .load(artistBean.coverImg)
                    .apply(circleOptions)
                    .into(artistImage);
        }
        nameText.setText(bookBean.mName);
        descText.setContentText(bookBean.desc);
        // The cover is loaded into a custom target rather than straight into an ImageView, so one
        // bitmap can feed both the cover view and the blurred header.
        GlideUtils.getRequestManager(this)
                .load(bookBean.mImgUrl)
                .apply(coverOptions)
                .intoTarget(new KwTarget<BitmapDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull BitmapDrawable bitmap, @Nullable KwTransition transition) {
                        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[850] >> 0) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{bitmap, transition}, this, 6801).isSupported) {
                            // sword proxy
                            return;
                        }
                        try {
                            requireContext();
                        } catch (Throwable ignored) {
                        }
                        // Once the cover arrives it is shown and the album background view is made
                        // visible, which can happen after the text fields are already set.
                        ViewUtils.setImageBitmaps(bitmap.getBitmap(), headImage);
                        ViewUtils.setVisibilities(View.VISIBLE, albumBgView);

                        // Only the vertical layout has a header to blur.
                        if (DeviceUtil.isVerticalScreen()) {
                            blurHeaderBackground(bitmap.getBitmap());
                        }
                    }
                });
    }

    private void blurHeaderBackground(Bitmap resource) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[866] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(resource, this, 6935).isSupported) {
            // sword proxy
            return;
        }
        // headerBgImage is only assigned in the vertical branch of initViews, so this check stops
        // the blur when that view is absent.
        if (headerBgImage == null) {
            return;
        }
        // Blurs the cover with radius 30 through the native stackblur call.
        Bitmap res = NativeBlurProcess.blur(resource, 30);
        if (res == null) {
            // When the native call returns null, the a_2 object's b method is tried with the same
            // radius, and whatever it returns is set on the header.
            com.enrique.stackblur.a_2 stackBlur = new com.enrique.stackblur.a_2();
            res = stackBlur.b(resource, 30);
        }
        ViewUtils.setImageBitmaps(res, headerBgImage);
    }


    @Override
    public void onPlayingChanged(boolean hasPlaying) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[864] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(hasPlaying, this, 6915).isSupported) {
            // sword proxy
            return;
        }
        // The flag passed in picks the colour set: true selects the deep_* colours and false the
        // shallow or main ones; initViews passes the skin's deep-mode state here.
        super.onPlayingChanged(hasPlaying);
        // The collect icon is redrawn first because its drawable and colours also depend on the
        // skin mode.
        refreshCollectIcon();

        if (hasPlaying) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), contentView);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), backIcon, nameText);
            // In the vertical layout the header background view is recoloured; in the horizontal
            // one the root layout gets the matching top-right-corner shape drawable instead.
            if (DeviceUtil.isVerticalScreen()) {
                ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.background_color_detailpage), headerBgView);
            } else {
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_top_right_deep), rootLayout);
            }
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c3), artistText, moreArtistView);
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), contentView);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), backIcon, nameText);

            if (DeviceUtil.isVerticalScreen()) {
                ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.shallow_background_color_detailpage), headerBgView);
            } else {
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_top_right), rootLayout);
            }
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c3), artistText, moreArtistView);
        }
        // The description's highlight follows the same flag as the colours above.
        descText.setHighlighted(hasPlaying);


    }

    @Override
    public void onRequestStart() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[862] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6901).isSupported) {
            // sword proxy
            return;
        }
        // Shows the loading state while the presenter's request runs.
        detailHeader.showLoading();
    }

    @Override
    public void onChargeStateChanged(boolean charged) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[862] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(charged, this, 6897).isSupported) {
            // sword proxy
            return;
        }
        // Sets the icon from the new state before marking the button ready, so a tap that is let
        // through sees the updated isCollected.
        isCollected = charged;
        refreshCollectIcon();
        collectReady = true;

    }

    @Override
    public void onBookLoaded(BookBean bookBean) {
        // Only stores the book; unlike onChargeInfoLoaded it neither rebinds the views nor
        // rebuilds the tabs.
        this.bookBean = bookBean;

    }

    @Override
    public void onChargeInfoLoaded(BookChargeInfo bookChargeInfo) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[865] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(bookChargeInfo, this, 6927).isSupported) {
            // sword proxy
            return;
        }
        this.bookChargeInfo = bookChargeInfo;
        // The pay banner and SVIP button show only for a non-null VIP charge info; a null or
        // non-VIP one hides the banner.
        if (bookChargeInfo != null) {
            if (bookChargeInfo.isVIP) {
                svipButton.setVisibility(View.VISIBLE);
                payInfoLayout.setVisibility(View.VISIBLE);
            } else {
                payInfoLayout.setVisibility(View.GONE);
            }
        } else {
            payInfoLayout.setVisibility(View.GONE);
        }

        // Building the pager here means the chapter tab receives the charge info just stored.
        setupViewPager();
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[856] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 6856).isSupported) {
            // sword proxy
            return;
        }
        super.onCreate(savedInstanceState);
        // The nav controller is looked up once here and used later by the back button to pop this
        // page.
        navController = NavHostFragment.findNavController(this);
        EventBus.getInstance().post(EventType.BACKGROUND, downloadListener);
        // collectListener is added under the fallback message type here and removed with the same
        // type in onDestroy.
        MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, collectListener);
    }



    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[857] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6862).isSupported) {
            // sword proxy
            return;
        }
        super.onDestroy();
        EventBus.getInstance().postAsync(EventType.BACKGROUND, downloadListener);
        // Removing collectListener here keeps subscribe results from reaching a destroyed
        // fragment.
        MessageDispatcher.getInstance().removeListener(MessageType.fallbackType, collectListener);
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[858] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6867).isSupported) {
            // sword proxy
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[858] >> 0) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 6865).isSupported) {
            // sword proxy
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The book is read from navigation arguments before initViews, which needs bookBean for
        // the title in the vertical layout.
        TingShuAlbumDetailFragmentArgs args = TingShuAlbumDetailFragmentArgs.fromBundle(getArguments());
        bookBean = args.getBookBean();
        initViews(view);
        // With no book in the arguments no request is started, so the tabs are never built and the
        // page keeps only its static views.
        if (bookBean != null) {
            presenter.loadChargeInfo(bookBean);
            presenter.subscribeBook(bookBean);
            // The pay banner stays hidden until onChargeInfoLoaded decides from the VIP flag.
            payInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestFailed(int errorStateCode) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[863] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(errorStateCode, this, 6906).isSupported) {
            // sword proxy
            return;
        }
        // A failed request hides the pay banner but still builds the tabs, so the chapter list
        // opens without charge info.
        payInfoLayout.setVisibility(View.GONE);
        setupViewPager();
    }

    @Override
    public void onRetry() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[866] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6931).isSupported) {
            // sword proxy
            return;
        }
        // Retry reloads the book detail by its id; with no book there is nothing to retry.
        if (bookBean != null) {
            presenter.loadBookDetail(bookBean.mBookId);
        }
    }

    @Override
    public TingShuAlbumPresenter createPresenter() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[861] >> 5) & 1) > 0) {
            SwordProxyResult swordProxy = SwordProxy.proxyOneArg(null, this, 6894);
            if (swordProxy.isSupported) {
                return (TingShuAlbumPresenter) swordProxy.result;
            }
        }
        // Supplies the presenter used by the base class; initViews then attaches this fragment to
        // it.
        return new TingShuAlbumPresenter();
    }


    /**
     * 刷新收藏图标
     */
    public void refreshCollectIcon() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[863] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6910).isSupported) {
            // sword proxy
            return;
        }
        // In the vertical layout collectView is an ImageView and gets a skin-dependent drawable;
        // in the horizontal layout it is an IconFontTextView and gets icon text and a colour, so
        // the casts rely on the layout chosen in the constructor.
        if (isCollected) {        // 收藏
            if (DeviceUtil.isVerticalScreen()) {
                ((ImageView) collectView).setImageDrawable(SkinManager.getInstance().getDrawable(
                        SkinManager.getInstance().isDeepMode() ? R.drawable.list_collect_deep : R.drawable.list_collect));

            } else {
                ((IconFontTextView) collectView).setText(getResources().getString(R.string.collected));
                ((IconFontTextView) collectView).setTextColor(getResources().getColor(R.color.unfavorite));

            }
        } else {
            if (DeviceUtil.isVerticalScreen()) {
                ((ImageView) collectView).setImageDrawable(SkinManager.getInstance().getDrawable(
                        SkinManager.getInstance().isDeepMode() ? R.drawable.list_uncollect_deep : R.drawable.list_uncollect));
            } else {
                ((IconFontTextView) collectView).setText(getResources().getString(R.string.lyric_like));
                // The uncollected text colour follows the skin's deep mode, while the collected
                // colour is the same in both modes.
                if (SkinManager.getInstance().isDeepMode()) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), (IconFontTextView) collectView);
                } else {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), (IconFontTextView) collectView);
                }
            }
        }
    }


    /**
     * 数据订阅监听，收藏成功或失败刷新UI
     */
    BookListener downloadListener = new BookListener() {

        // Handles subscription state reported for a book: it stores the state and reopens the
        // collect button for any book, but redraws the icon only when the book id matches this
        // page's book.
        @Override
        public void onBookLoaded(BookBean bookBean, final boolean b) {

            if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[848] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{bookBean, b}, this, 6789).isSupported) {
                // sword proxy
                return;
            }
            collectReady = true;
            isCollected = b;
            // The id check needs this page's book to be non-null; a report for another book still
            // changes isCollected and collectReady.
            if (null != TingShuDownloadAlbumDetailFragment.this.bookBean && TingShuDownloadAlbumDetailFragment.this.bookBean.mBookId == bookBean.mBookId) {
                refreshCollectIcon();
            }

            // Each call adds a new default listener on the item-check slot that passes the same
            // collected flag on to its observer with a null item.
            MessageDispatcher.getInstance().addDefaultListener(Slots.itemCheck, new MessageDispatcher.TypedListener<ItemCheckListener>() {
                @Override
                public void call() {
                    if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[848] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6786).isSupported) {
                        // sword proxy
                        return;
                    }
                    observer.onItemChecked(null, b);
                }
            });

        }

        @Override
        public void onEmpty() {

        }

    };

    /**
     * 订阅/取消订阅的成功或者失败
     */
    private NoOpResultListener collectListener = new NoOpResultListener() {
        // After a collect or uncollect succeeds, the subscription state of this page's book is
        // requested again.
        @Override
        public void onSubscribeSuccess(boolean isUnSubscribe, String bid, String msg) {
            if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[850] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{isUnSubscribe, bid, msg}, this, 6803).isSupported) {
                // sword proxy
                return;
            }
            super.onSubscribeSuccess(isUnSubscribe, bid, msg);
            presenter.subscribeBook(bookBean);
        }

        @Override
        public void onSubscribeFailed(boolean isUnSubscribe, String bid, int code) {
            if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[850] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{isUnSubscribe, bid, code}, this, 6805).isSupported) {
                // sword proxy
                return;
            }
            super.onSubscribeFailed(isUnSubscribe, bid, code);
            presenter.subscribeBook(bookBean);
        }
    };

    /**
     * Required by BookChargeCallback; this page ignores the count.
     */
    @Override
    public void onChargeCount(int targetState) {

    }
}
