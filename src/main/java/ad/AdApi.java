/*
 * Entry points for ad, spectrum-config and free-listening requests. Each static method builds a
 * request param object, wraps it with the caller's callback in an AdHttpRunnable bound to the
 * shared main handler, and submits it to KwThreadPool under the NET job type. The concrete param
 * class decides two things: the request URL, built in AdHttpRunnable.getUrl, and the response
 * parser that AdParserFactory picks by class name. A new request type therefore needs a param
 * class with a case there. Every method first checks a switch bit that lets SwordProxy answer the
 * call instead, and only switchFreeMode sends a JSON POST body.
 */
package ad;

import android.os.Handler;

import cn.zenrevik.application.App;
import cn.zenrevik.base.http.runnable.HttpTaskRunnable;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.commercialization.api.params.AdFocusPicParam;
import cn.zenrevik.commercialization.api.params.AdKaipingParam;
import cn.zenrevik.commercialization.api.params.AdPendantParam;
import cn.zenrevik.commercialization.api.params.AdPopupParam;
import cn.zenrevik.commercialization.api.params.AdSearchHistoryParam;
import cn.zenrevik.commercialization.api.params.AdSearchParam;
import cn.zenrevik.commercialization.api.params.FreeModeLastCountParam;
import cn.zenrevik.commercialization.api.params.FreeModeSurplusTimeParam;
import cn.zenrevik.commercialization.api.params.FreeModeSwitchParam;
import cn.zenrevik.commercialization.api.params.FreeModeTokenStatusParam;
import cn.zenrevik.commercialization.api.params.SpectrumConfigParam;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.DataCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import org.json.JSONObject;

import playerdata.SongInfo;
import ad.AdInfo;
import admodel.FreeModeInfo;
import admodel.TitleStatus;
import admodel.TokenStatus;

public class AdApi {
    /**
     * Shared by every runnable created here. It is fetched once, when the class initializes, and
     * is not refreshed afterwards.
     */
    private static Handler handler = App.getMainHandler();

    /**
     * 获取开屏广告
     */
    public static void fetchKaipingAd(DataCallback<AdInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        // Because >> binds tighter than &, (switches1[110] >> 4 & 1) reads bit 4 of byte 110; a
        // byte of 0x10 gives 1. The method returns without queuing a request only when that bit is
        // set and SwordProxy reports the call supported. A null switches1 array always takes the
        // normal path.
        if (switches1 != null && (switches1[110] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(callback, null,885).isSupported){
            return;
        }
        // AdParserFactory maps AdKaipingParam to AdSingleParser, whose result reaches this
        // callback without a compile-time check against the AdInfo type argument.
        AdHttpRunnable<AdInfo> runnable = new AdHttpRunnable<>(handler, new AdKaipingParam(), callback);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, runnable);
    }

