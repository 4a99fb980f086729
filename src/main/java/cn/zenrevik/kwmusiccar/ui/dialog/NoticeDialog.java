/*
 * Builds a login dialog with three swipeable pages, switched by a tab indicator over a ViewPager:
 * a web page for scan login, an account-and-password form, and a phone-and-code form. The
 * constructor inflates and sizes the layout, creates the pages in initViewPager, then wires every
 * control in initLoginViews. Taps go through one shared click listener that either toggles a check
 * image or hands the action to a LoginPresenter built with this dialog. As a DialogContentSource,
 * the dialog exposes the form inputs and check states, and can show toasts, a loading dialog or
 * the code countdown. A login-result listener is registered in onCreate and removed in
 * onDetachedFromWindow, which also destroys the web view.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import app.listener.NoOpResultListener;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.image.ImageHelper;
import app.indicator.TextNavigatorAdapter;
import customizer.CustomizerHolder;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.uilib.LoadingDialog;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DimenUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.PrivacyPolicyDialog;
import cn.zenrevik.kwmusiccar.ui.indicator.IndicatorConfig;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.kwmusiccar.ui.view.ClearEditText;
import cn.zenrevik.kwmusiccar.ui.view.VerificationCodeView;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.scanlogin.JsInterface;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.unkeep.vip.web.KwWebView;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class NoticeDialog extends Dialog implements DialogContentSource {
    /**
     * These static flags are shared by every instance. All three are set true together on attach
     * and false together on detach, so whichever instance attached or detached last decides their
     * value.
     */
    public static boolean isAttached = false;
    // read by DialogUtils, StrongLoginUtils (showing) and HomeRecommendFragment (isShowing)
    public static boolean showing = false;
    public static boolean isShowing = false;
    /**
     * Tag for the URL log in createScanUrl and for every web view callback log.
     */
    private static final String LOG_TAG = "MobileLoginDialog";

    /**
     * Created lazily by the first setText and reused after that. It is dismissed in onHide and
     * whenever a login result arrives.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Assigned in initLoginViews with this dialog passed in. The login, register, get-code and
     * forget-password taps delegate to it, and so do the policy link taps.
     */
    private LoginPresenter presenter;
    /**
     * The constructor's context, used by the policy links when they call showAgreement. Other code
     * uses getContext().
     */
    private Context context;

    // 扫码登录用到
    private KwWebView webView;
    /**
     * Shown by the request-based error callback. Tapping it calls reloadScanPage.
     */
    private View stateLayout;
    private View loadingLayout;
    private ImageView loadingImage;
    private TextView loadingTextView;
    private TextView nameTextView;

    // 切换控件
    private ViewPager viewPager;
    private KwIndicator indicator;
    private List<String> tabTitles;
    private View scanLayout;
    private View loginLayout;
    private View registLayout;
    /**
     * Page roots in tab order: scan, account login, quick login.
     */
    private List<View> pages;

    // 账号登录
    private TextView loginProtocol;
    /**
     * Both policy builders are kept only so their spans can be cleared on detach.
     */
    private SpannableStringBuilder loginPolicy;
    private ClearEditText nameInput;
    private ClearEditText pswInput;
    private TextView loginButton;
    private ImageView rememberCheck;
    private TextView rememberText;
    private TextView forgetPswText;

    // 快捷登录
    private TextView registProtocol;
    private SpannableStringBuilder registPolicy;
    private ClearEditText phoneInput;
    private ClearEditText msgCodeInput;
    private TextView registButton;
    private VerificationCodeView codeView;
    private ImageView acceptCheck;

    // 注销重登
    private ImageView reLoginCheck;

    /**
     * Each base URL ends in '?' or '&' so createScanUrl can append 'dev_id=' directly. The Black
     * variants are used in deep mode. In mobile mode the code URLs replace the login URLs.
     */
    private final String loginUrl = "https://h5app.example/m/car-login/index.html?";
    private final String loginUrlBlack = "https://h5app.example/m/car-login/index.html?bg=black&";

    private final String codeUrl = "https://h5app.example/m/uat_newcarlogin/code.html?";
    private final String codeUrlBlack = "https://h5app.example/m/uat_newcarlogin/code.html?bg=black&";

    /**
     * initView runs inside the constructor, so every view and accessor is ready before show is
     * called.
     */
    public NoticeDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Picks the base URL in two steps: loginUrl, or loginUrlBlack in deep mode; then, in mobile
     * mode, codeUrl or codeUrlBlack overrides that first choice. Deep mode plus mobile mode
     * therefore ends with codeUrlBlack. Device and package parameters are then appended in a fixed
     * order.
     */
    private String createScanUrl() {
        String model = Build.MODEL;
        // The model is appended without encoding, so spaces are stripped; for example "Pixel 7"
        // becomes "Pixel7".
        if (model.contains(" ")) {
            model = model.replaceAll(" ", "");
        }

        String id = DeviceUtils.getUniqueId();
        // A null or empty id becomes "0", so dev_id always has a value.
        if (TextUtils.isEmpty(id)) {
            id = "0";
        }

        String url = loginUrl;
        if (SkinManager.getInstance().isDeepMode()) {
            url = loginUrlBlack;
        }

        if (KwApp.getInstance().isMobileMode()) {
            url = codeUrl;
            if (SkinManager.getInstance().isDeepMode()) {
                url = codeUrlBlack;
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("dev_id=").append(id);
        sb.append("&dev_name=").append(DeviceUtils.playerName);
        sb.append("&urlencode=0");
        sb.append("&src=").append(DeviceUtils.apkName);
        sb.append("&packageName=").append(DeviceUtils.getPackageName());
        sb.append("&packageSign=").append(DeviceUtils.getSignature());
        // Long side first, then short side; for example 1920 and 1080 give
        // devResolution=1920*1080.
        sb.append("&devResolution=" + DeviceUtils.screenLongSide + "*" + DeviceUtils.screenShortSide);
        sb.append("&from=android_car");
        sb.append("&devType=").append(model);
        sb.append("&sx=").append(DeviceUtils.getShortRandomId());
        sb.append("&version=" + DeviceUtils.installVersion);
        KwLegacyLog.infoLegacy(LOG_TAG, "createScanUrl:" + sb);
        return sb.toString();
    }

    /**
     * Returns {width, height} in pixels. Width is always the x500 dimension. Height is y780 when
     * DeviceUtil.isTablet reports true, otherwise x511. initView uses it for the content view, and
     * showWithSize applies it again to the window.
     */
    private int[] getDialogSize() {
        int[] dialogSize = new int[2];
        boolean tabletDelegate = DeviceUtil.isTablet(true, KwApp.getInstance());
        dialogSize[0] = getContext().getResources().getDimensionPixelSize(R.dimen.x500);
        if (tabletDelegate) {
            dialogSize[1] = getContext().getResources().getDimensionPixelSize(R.dimen.y780);
        } else {
            dialogSize[1] = getContext().getResources().getDimensionPixelSize(R.dimen.x511);
        }
        return dialogSize;
    }

    /**
     * Must run after initViewPager, because every lookup here searches scanLayout, loginLayout or
     * registLayout, and those are inflated there.
     */
    @SuppressLint("JavascriptInterface")
    private void initLoginViews() {
        presenter = new LoginPresenter(this, getContext());
        // 账号登录
        nameInput = loginLayout.findViewById(R.id.loginName);
        pswInput = loginLayout.findViewById(R.id.loginPsw);
        loginButton = loginLayout.findViewById(R.id.btnLogin);
        loginButton.setBackground(SkinManager.getInstance().getDrawable(R.drawable.btn_batch_operation_add_selector));

        loginButton.setTextColor(SkinManager.getInstance().getColor(R.color.text_color_mobielogin));
        loginButton.setOnClickListener(clickListener);
        rememberCheck = loginLayout.findViewById(R.id.checkRemberPsw);
        // Remember-password starts selected; isVisible reports this state.
        rememberCheck.setSelected(true);
        rememberCheck.setOnClickListener(clickListener);
        rememberText = loginLayout.findViewById(R.id.tvRemberPsw);
        rememberText.setOnClickListener(clickListener);
        // 隐私政策
        loginProtocol = loginLayout.findViewById(R.id.tv_user_protocol);

        // 忘记密码
        forgetPswText = loginLayout.findViewById(R.id.forgetPsw);
        forgetPswText.setOnClickListener(clickListener);
        // 快捷登录
        phoneInput = registLayout.findViewById(R.id.phoneNum);
        msgCodeInput = registLayout.findViewById(R.id.msgCode);
        registProtocol = registLayout.findViewById(R.id.tv_user_protocol);
        registButton = registLayout.findViewById(R.id.btnRegist);
        registButton.setOnClickListener(clickListener);
        codeView = registLayout.findViewById(R.id.btnGetCode);
        codeView.setOnClickListener(clickListener);

        // 文字上下居中
        ViewUtils.setIncludeFontPaddings(true, codeView);

        // 接受隐私政策
        acceptCheck = registLayout.findViewById(R.id.checkAccept);
        acceptCheck.setOnClickListener(clickListener);

        // 重新登陆
        reLoginCheck = loginLayout.findViewById(R.id.check_re_login);
        reLoginCheck.setOnClickListener(clickListener);
        // Prefills the account field with the presenter's saved name. A null or empty name leaves
        // the field blank.
        String lastName = presenter.getSavedLoginName();
        if (!TextUtils.isEmpty(lastName)) {
            nameInput.setText(lastName);
        }

        // 扫码登录
        View webviewCover = scanLayout.findViewById(R.id.webview_cover);
        webView = scanLayout.findViewById(R.id.webview);
        stateLayout = scanLayout.findViewById(R.id.layout_state);
        stateLayout.setOnClickListener(clickListener);
        stateLayout.setClickable(true);
        nameTextView = scanLayout.findViewById(R.id.tv_name);
        loadingLayout = scanLayout.findViewById(R.id.layout_loading);
        loadingImage = scanLayout.findViewById(R.id.iv_loading);
        loadingTextView = scanLayout.findViewById(R.id.tv_loading);
        // Both skin branches style the same set of views with different colors and drawables. A
        // view added to one branch needs a matching line in the other.
        if (SkinManager.getInstance().isDeepMode()) {
            webviewCover.setBackgroundResource(R.drawable.deep_webview_cover);
            webView.setBackgroundResource(R.color.dialog_bg_deep);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), nameInput, pswInput, phoneInput, msgCodeInput);
            setEditTextIcon(R.drawable.ic_delete, nameInput, pswInput, phoneInput);
            ViewUtils.setHintColors(SkinManager.getInstance().getColor(R.color.deep_text_c4), nameInput, pswInput, phoneInput, msgCodeInput);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), codeView);
            ViewUtils.setSkinBackgrounds(R.drawable.login_edit_text_shape, nameInput, pswInput, phoneInput, msgCodeInput, codeView);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2), loginProtocol, rememberText, forgetPswText, registProtocol);
            ViewUtils.setSkinImageDrawables(R.drawable.select_batch_operation_deep_selector, acceptCheck, reLoginCheck, rememberCheck);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.kw_common_cl_white_alpha_60), nameTextView, loadingTextView);
        } else {
            webviewCover.setBackgroundResource(R.drawable.shallow_webview_cover);
            webView.setBackgroundResource(R.color.dialog_bg_shallow);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), nameInput, pswInput, phoneInput, msgCodeInput);
            setEditTextIcon(R.drawable.shallow_ic_delete, nameInput, pswInput, phoneInput);
            ViewUtils.setHintColors(SkinManager.getInstance().getColor(R.color.shallow_text_c4), nameInput, pswInput, phoneInput, msgCodeInput);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), codeView);
            ViewUtils.setSkinBackgrounds(R.drawable.shallow_login_edit_text_shape, nameInput, pswInput, phoneInput, msgCodeInput, codeView);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2), loginProtocol, rememberText, forgetPswText, registProtocol);
            ViewUtils.setSkinImageDrawables(R.drawable.select_batch_operation_selector, acceptCheck, reLoginCheck, rememberCheck);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.kw_common_cl_black_alpha_60), nameTextView, loadingTextView);
        }

        // Runs after presenter is assigned, because the span click handlers call presenter.
        loginPolicy = setPrivacyPolicy(loginProtocol);
        registPolicy = setPrivacyPolicy(registProtocol);

        // 初始化登录页
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled and a JsInterface object is exposed to page script under a fixed
        // name, so the loaded page can call into the app. The user agent keeps its default value
        // with a suffix appended.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "/ kuwopage");
        webView.addJavascriptInterface(new JsInterface(), "KuwoInterface");

        // The first load is posted through MessageDispatcher with 200 rather than run inline. The
        // null check inside covers the dialog detaching, which nulls webView, before the task
        // runs.
        MessageDispatcher.getInstance().sendMessage(200, new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                if (webView != null) {
                    webView.loadUrl(createScanUrl());
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Records an error for the current load. onPageFinished still fires after a failure,
            // and this flag keeps the retry layout visible when it does.
            private boolean loadFailed = false;

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                KwLegacyLog.infoLegacy(LOG_TAG, "onPageFinished:" + url);
                webviewCover.setVisibility(View.GONE);
                ImageHelper.setViewGone(loadingLayout);
                if (!loadFailed) {
                    ImageHelper.setViewGone(stateLayout);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                KwLegacyLog.infoLegacy(LOG_TAG, "onPageStarted:" + url);
                loadFailed = false;
                if (loadingLayout != null) {
                    ImageHelper.setViewGone(stateLayout);
                    ImageHelper.setViewVisible(loadingLayout);
                    AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
                    if (drawable != null) {
                        drawable.start();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                KwLegacyLog.infoLegacy(LOG_TAG, "onReceivedError:" + errorCode + ", " + description + ", " + failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                KwLegacyLog.infoLegacy(LOG_TAG, "onReceivedError:");
                loadFailed = true;
                webView.setVisibility(View.INVISIBLE);
                webviewCover.setVisibility(View.GONE);
                ImageHelper.setViewGone(loadingLayout);
                ImageHelper.setViewVisible(stateLayout);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    KwLegacyLog.infoLegacy(LOG_TAG, "onReceivedHttpError:" + errorResponse.getStatusCode() + ", " + errorResponse.getReasonPhrase());
                } else {
                    KwLegacyLog.infoLegacy(LOG_TAG, "onReceivedHttpError:");
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(webView, handler, error);
                KwLegacyLog.infoLegacy(LOG_TAG, "onReceivedSslError:" + (error == null ? "" : error.toString()));
            }
        });

        // Both overrides only call super.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager(View view) {
        viewPager = view.findViewById(R.id.viewPager);

        TextNavigatorAdapter adapter = new TextNavigatorAdapter(getContext()) {
            @Override
            public IndicatorConfig createDefaultIndicatorConfig() {
                return new IndicatorConfig.Builder()
                        .setHeight(DimenUtils.getDimensionSize(getContext(), R.dimen.x4))
                        .setAnimated(true)
                        .setWidth(DimenUtils.getDimensionSize(getContext(), R.dimen.x30))
                        .setSpacing(DimenUtils.getDimensionSize(getContext(), R.dimen.x3))
                        .setCount(2)
                        .setRadius(DimenUtils.getDimensionSize(getContext(), R.dimen.x2))
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setInverseInterpolator(new DecelerateInterpolator())
                        .build();
            }

            @Override
            public CharSequence getTitle(int position) {
                // Titles come from tabTitles, which initView fills before this method runs. A null
                // or empty list falls back to the base title. Position is not bounds-checked
                // against the list.
                if(tabTitles != null && tabTitles.size() > 0) {
                    return tabTitles.get(position);
                }
                return super.getTitle(position);
            }
        };

        float titleSize = getContext().getResources().getDimension(R.dimen.x21);
        adapter.setTextSizes(titleSize, titleSize);
        if(SkinManager.getInstance().isDeepMode()) {
            adapter.setTextColor(R.color.kw_color_white);
        } else {
            adapter.setTextColor(R.color.kw_color_black);
        }

        indicator = view.findViewById(R.id.indicator);
        indicator.setAdapter(adapter);

        // The order of the adds fixes the tab order, and it must match tabTitles: 0 scan, 1
        // account login, 2 quick login.
        pages = new ArrayList<>();
        scanLayout = View.inflate(getContext(), R.layout.fragment_login_scan, null);
        loginLayout = View.inflate(getContext(), R.layout.fragment_login, null);
        registLayout = View.inflate(getContext(), R.layout.fragment_mobie_regist, null);

        pages.add(scanLayout);
        pages.add(loginLayout);
        pages.add(registLayout);

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pages, getContext());
        viewPager.setAdapter(pagerAdapter);
        // The scan page is selected first, and the indicator is attached only after the pager has
        // its adapter.
        viewPager.setCurrentItem(0);
        indicator.setViewPager(viewPager);
    }

    /**
     * Does nothing on null.
     */
    private void clearSpans(SpannableStringBuilder spans) {
        if(spans != null) {
            spans.clearSpans();
        }
    }

    /**
     * Formats the consent sentence from a string resource, with both policy titles as arguments.
     * It finds each title with indexOf, which returns the first match, and covers that range with
     * a clickable blue span that opens the agreement through the presenter. The formatted text
     * must contain both titles. The builder is set on the given TextView and also returned.
     */
    private SpannableStringBuilder setPrivacyPolicy(TextView protocol) {
        String kw_policy = App.getInstance().getString(R.string.app_privacy_policy_kw_policy);
        LinkInfo kw_link = new LinkInfo();
        kw_link.title = kw_policy;
        kw_link.url = PrivacyPolicyDialog.serverUrl;
        ColorLinkSpan kw_span = new ColorLinkSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // presenter is read at click time; it is already assigned when this method runs.
                presenter.showAgreement(context, kw_link.title, kw_link.url);
            }
        };

        String policy = App.getInstance().getString(R.string.app_privacy_policy_user_privacy);
        LinkInfo linkInfo = new LinkInfo();
        linkInfo.title = policy;
        // The URL is read once here, so the link keeps the value it had when the dialog was built.
        linkInfo.url = PrivacyPolicyDialog.getSecretUrl();
        ColorLinkSpan textSpan = new ColorLinkSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                presenter.showAgreement(context, linkInfo.title, linkInfo.url);
            }
        };

        String content = App.getInstance().getString(R.string.app_privacy_policy_login_content, kw_policy, policy);
        SpannableStringBuilder spans = new SpannableStringBuilder(content);
        int policyStart = content.indexOf(kw_policy);
        spans.setSpan(kw_span, policyStart, policyStart + kw_policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start = content.indexOf(policy);
        spans.setSpan(textSpan, start, start + policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocol.setText(spans);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
        return spans;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        Context context = getContext();
        View alterView = View.inflate(context, R.layout.dialog_mobie_login, null);
        // A transparent window background leaves only the drawable set on alterView visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if(SkinManager.getInstance().isDeepMode()) {
            alterView.setBackground(context.getResources().getDrawable(R.drawable.shap_black_login_dialog));
        } else {
            alterView.setBackground(context.getResources().getDrawable(R.drawable.shap_white_dialog));
        }
        int[] size = getDialogSize();
        setContentView(alterView, new ViewGroup.LayoutParams(size[0], size[1]));

        tabTitles = new ArrayList<>();
        // Titles in page order: scan login, account login, quick login.
        tabTitles.add("扫码登录");
        tabTitles.add("账号登录");
        tabTitles.add("快捷登录");

        int x120 = context.getResources().getDimensionPixelSize(R.dimen.x120);
        alterView.findViewById(R.id.login_close).setOnClickListener(clickListener);
        initViewPager(alterView);
        initLoginViews();
    }

    /**
     * 设置输入框icon
     */
    public void setEditTextIcon(int res, ClearEditText... editTexts) {
        if(editTexts != null) {
            for (ClearEditText et: editTexts) {
                if(et != null) {
                    Drawable drawable = SkinManager.getInstance().getDrawable(res);
                    int size = DimenUtils.getDimensionSize(KwApp.getInstance(), R.dimen.login_input_text);
                    drawable.setBounds(0, 0, size, size);
                    et.setClearDrawable(drawable);
                }
            }
        }
    }

    /**
     * Shows a confirm dialog asking the user to reset the password in the mobile app. Its only
     * button dismisses it.
     */
    @Override
    public void onShow() {
        DialogUtils.showConfirmDialog(getContext(), "悦听提示", "请登录手机版悦听进行密码重置", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Dismisses the loading dialog only if setText has created one.
     */
    @Override
    public void onHide() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reports the re-login check state, which the check's click case toggles.
     */
    @Override
    public boolean isEnabled() {
        return reLoginCheck.isSelected();
    }

    /**
     * Returns the verification code, trimmed.
     */
    @Override
    public String getSubtitle() {
        return msgCodeInput.getText().toString().trim();
    }

    /**
     * Shows the text as a toast; no view in the dialog changes.
     */
    @Override
    public void setSubtitle(String text) {
        ToastUtil.postToast(text);
    }

    /**
     * Reports the remember-password check state, which starts selected.
     */
    @Override
    public boolean isVisible() {
        return rememberCheck.isSelected();
    }

    /**
     * Reports the accept-policy check state, which starts unselected.
     */
    @Override
    public boolean isSelected() {
        return acceptCheck.isSelected();
    }

    @Override
    public String getTitle() {
        // The password is returned untrimmed, unlike the other text getters, so leading and
        // trailing spaces are kept.
        return pswInput.getText().toString();
    }

    @Override
    public String getText() {
        // Returns the phone number, trimmed.
        return phoneInput.getText().toString().trim();
    }

    /**
     * Creates the loading dialog once, with outside touches not cancelling it. Later calls reuse
     * it and change only the message.
     */
    @Override
    public void setText(String text) {
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    /**
     * Starts the get-code button's countdown; onDetachedFromWindow cancels it.
     */
    @Override
    public void reset() {
        codeView.startCountdown();
    }

    @Override
    public String getHint() {
        // Returns the account name, trimmed.
        return nameInput.getText().toString().trim();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = showing = isShowing = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDetachedFromWindow.
        MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, loginListener);
    }

    /**
     * Draws the link text in a fixed opaque blue with no underline. The base onClick does nothing,
     * so each use overrides it.
     */
    private static class ColorLinkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#FF157AFF"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {

        }
    }

    /**
     * Serves the fixed list of pre-inflated views. instantiateItem adds the same view object back,
     * and destroyItem removes it, so a page keeps its state, the web view included, after being
     * swiped away and back. isViewFromObject works because the page view itself is the key object.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private List<View> pages;
        public ViewPagerAdapter(List<View> pages, Context context) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Title and URL captured by a policy span's click handler.
     */
    private static class LinkInfo {
        String title;
        String url;
    }

    /**
     * Unregisters the result listener first, then cancels the countdown. It destroys the web view
     * and nulls it, so pending load tasks and reloads do nothing. Finally it clears both policy
     * spans and resets the static flags before calling super.
     */
    @Override
    public void onDetachedFromWindow() {
        MessageDispatcher.getInstance().removeListener(MessageType.fallbackType, loginListener);
        if(codeView != null) {
            codeView.cancelCountdown();
        }

        if (webView != null) {
            // Any throwable from setLayerType is swallowed, so removeAllViews and destroy still
            // run.
            try {
                webView.setLayerType(View.LAYER_TYPE_NONE,null);
            } catch (Throwable e) {
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        clearSpans(loginPolicy);
        clearSpans(registPolicy);
        isAttached = showing = isShowing = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void show() {
        // Does not show directly. It hands this dialog, 1 and showWithSize to the customizer's
        // dialog manager; super.show runs only when that callback is invoked.
        CustomizerHolder.customizer.getDialogManager().show(this, 1, this::showWithSize);
    }

    /**
     * Returns null as Unit to fit the Kotlin function type taken by the dialog manager. After
     * showing, it applies the getDialogSize dimensions to the window again.
     */
    private Unit showWithSize() {
        super.show();
        if (getWindow() != null) {
            int[] size = getDialogSize();
            getWindow().setLayout(size[0], size[1]);
        }
        return null;
    }

    /**
     * Reached by tapping the retry layout. It makes the web view visible again after the error
     * handler's INVISIBLE, then posts the same build-and-load task as the first load.
     * createScanUrl runs inside the task, so the URL reflects the skin and mode at reload time.
     */
    private void reloadScanPage() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            MessageDispatcher.getInstance().sendMessage(200, new MessageDispatcher.MessageTask() {
                @Override
                public void execute() {
                    if (webView != null) {
                        webView.loadUrl(createScanUrl());
                    }
                }
            });
        }
    }

    /**
     * One listener for every control, dispatching on view id. As a field initializer it is
     * assigned before the constructor body runs initView, so it is not null when the controls are
     * wired.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 登录
                case R.id.btnLogin:
                    presenter.login();
                    break;
                // 注册
                case R.id.btnRegist:
                    presenter.loginWithPassword();
                    break;
                // 关闭登录页
                case R.id.login_close:
                    dismiss();
                    break;
                // 点击获取验证码
                case R.id.btnGetCode:
                    presenter.sendPhoneCode();
                    break;
                // 记住密码
                case R.id.checkRemberPsw:
                // A tap on the check image or on its label toggles the same state.
                case R.id.tvRemberPsw:
                    rememberCheck.setSelected(!rememberCheck.isSelected());
                    break;
                // 同意政策
                case R.id.checkAccept:
                    acceptCheck.setSelected(!acceptCheck.isSelected());
                    break;
                // 同意重新登录
                case R.id.check_re_login:
                    reLoginCheck.setSelected(!reLoginCheck.isSelected());
                    break;
                // 忘记密码
                case R.id.forgetPsw:
                    presenter.cancel();
                    break;
                case R.id.layout_state:
                    reloadScanPage();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Also a field initializer, so it exists before onCreate registers it. Any result hides the
     * loading dialog; a success closes this dialog, and a failure shows a toast.
     */
    private NoOpResultListener loginListener = new NoOpResultListener() {
        @Override
        public void onLoginResult(boolean result, String msg, String type) {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            if (result) {
                // This is Dialog's instance isShowing(), not the static field of the same name.
                if (isShowing()) {
                    dismiss();
                }
            } else {
                // type must be non-null here. When type is "1" and the message is the
                // parameter-error text, the toast shows an account-or-code-wrong message instead.
                if (type.equals("1") && "参数错误".equals(msg)) {
                    ToastUtil.postToast("账号或验证码错误");
                } else {
                    ToastUtil.postToast(msg);
                }
            }
        }
    };
}
