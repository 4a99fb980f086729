/*
 * Opens payment, VIP and helper screens: web pay pages in the ui WebPayActivity or
 * TranslucentWebPayActivity, the feedback screen and the system home screen. The album and
 * audiobook paths are asynchronous. A song's rid is first resolved to an AlbumInfo, then album pay
 * info or book charge info is fetched, and handleAlbumPayInfo chooses between the super VIP route
 * and the album purchase page. Almost every method and callback first gives SwordProxy the chance
 * to handle the call. The static albumPayPending and payPopupFlag are set here before a page
 * starts, and are left for other code to read. Popup pages call finishWebPay before they start, so
 * the page held by the vip.web WebPayActivity is closed first.
 */
package cn.zenrevik.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.ad.AdUrlUtils;
import app.book.BookApi;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import app.book.model.SessionTime;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.commercialization.FreeModeType;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.FeedbackActivity;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.TranslucentWebPayActivity;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.unkeep.mod.userinfo.UserAccountManager;
import cn.zenrevik.unkeep.vip.web.WebPayActivity;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;
import app.module.ModuleProvider;
import app.module.ToastHelper;
import pay2.AlbumPayInfo;

public class JumpUtils {
    private static final String TAG = "JumpUtils";
    /**
     * Starts true. jumpToPlayingAlbumPay sets it to true, and jumpToAlbumBuyPage sets it to its
     * pending argument. This class never reads it.
     */
    public static boolean albumPayPending = true;
    /**
     * Set just before a pay page starts: false by jumpToWebPay and jumpToRecordStore, showPopup by
     * jumpToCarVipPay and jumpToSuperVip, pending by jumpToAlbumBuyPage. jumpToWebUrl and
     * jumpToFreeModePay leave it unchanged.
     */
    public static boolean payPopupFlag;
    /**
     * Base time, from SystemClock.elapsedRealtime, of the polling window in showPayVipDialog. Zero
     * means the window has not started. Each showPayVipDialog call resets it to zero.
     */
    private static long lastVipStoreTime;