    /**
     * 获取挂件广告
     */
    public static void fetchPendantAd(DataCallback<List<AdInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[115] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(callback, null,926).isSupported){
            return;
        }
        AdPendantParam param = new AdPendantParam();
        AdHttpRunnable<List<AdInfo>> runnable = new AdHttpRunnable<>(handler, param, callback);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, runnable);
    }

    /**
     * 获取焦点图广告
     */
    public static void fetchFocusPicAd(int position, DataCallback<List<AdInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 7 of a signed byte still tests correctly: -128 >> 7 is -1, and -1 & 1 is 1.
        if (switches1 != null && (switches1[110] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{position, callback}, null,888).isSupported){
            return;
        }
        AdFocusPicParam param = new AdFocusPicParam();
        // The position reaches the request only through the param, which AdHttpRunnable.getUrl
        // hands to AdUrlUtils.buildParamUrl.
        param.setPosition(position);
        AdHttpRunnable<List<AdInfo>> runnable = new AdHttpRunnable<>(handler, param, callback);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, runnable);
    }

    /**
     * 获取弹窗广告
     */
    public static void fetchPopupAd(int position, DataCallback<AdInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[111] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{position, callback}, null,889).isSupported){
            return;
        }
        AdPopupParam param = new AdPopupParam();
        param.setPosition(position);
        AdHttpRunnable<AdInfo> runnable = new AdHttpRunnable<>(handler, param, callback);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, runnable);
    }

    /**
     * 获取搜索框广告
     */
    public static void fetchSearchAd(int position, DataCallback<AdInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[116] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{position, callback}, null,929).isSupported){
            return;
        }
        AdSearchParam param = new AdSearchParam();
        param.setPosition(position);
        AdHttpRunnable<AdInfo> runnable = new AdHttpRunnable<>(handler, param, callback);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, runnable);
    }

    /**
     * 获取搜索历史广告
     */
    public static void fetchSearchHistoryAd(DataCallback<AdInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[116] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(callback, null,933).isSupported){
            return;
        }
        // This param is matched to AdBannerParser, so the single AdInfo delivered here comes from
        // that parser.
        AdHttpRunnable<AdInfo> runnable = new AdHttpRunnable<>(handler, new AdSearchHistoryParam(), callback);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, runnable);
    }

    /**
     * 获取频谱配置
     */
    public static void fetchSpectrumConfig(DataCallback<List<SongInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[124] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(callback, null,996).isSupported){
            return;
        }
        SpectrumConfigParam param = new SpectrumConfigParam();
        // The callback expects a list of SongInfo; that type argument is not checked against what
        // the spectrum parser returns.
        AdHttpRunnable<List<SongInfo>> runnable = new AdHttpRunnable<>(handler, param, callback);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, runnable);
    }

    /**
     * 切换免费听模式开关
     */
    public static void switchFreeMode(int status, String token, DataCallback<TitleStatus> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[116] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{status, token, callback}, null, 936).isSupported) {
            return;
        }
        // The param also carries status and token, and its simple class name selects
        // TitleStatusParser for the response.
        FreeModeSwitchParam param = new FreeModeSwitchParam();
        param.setStatus(status);
        param.setToken(token);
        JSONObject jsonObject = new JSONObject();
        try {
            // loginUid is put first. If the user lookup or any put throws, the exception is only
            // logged and the request still goes out with the keys set before the failure. A
            // failure on the uid leaves the body as {}.
            jsonObject.put("loginUid", UserInfoManager.getUserInfo().getUid());
            jsonObject.put("status", status);
            jsonObject.put("token", token);
        } catch (Exception e) {
            KwLogManager.infoPlain("CommercializeApi", "switchFreeMode e:" + e);
        }
        // Logged after the try, so a partially filled body shows up as well.
        KwLogManager.infoPlain("AdHttpRunnable", " postBody:" + jsonObject.toString());
        // Passing true to this constructor adds a JSON Content-Type header and makes getUrl sign
        // the URL over the body bytes. The string is taken once here, so later changes to
        // jsonObject do not reach the request.
        HttpTaskRunnable<TitleStatus> runnable = new AdHttpRunnable<TitleStatus>(handler, param, jsonObject.toString(), true, callback);
        // Marks the runnable as a POST; the getPostBody override supplies the JSON bytes for it.
        runnable.setUsePost(true);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, runnable);
    }

    /**
     * 获取免费听剩余时长
     */
    public static void fetchFreeModeSurplusTime(DataCallback<FreeModeInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[122] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(callback, null,978).isSupported) {
            return;
        }
        // Surplus time and last count both map to CountdownParser in AdParserFactory, so the two
        // methods share one parsing path.
        FreeModeSurplusTimeParam param = new FreeModeSurplusTimeParam();
        AdHttpRunnable<FreeModeInfo> runnable = new AdHttpRunnable<>(handler, param, callback);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, runnable);
    }

    /**
     * 获取免费听剩余次数
     */
    public static void fetchFreeModeLastCount(DataCallback<FreeModeInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[123] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(callback, null,986).isSupported) {
            return;
        }
        FreeModeLastCountParam param = new FreeModeLastCountParam();
        AdHttpRunnable<FreeModeInfo> runnable = new AdHttpRunnable<>(handler, param, callback);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, runnable);
    }

    /**
     * 获取免费听token状态
     */
    public static void fetchFreeModeTokenStatus(DataCallback<TokenStatus> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[123] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(callback, null,991).isSupported) {
            return;
        }
        // Matched to StatusParser, whose output is delivered here as a TokenStatus without a
        // compile-time check.
        FreeModeTokenStatusParam param = new FreeModeTokenStatusParam();
        AdHttpRunnable<TokenStatus> runnable = new AdHttpRunnable<>(handler, param, callback);
        KwThreadPool.runThread(KwThreadPool.JobType.NET, runnable);
    }
}
