/*
 * Keeps per-user play counters for several audio kinds in the "appconfig" store, each under a key
 * made of a fixed prefix followed by the current user's uid. One shared instance serves every
 * caller, and each setter and getter reads the uid from UserInfospUtil on every call, so it acts
 * on whichever user is signed in at that moment. refreshSaveData adds that uid to a
 * comma-separated list of known users. When the stored date string differs from today's, it zeroes
 * every listed user's counters and then stores today's date. isUnderDailyLimit adds several voice
 * counters and compares the total with a fixed cap of 30.
 */
package cn.zenrevik.kwmusiccar.util;

import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.changtingkit.config.ConfigAccessor;
import cn.zenrevik.mod.userinfo.UserInfospUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class VoiceSaveDataUtil {
    private final String tag = "VoiceSaveDataUtil";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and never builds a
     * second object.
     */
    private static VoiceSaveDataUtil instance = new VoiceSaveDataUtil();
    /**
     * Holds the day of the last refresh as a "yyyy-MM-dd" string, which clearSaveData compares
     * with today.
     */
    private static String saveDateKey = "save_date_data";
    /**
     * Holds every uid seen by saveUid, joined with commas, so clearSaveData can reset counters for
     * users other than the current one.
     */
    private static String saveUidsKey = "save_date_uids";

    /**
     * Each prefix gets the uid appended to form the stored key; for example, "type_vip_play_num"
     * with uid 42 becomes "type_vip_play_num42".
     */
    private static String vipPlayNumKey ="type_vip_play_num";
    private static String vipPlayVoiceNumKey ="type_vip_play_voice_num";

    private static String vinylPlayNumKey ="type_vinyl_play_num";
    private static String vinylPlayVoiceNumKey ="type_vinyl_play_voice_num";

    private static String hrPlayNumKey ="type_quality_hr_play_num";
    private static String hrPlayVoiceNumKey ="type_quality_hr_play_voice_num";

    private static String flacPlayNumKey ="type_quality_flac_play_num";
    private static String flacPlayVoiceNumKey ="type_quality_flac_play_voice_num";

    private static String prefectPlayNumKey ="type_quality_prefect_play_num";
    private static String prefectPlayVoiceNumKey ="type_quality_prefect_play_voice_num";


    public static VoiceSaveDataUtil getInstance() {
        return instance;
    }
    private String getSaveDate(){
        // Hotfix hook: a patched implementation may take over this call
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[682] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5462);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns "" when no date has been stored yet, which clearSaveData treats as nothing to
        // reset.
        return ConfigAccessor.getString("appconfig", saveDateKey,"");
    }

    private String getSaveUids(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[680] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5444);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns "" when no uid has been recorded yet.
        return ConfigAccessor.getString("appconfig", saveUidsKey,"");
    }

    /**
     * Resets all per-user counters once per calendar day, using the stored date as the marker of
     * the last refresh. It must run before saveCurrentDate, because that method overwrites the
     * date it compares against.
     */
    private void clearSaveData(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[706] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5656).isSupported) {
            return;
        }
        String date = getSaveDate();
        // An empty date means no refresh has ever stored one, so counters are left as they are.
        if(!TextUtils.isEmpty(date)) {
            // The formatter uses the device's default time zone, so the day boundary follows local
            // time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateStr = sdf.format(new Date());
            KwLogManager.infoPlain(tag, "clearSaveData data:" + currentDateStr +" getSaveData" + date);
            // This is plain string inequality, so any change of day triggers a reset, including a
            // clock moved backwards.
            if (!currentDateStr.equals(date)) {
                String uids = getSaveUids();
                KwLogManager.infoPlain(tag, "clearSaveData uids:"  + uids);
                // Splitting on "," gives exact uid tokens, one per recorded user.
                List<String> list = Arrays.asList(uids.split(","));
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String uid = list.get(i);
                        KwLogManager.infoPlain(tag, "clearSaveData uid" + uid);
                        // All ten counters of this uid are zeroed, covering both the play and the
                        // voice counter for each of the five kinds.
                        ConfigAccessor.setInt("appconfig", vipPlayVoiceNumKey + uid,0, false);
                        ConfigAccessor.setInt("appconfig", vipPlayNumKey + uid,0, false);

                        ConfigAccessor.setInt("appconfig", vinylPlayNumKey + uid,0, false);
                        ConfigAccessor.setInt("appconfig", vinylPlayVoiceNumKey + uid,0, false);

                        ConfigAccessor.setInt("appconfig", hrPlayNumKey + uid,0, false);
                        ConfigAccessor.setInt("appconfig", hrPlayVoiceNumKey + uid,0, false);

                        ConfigAccessor.setInt("appconfig", flacPlayNumKey + uid,0, false);
                        ConfigAccessor.setInt("appconfig", flacPlayVoiceNumKey + uid,0, false);

                        ConfigAccessor.setInt("appconfig", prefectPlayNumKey + uid,0, false);
                        ConfigAccessor.setInt("appconfig", prefectPlayVoiceNumKey + uid,0, false);

                    }
                }
            }
        }

    }


    /**
     * Overwrites the stored day with today's, so a later refresh on the same day finds equal
     * strings and skips the reset.
     */
    private void saveCurrentDate(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[682] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5459).isSupported) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateStr = sdf.format(new Date());
        ConfigAccessor.setString("appconfig",saveDateKey, currentDateStr, false);
    }

    /**
     * Appends the current uid to the stored list unless it is already there, so each user appears
     * at most once.
     */
    private void saveUid(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[681] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5450).isSupported) {
            return;
        }
        String uids = getSaveUids();
        // The uid is turned into text the same way the counter keys append it, so list entries
        // match key suffixes.
        String uid = "" + UserInfospUtil.getInstance().getUid();
        KwLogManager.infoPlain(tag, "setUids uids:"  + uids +" uid" + uid);
        // The first uid is stored alone, with no leading comma.
        if(TextUtils.isEmpty(uids)){
            ConfigAccessor.setString("appconfig",saveUidsKey, uid, false);
        }else{
            // Matching is done on whole tokens, not substrings; with "123,45" stored, uid "12" is
            // not found and the list becomes "123,45,12".
            if(!Arrays.asList(uids.split(",")).contains(uid)){
                String newUids = uids + "," +uid;
                ConfigAccessor.setString("appconfig",saveUidsKey, newUids, false);
            }
        }
    }


    /**
     * Stores count as given, replacing the old value rather than adding to it, so callers must
     * read the counter, change it and write it back.
     */
    public void setVinylPlayNum(int count){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[682] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 5464).isSupported) {
            return;
        }
        ConfigAccessor.setInt("appconfig",vinylPlayNumKey + UserInfospUtil.getInstance().getUid(),count, false);
    }
    public void setVinylPlayVoiceNum(int count){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[689] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 5520).isSupported) {
            return;
        }
        ConfigAccessor.setInt("appconfig",vinylPlayVoiceNumKey + UserInfospUtil.getInstance().getUid(),count, false);
    }


    public int getFlacPlayNum(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[694] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5560);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 when this user has no stored value yet, for example just after a reset or
        // before any write.
        return ConfigAccessor.getInt("appconfig",flacPlayNumKey + UserInfospUtil.getInstance().getUid(),0);
    }
    public int getFlacPlayVoiceNum(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[704] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5638);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ConfigAccessor.getInt("appconfig",flacPlayVoiceNumKey + UserInfospUtil.getInstance().getUid(),0);
    }
    public int getHrPlayNum(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[692] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5544);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ConfigAccessor.getInt("appconfig",hrPlayNumKey + UserInfospUtil.getInstance().getUid(),0);
    }
    public int getHrPlayVoiceNum(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[693] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5552);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ConfigAccessor.getInt("appconfig",hrPlayVoiceNumKey + UserInfospUtil.getInstance().getUid(),0);
    }
    public int getPrefectPlayNum(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[705] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5644);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ConfigAccessor.getInt("appconfig",prefectPlayNumKey + UserInfospUtil.getInstance().getUid(),0);
    }
    public int getPrefectPlayVoiceNum(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[706] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5649);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ConfigAccessor.getInt("appconfig",prefectPlayVoiceNumKey + UserInfospUtil.getInstance().getUid(),0);
    }
    public int getVinylPlayVoiceNum(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[691] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5536);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ConfigAccessor.getInt("appconfig",vinylPlayVoiceNumKey + UserInfospUtil.getInstance().getUid(),0);
    }
    public int getVipPlayNum(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[691] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5529);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ConfigAccessor.getInt("appconfig",vipPlayNumKey + UserInfospUtil.getInstance().getUid(),0);
    }
    public int getVinylPlayNum(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[689] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5515);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ConfigAccessor.getInt("appconfig",vinylPlayNumKey + UserInfospUtil.getInstance().getUid(),0);
    }
    /**
     * Reads the same vinylPlayVoiceNumKey entry as getVinylPlayVoiceNum; setVinylVoiceNum and
     * setVinylPlayVoiceNum both write that entry.
     */
    public int getVinylVoiceNum(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[690] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5524);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ConfigAccessor.getInt("appconfig",vinylPlayVoiceNumKey + UserInfospUtil.getInstance().getUid(),0);
    }


    /**
     * The order matters. saveUid first puts the current user on the list so their counters are
     * included in a reset. clearSaveData then compares the previous day with today.
     * saveCurrentDate comes last; if it ran earlier, the dates would always match and no reset
     * would happen.
     */
    public void refreshSaveData(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[679] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5437).isSupported) {
            return;
        }
        saveUid();
        clearSaveData();
        saveCurrentDate();
    }


    /**
     * Returns true while the summed voice counters are at most 30; for example, a total of 30
     * gives true and 31 gives false.
     */
    public boolean isUnderDailyLimit(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[706] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5653);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // This sum calls five voice getters and includes no vip counter.
        int sum = getFlacPlayVoiceNum() + getHrPlayVoiceNum()  + getPrefectPlayVoiceNum() + getVinylPlayVoiceNum() + getVinylVoiceNum();
        return sum <=30;
    }
    public void setFlacPlayNum(int count){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[694] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 5556).isSupported) {
            return;
        }
        ConfigAccessor.setInt("appconfig",flacPlayNumKey + UserInfospUtil.getInstance().getUid(),count, false);
    }
    public void setFlacPlayVoiceNum(int count){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[704] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 5635).isSupported) {
            return;
        }
        ConfigAccessor.setInt("appconfig",flacPlayVoiceNumKey + UserInfospUtil.getInstance().getUid(),count, false);
    }
    public void setHrPlayNum(int count){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[692] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 5541).isSupported) {
            return;
        }
        ConfigAccessor.setInt("appconfig",hrPlayNumKey + UserInfospUtil.getInstance().getUid(),count, false);
    }
    public void setHrPlayVoiceNum(int count){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[693] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 5549).isSupported) {
            return;
        }
        ConfigAccessor.setInt("appconfig",hrPlayVoiceNumKey + UserInfospUtil.getInstance().getUid(),count, false);
    }
    public void setPrefectPlayNum(int count){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[705] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 5641).isSupported) {
            return;
        }
        ConfigAccessor.setInt("appconfig",prefectPlayNumKey + UserInfospUtil.getInstance().getUid(),count, false);
    }
    public void setPrefectPlayVoiceNum(int count){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[705] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 5646).isSupported) {
            return;
        }
        ConfigAccessor.setInt("appconfig",prefectPlayVoiceNumKey + UserInfospUtil.getInstance().getUid(),count, false);
    }
    public void setVipPlayNum(int count){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[690] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 5526).isSupported) {
            return;
        }
        ConfigAccessor.setInt("appconfig",vipPlayNumKey + UserInfospUtil.getInstance().getUid(),count, false);
    }
    /**
     * Writes vinylPlayVoiceNumKey, the same entry that setVinylPlayVoiceNum writes.
     */
    public void setVinylVoiceNum(int count){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[691] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 5533).isSupported) {
            return;
        }
        ConfigAccessor.setInt("appconfig",vinylPlayVoiceNumKey + UserInfospUtil.getInstance().getUid(),count, false);
    }


}