    /**
     * Closes the page held by the static instance of the vip.web WebPayActivity. When getInstance
     * returns null, nothing happens.
     */
    public static void finishWebPay() {
        byte[] switchResult = SwordSwitches.switches1;

        // When bit 6 of switches1[115] is set and SwordProxy reports the call as supported, the
        // proxy has handled it and the method returns. Every guard below follows the same pattern
        // with its own byte, bit and id; guards in methods with a result return the proxy's result
        // instead.
        if (switchResult != null && (switchResult[115] >> 6 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(null, null, 927);
            if (proxyOneResult.isSupported) {
                return;
            }
        }

        if (WebPayActivity.getInstance() != null) {
            WebPayActivity.getInstance().finishPage();
        } else if (WebPayActivity.getInstance() != null) {
            WebPayActivity.getInstance().finishPage();
        }
    }

    /**
     * Resolves the song's album, then the album's pay info, and passes both to handleAlbumPayInfo.
     * Nothing happens when MainActivity is missing or music is null. A response with null data
     * ends the chain without any message.
     */
    public static void jumpToMusicAlbumPay(final Music music, final boolean showPopup) {
        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[106] >> 5 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyMoreArgs(new Object[]{music, showPopup}, null, 854);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        // This check happens only at the start. The callbacks run later, so handleAlbumPayInfo
        // fetches the activity again.
        if (MainActivity.getActivity() == null) {
            return;
        }
        if (music != null) {
            // Two lookups in a chain: rid to AlbumInfo, then AlbumInfo to AlbumPayInfo. The second
            // lookup starts only inside the first one's callback.
            KwOpenApi.fetchAlbumIdByRid(music.rid, new DataCallback<AlbumInfo>() {
                @Override
                public void onResult(ApiResponse<AlbumInfo> albumResponse) {

                    byte[] switchResult = SwordSwitches.switches1;

                    if (switchResult != null && (switchResult[89] >> 3 & 0x1) > 0) {
                        SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(albumResponse, this, 716);
                        if (proxyOneResult.isSupported) {
                            return;
                        }
                    }
                    if (albumResponse.getData() != null) {
                        KwOpenApi.fetchAlbumPayInfo(albumResponse.getData(), new DataCallback<AlbumPayInfo>() {
                            @Override
                            public void onResult(ApiResponse<AlbumPayInfo> payInfoResponse) {

                                byte[] switchResult = SwordSwitches.switches1;

                                if (switchResult != null && (switchResult[88] >> 5 & 0x1) > 0) {
                                    SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(payInfoResponse, this, 710);
                                    if (proxyOneResult.isSupported) {
                                        return;
                                    }
                                }
                                if (payInfoResponse.getData() != null) {
                                    // albumResponse is captured from the outer callback, so the
                                    // album and its pay info arrive together.
                                    JumpUtils.handleAlbumPayInfo(albumResponse.getData(), payInfoResponse.getData(), showPopup);
                                }

                            }
                        });
                    }

                }
            });
        }

    }

    /**
     * Runs the same lookup chain as jumpToMusicAlbumPay, but for the track ModuleProvider reports
     * as current.
     */
    public static void jumpToPlayingAlbumPay(final boolean showPopup) {
        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[106] >> 0 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(showPopup, null, 849);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        if (MainActivity.getActivity() == null) {
            return;
        }
        // This is set before the lookup, even when no track is current and no lookup follows.
        albumPayPending = true;
        Music music = ModuleProvider.getInstance().getCurrentMusic();
        if (music != null) {
            KwOpenApi.fetchAlbumIdByRid(music.rid, new DataCallback<AlbumInfo>() {
                @Override
                public void onResult(ApiResponse<AlbumInfo> albumResponse) {

                    byte[] switchResult = SwordSwitches.switches1;

                    if (switchResult != null && (switchResult[91] >> 0 & 0x1) > 0) {
                        SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(albumResponse, this, 729);
                        if (proxyOneResult.isSupported) {
                            return;
                        }
                    }
                    if (albumResponse.getData() != null) {
                        KwOpenApi.fetchAlbumPayInfo(albumResponse.getData(), new DataCallback<AlbumPayInfo>() {
                            @Override
                            public void onResult(ApiResponse<AlbumPayInfo> payInfoResponse) {

                                byte[] switchResult = SwordSwitches.switches1;

                                if (switchResult != null && (switchResult[91] >> 6 & 0x1) > 0) {
                                    SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(payInfoResponse, this, 735);
                                    if (proxyOneResult.isSupported) {
                                        return;
                                    }
                                }
                                if (payInfoResponse.getData() != null) {
                                    JumpUtils.handleAlbumPayInfo(albumResponse.getData(), payInfoResponse.getData(), showPopup);
                                }

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Resolves the album, then uses its id as the SessionTime value for BookApi.getBookCharge.
     * music is dereferenced at once, so it must not be null. errorInfo is ignored, and a null
     * bookChargeInfo does nothing.
     */
    public static void jumpToBookPay(Music music) {
        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[105] >> 2 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(music, null, 843);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        KwOpenApi.fetchAlbumIdByRid(music.rid, new DataCallback<AlbumInfo>() {
            @Override
            public void onResult(ApiResponse<AlbumInfo> albumResponse) {

                byte[] switchResult = SwordSwitches.switches1;

                if (switchResult != null && (switchResult[88] >> 2 & 0x1) > 0) {
                    SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(albumResponse, this, 707);
                    if (proxyOneResult.isSupported) {
                        return;
                    }
                }
                if (albumResponse.getData() != null) {
                    SessionTime sessionTime = new SessionTime();
                    // The album id goes in as the session time value that getBookCharge receives.
                    sessionTime.setTime(albumResponse.getData().getId());

                    BookApi.getBookCharge(sessionTime, new ResultCallback<BookChargeInfo>() {
                        @Override
                        public void onResult(ErrorInfo errorInfo, BookChargeInfo bookChargeInfo) {

                            byte[] switchResult = SwordSwitches.switches1;

                            if (switchResult != null && (switchResult[87] >> 0 & 0x1) > 0) {
                                SwordProxyResult proxyOneResult = SwordProxy.proxyMoreArgs(new Object[]{errorInfo, bookChargeInfo}, this, 697);
                                if (proxyOneResult.isSupported) {
                                    return;
                                }
                            }
                            // The activity is read inside the callback because it may have gone
                            // away while the requests ran.
                            final AppCompatActivity activity = MainActivity.getActivity();
                            if (activity == null) {
                                return;
                            }
                            if (bookChargeInfo != null) {
                                // Example: isVIP true with super VIP supported opens
                                // jumpToAudioBookVip with showPopup true. isVIP true with super
                                // VIP off shows the tips_need_buy_book toast instead.
                                if (bookChargeInfo.isVIP && PaySwitchUtil.getInstance().isSupportSVip()) {
                                    jumpToAudioBookVip(activity, true);
                                } else {
                                    ToastUtil.postToast(activity.getResources().getString(R.string.tips_need_buy_book));
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the car VIP page (VIP centre) with fromSrc as its source tag.
     */
    public static void jump(Activity activity, String fromSrc, int showTime) {
        // No guard of its own. Everything, including the payPopupFlag reset, happens in
        // jumpToWebPay.
        jumpToWebPay(activity, fromSrc, showTime);
    }

    /**
     * Clears payPopupFlag and builds an intent for the ui WebPayActivity, with show_time added
     * only when it is positive. A new UserAccountManager then receives the intent and fromSrc
     * through openCarVipPage, which starts nothing here itself.
     */
    public static void jumpToWebPay(Activity activity, String fromSrc, int showTime) {
        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[97] >> 5 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyMoreArgs(new Object[]{activity, fromSrc, showTime}, null, 782);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        payPopupFlag = false;
        UserAccountManager accountManager = new UserAccountManager();
        Intent intent = new Intent(activity, cn.zenrevik.kwmusiccar.ui.WebPayActivity.class);
        // If showTime is zero or negative, the show_time extra is left out.
        if (showTime > 0) {
            intent.putExtra("show_time", showTime);
        }
        accountManager.openCarVipPage(activity, intent, fromSrc);
    }

    /**
     * Starts FeedbackActivity from MainActivity. When there is no MainActivity, it does nothing.
     */
    public static void jumpToFeedback() {
        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[111] >> 2 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(null, null, 891);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        Activity activity = MainActivity.getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, FeedbackActivity.class));
        }
    }

    /**
     * Maps the free mode type to a page code: OPEN gives 2, CLOSE gives 1, and any other value
     * gives 0. The flag is true only for OPEN. Example: CLOSE with freeModeQuota 3 builds the URL
     * with (1, false) and opens the translucent page. With quota 0, only the toast shows. This
     * path does not call finishWebPay or touch payPopupFlag.
     */
    public static void jumpToFreeModePay(Context context) {
        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[108] >> 7 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(context, null, 872);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        String url = AdUrlUtils.buildFreeModePageUrl(AdManager.freeModeType == FreeModeType.OPEN ? 2
                : (AdManager.freeModeType == FreeModeType.CLOSE ? 1 : 0), AdManager.freeModeType == FreeModeType.OPEN);

        if (AdManager.freeModeQuota > 0) {
            Intent intent = new Intent(context, TranslucentWebPayActivity.class);
            intent.putExtra("key_url", url);
            intent.putExtra("type", 1);
            intent.putExtra("pay_vip_type", "free_mode");
            context.startActivity(intent);
        } else {
            ToastUtil.postToast(context.getString(R.string.tips_free_mode_scan_code_times));
        }
    }

    /**
     * Sends the user to the default home app. It resolves the HOME intent through the
     * application's PackageManager and restricts the intent to the package found. If nothing
     * resolves, it only logs. Any exception is logged and shown as a toast.
     */
    public static void jumpToLauncher(Context context) {

        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[113] >> 1 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(context, null, 906);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        try {
            //正常跳转
            Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            // Android requires NEW_TASK when the context passed in is not an Activity.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ResolveInfo resolveInfo = KwApp.getInstance().getApplicationContext()
                    .getPackageManager()
                    .resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                String packageName = resolveInfo.activityInfo.packageName;
                if (!TextUtils.isEmpty(packageName)) {
                    // Limits delivery to the resolved launcher's package. An empty package name
                    // leaves the intent unrestricted.
                    homeIntent.setPackage(packageName);
                }
                context.startActivity(homeIntent);
            } else {
                KwLogManager.info(TAG, "jump to launcher failed: resolve intent null");
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, "jump to launcher failed:" + e.getMessage());
            ToastHelper.showToast("跳转到系统桌面失败");
        }
    }

    /**
     * Builds the cashTabPop page URL on the UAT or the production host. It sets payPopupFlag to
     * showPopup, closes the current pay page, and starts TranslucentWebPayActivity tagged car_vip,
     * with show_time only when it is positive.
     */
    public static void jumpToCarVipPay(Activity activity, int showTime, String fromsrc, boolean showPopup) {

        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[104] >> 1 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyMoreArgs(new Object[]{activity, showTime, fromsrc, showPopup}, null, 834);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        if (activity == null) {
            return;
        }
        StringBuilder url = new StringBuilder();
        if (KwApp.getInstance().isUatEnv()) {
            url.append("https://h5app.carmusic.example/apps/uat_vipforcarplayv2/cashTabPop.html");
        } else {
            url.append("https://h5app.carmusic.example/apps/vipforcarplayv2/cashTabPop.html");
        }

        if (!TextUtils.isEmpty(fromsrc)) {
            // This base URL has no query yet, so the source tag starts with "?". The album and
            // super VIP builders below use "&". Example: fromsrc "abc" gives
            // cashTabPop.html?fromsrc=abc. An empty or null fromsrc adds nothing.
            url.append("?fromsrc=").append(fromsrc);
        }
        payPopupFlag = showPopup;
        // Closes the pay page already open before the new one starts.
        finishWebPay();
        Intent intent = new Intent(activity, TranslucentWebPayActivity.class);
        intent.putExtra("key_url", url.toString());
        intent.putExtra("type", 1);
        intent.putExtra("pay_vip_type", "car_vip");
        if (showTime > 0) {
            intent.putExtra("show_time", showTime);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens any URL in the ui WebPayActivity from MainActivity. It neither closes the current pay
     * page nor changes payPopupFlag, and does nothing without MainActivity.
     */
    public static void jumpToWebUrl(String url) {
        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[109] >> 3 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(url, null, 876);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        Activity activity = MainActivity.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, cn.zenrevik.kwmusiccar.ui.WebPayActivity.class);
            intent.putExtra("key_url", url);
            intent.putExtra("type", 1);
            activity.startActivity(intent);
        }
    }

    public static void jumpToAlbumBuy(Activity activity, AlbumInfo info) {
        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[98] >> 6 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyMoreArgs(new Object[]{activity, info}, null, 791);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        // Purchase started by the user: pending is false, with a fixed source tag.
        jumpToAlbumBuyPage(activity, info, false, "digitalalbum_user");
    }

    /**
     * Opens the digital album purchase page. If digital album pay is unsupported, it shows a toast
     * and returns. info is dereferenced for its id, so it must not be null.
     */
    public static void jumpToAlbumBuyPage(Activity activity, AlbumInfo info, boolean pending, String fromSrc) {
        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[99] >> 2 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyMoreArgs(new Object[]{activity, info, pending, fromSrc}, null, 795);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        if (!PaySwitchUtil.getInstance().isSupportPayContentDigestAlbum()) {
            ToastUtil.postToast(activity.getResources().getString(R.string.tips_need_buy_alum));
            return;
        }
        if (activity == null) {
            return;
        }
        StringBuilder url = new StringBuilder();
        if (KwApp.getInstance().isUatEnv()) {
            // Example: album id 123 with fromSrc "digitalalbum_play" gives
            // buyAlbum.html?id=123&fromsrc=digitalalbum_play.
            url.append("https://h5app.carmusic.example/apps/uat_vipforcarplayv2/buyAlbum.html?id=" + info.getId());
        } else {
            url.append("https://h5app.carmusic.example/apps/vipforcarplayv2/buyAlbum.html?id=" + info.getId());
        }

        if (!TextUtils.isEmpty(fromSrc)) {
            url.append("&fromsrc=").append(fromSrc);
        }

        // Both flags take pending. It is true when handleAlbumPayInfo triggers the page during
        // playback, and false when jumpToAlbumBuy does.
        albumPayPending = pending;
        payPopupFlag = pending;
        finishWebPay();
        Intent intent = new Intent(activity, TranslucentWebPayActivity.class);
        intent.putExtra("key_url", url.toString());
        intent.putExtra("type", 1);
        intent.putExtra("pay_vip_type", "pay_album");
        activity.startActivity(intent);
    }

    /**
     * While an audiobook is playing and getShowSuperCount is positive, goes to the timed
     * showPayVipDialog path, which ignores activity. Otherwise it opens the super VIP page with
     * the vipaudiobook source tag.
     */
    public static void jumpToAudioBookVip(Activity activity, boolean showPopup) {
        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[97] >> 7 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyMoreArgs(new Object[]{activity, showPopup}, null, 784);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        boolean isAudioBook = ModuleProvider.getInstance().isPlayingAudioBook();
        int showSuperCount = PaySwitchUtil.getInstance().getShowSuperCount();
        if (isAudioBook && showSuperCount > 0) {
            showPayVipDialog(showPopup);
        } else {
            jumpToSuperVipDefault(activity, "svipcontent_vipaudiobook_play", showPopup);
        }
    }

    /**
     * Opens the record store page over plain http on the UAT or the production host. It clears
     * payPopupFlag and does not close the current pay page. A null activity does nothing.
     */
    public static void jumpToRecordStore(Activity activity) {

        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[103] >> 0 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(activity, null, 825);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        if (activity == null) {
            return;
        }
        String url = KwApp.getInstance().isUatEnv()
                ? "http://h5app.carmusic.example/apps/uat_vipforcarplayv2/recordStore.html"
                : "http://h5app.carmusic.example/apps/vipforcarplayv2/recordStore.html";
        payPopupFlag = false;
        Intent intent = new Intent(activity, cn.zenrevik.kwmusiccar.ui.WebPayActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    /**
     * Without super VIP support, it shows a toast and returns. Otherwise it builds the payPopup
     * URL with source=svip and "&fromsrc" when that is non-empty. showTime comes from
     * showPayVipDialog, already capped at 180, or is 0 from jumpToSuperVipDefault.
     */
    public static void jumpToSuperVip(Activity activity, int showTime, String fromSrc, boolean showPopup) {

        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[101] >> 5 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyMoreArgs(new Object[]{activity, showTime, fromSrc, showPopup}, null, 814);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        if (activity == null) {
            return;
        }
        if (!PaySwitchUtil.getInstance().isSupportSVip()) {
            ToastUtil.postToast(KwApp.getInstance().getResources().getString(R.string.tips_need_buy_alum));
            return;
        }
        StringBuilder url = new StringBuilder();
        if (KwApp.getInstance().isUatEnv()) {
            url.append("https://h5app.carmusic.example/apps/uat_vipforcarplayv2/payPopup.html?source=svip");
        } else {
            url.append("https://h5app.carmusic.example/apps/vipforcarplayv2/payPopup.html?source=svip");
        }
        if (!TextUtils.isEmpty(fromSrc)) {
            url.append("&fromsrc=").append(fromSrc);
        }
        payPopupFlag = showPopup;
        finishWebPay();
        Intent intent = new Intent(activity, TranslucentWebPayActivity.class);
        intent.putExtra("key_url", url.toString());
        intent.putExtra("type", 1);
        intent.putExtra("pay_vip_type", "super_vip");
        if (showTime > 0) {
            intent.putExtra("show_time", showTime);
        }
        activity.startActivity(intent);

    }

    public static void jumpToSuperVipDefault(Activity activity, String fromSrc, boolean showPopup) {

        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[100] >> 7 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyMoreArgs(new Object[]{activity, fromSrc, showPopup}, null, 808);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        // A showTime of 0 means no show_time extra is sent.
        jumpToSuperVip(activity, 0, fromSrc, showPopup);
    }

    /**
     * Routes an album's pay info. If the flag is true, it takes the super VIP route: the timed
     * dialog during an audiobook with a positive super count, otherwise the super VIP page. If the
     * flag is false, it opens the album purchase page with pending true. A null payInfo or a
     * missing MainActivity stops here.
     */
    private static void handleAlbumPayInfo(AlbumInfo album, AlbumPayInfo
            payInfo, boolean showPopup) {

        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[107] >> 3 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyMoreArgs(new Object[]{album, payInfo, showPopup}, null, 860);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        final MainActivity activity = MainActivity.getActivity();
        if (activity == null) {
            KwLogManager.error(TAG, "parseAlbumPayInfo activity is null");
            return;
        }
        if (payInfo != null) {
            if (payInfo.getFlag()) {
                boolean isAudioBook = ModuleProvider.getInstance().isPlayingAudioBook();
                int superCount = PaySwitchUtil.getInstance().getShowSuperCount();
                if (isAudioBook && superCount > 0) {
                    showPayVipDialog(showPopup);
                } else {
                    jumpToSuperVipDefault(activity, "svipcontent_digitalalbum_play", showPopup);
                }
            } else {
                JumpUtils.jumpToAlbumBuyPage(activity, album, true, "digitalalbum_play");
            }
        }
    }

    /**
     * Resets the polling base and derives two values: the super VIP show time, capped at 180, and
     * tryEndPauseTime, which the task treats as seconds. It returns when isCacheValid is true or
     * the show time is not positive. In car mode it opens the super VIP page at once; otherwise it
     * hands a polling task to MessageDispatcher.
     */
    private static void showPayVipDialog(final boolean showPopup) {

        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[108] >> 1 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(showPopup, null, 866);
            if (proxyOneResult.isSupported) {
                return;
            }
        }
        lastVipStoreTime = 0;
        int superCount = PaySwitchUtil.getInstance().getShowSuperCount();
        final int tryEndPauseTime = PaySwitchUtil.getInstance().getPlayAuditionSumCount();
        // Example: a super count of 300 gives 180, and 60 stays 60.
        final int showSuperTime = Math.min(superCount, 180);
        KwLogManager.infoPlain(TAG, StringFormatUtils.format(" showPayVipDialog showSuperTime:%s tryEndPauseTime:%s", showSuperTime, tryEndPauseTime));
        if (UserInfoManager.isCacheValid()) {
            return;
        }
        if (showSuperTime <= 0) {
            return;
        }
        final MainActivity currentActivity = MainActivity.getActivity();
        if (KwApp.isCarMode()) {
            if (currentActivity != null) {
                jumpToSuperVip(currentActivity, showSuperTime, "svipcontent_digitalalbum_play", showPopup);
            }
            return;
        }

        // Stamps the time on its first run. While less than tryEndPauseTime seconds have passed,
        // it either opens the super VIP page once car mode is on, or resends itself with 300.
        // Example: tryEndPauseTime 10 stops polling after 10000 ms. With 0, the first run does
        // nothing because dt 0 is not less than 0.
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void onMessage() {

                byte[] switchResult = SwordSwitches.switches1;

                if (switchResult != null && (switchResult[91] >> 5 & 0x1) > 0) {
                    SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(null, this, 734);
                    if (proxyOneResult.isSupported) {
                        return;
                    }
                }
                // The stamp is taken lazily, so the window is measured from the task's first run
                // and not from the showPayVipDialog call.
                if (lastVipStoreTime == 0L) {
                    lastVipStoreTime = SystemClock.elapsedRealtime();
                }
                long dt = Math.abs(SystemClock.elapsedRealtime() - lastVipStoreTime);
                KwLogManager.infoPlain(TAG, " toVipStore dt:" + dt);
                // Multiplying by 1000L turns seconds into milliseconds in long arithmetic,
                // matching elapsedRealtime.
                if (dt < tryEndPauseTime * 1000L) {
                    if (KwApp.isCarMode()) {
                        if (currentActivity != null) {
                            jumpToSuperVip(currentActivity, showSuperTime, "svipcontent_digitalalbum_play", showPopup);
                        }
                        return;
                    }
                    // Not in car mode yet: check again later
                    MessageDispatcher.getInstance().sendMessage(300, this);
                }
            }
        });

    }
}
