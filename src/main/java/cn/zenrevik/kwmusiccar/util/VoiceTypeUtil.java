/*
 * Holds the try-type tip entries fetched through KwOpenApi in one shared instance and answers
 * lookups against them by title. fetchTipInfo starts the request, and the list is filled only when
 * the callback reports success. hasTipInfo, getTipInfo and isTipEnabled read whatever list is
 * present at that moment, so before the first successful response they return false, null and
 * false. The public tipType strings are the titles callers pass as the type argument.
 */
package cn.zenrevik.kwmusiccar.util;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import pay2.TryTypes;

public class VoiceTypeUtil {

    /**
     * Replaced as a whole on each successful fetch; a failed response leaves the previous list in
     * place.
     */
    private List<TryTypes> tipInfos;
    private final String tag = "VoiceTypeUtil";

    private static VoiceTypeUtil instance  = new VoiceTypeUtil();

    public static VoiceTypeUtil getInstance() {
        return instance;
    }

    /**
     * These are aliases of the TryTypes title constants, declared without final.
     */
    public static String tipTypeOne = TryTypes.AL_QUALITY_TRY;
    public static String tipTypeTwo = TryTypes.HR_QUALITY_TRY;
    public static String tipTypeThree = TryTypes.SUPER_QUALITY_TRY;
    public static String tipTypeFour = TryTypes.VIP_MUSIC_TRY;
    public static String tipTypeFive = TryTypes.VINYL_MUSIC_TRY;


    public void fetchTipInfo(){
        // Hotfix hook: a patched implementation may take over this call
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[678] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5426).isSupported) {
            return;
        }
        KwLogManager.infoPlain(tag, "init");
        // The result arrives later through the callback, so fetchTipInfo returns before the list
        // is set.
        KwOpenApi.fetchVoiceTipInfo(new DataCallback<TryTypes>() {
            @Override
            public void onResult(ApiResponse<TryTypes> response) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[676] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 5413).isSupported) {
                    return;
                }
                KwLogManager.infoPlain(tag, "fetchVoiceTipInfo success:"+response.isOk() + " code" +response.getCode() + " msg" + response.getReason());
                if(response.isOk()){
                    tipInfos = (List) response.getData();
                }
            }
        });
    }


    public boolean hasTipInfo(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[680] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5441);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return tipInfos != null && tipInfos.size() > 0;
    }

    /**
     * Returns the first entry whose try title equals type, or null when there is no match or no
     * list. A null type throws NullPointerException once the list is non-empty.
     */
    public TryTypes getTipInfo(String type){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[679] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(type, this, 5434);
            if (result.isSupported) {
                return (TryTypes) result.result;
            }
        }
        if(tipInfos != null && tipInfos.size() >0){
            for (int i = 0; i < tipInfos.size(); i++) {
                TryTypes tryTypes =  tipInfos.get(i);
                if(type.equals(tryTypes.getTryTitle())){
                    KwLogManager.infoPlain(tag, "voiceTipInfo MaxTip:"+tryTypes.getTryId() + " Threshold" + tryTypes.getTryShowDuration()  + " type：" + type);
                    return tryTypes;
                }
            }
        }
        return null;
    }

    /**
     * True only if an entry with a matching title has try duration exactly 1. The loop continues
     * past a matching entry with any other value, so a later entry with the same title and value 1
     * still yields true.
     */
    public boolean isTipEnabled(String type){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[678] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(type, this, 5429);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if(tipInfos != null && tipInfos.size() >0){
            for (int i = 0; i < tipInfos.size(); i++) {
                TryTypes tryTypes =  tipInfos.get(i);
                if(type.equals(tryTypes.getTryTitle())){
                    if(tryTypes.getTryDuration() == 1){
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
