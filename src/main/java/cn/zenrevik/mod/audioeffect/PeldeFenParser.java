package cn.zenrevik.mod.audioeffect;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.StringDecoder;

public class PeldeFenParser {
    private static final String TAG = "AIEffectParser";
    private static final String KEY_META = "meta";
    private static final String KEY_DATA = "data";
    private static final String KEY_CODE = "code";
    private static final String KEY_SINGERS = "Singers";
    private static final String KEY_EQ_BANDS_GAIN = "EQBandsGain";
    private static final String KEY_EQ_BAND_0 = "EQ0";
    private static final String KEY_EQ_BAND_1 = "EQ1";
    private static final String KEY_EQ_BAND_2 = "EQ2";
    private static final String KEY_EQ_BAND_3 = "EQ3";
    private static final String KEY_EQ_BAND_4 = "EQ4";
    private static final String KEY_EQ_BAND_5 = "EQ5";
    private static final String KEY_EQ_BAND_6 = "EQ6";
    private static final String KEY_EQ_BAND_7 = "EQ7";
    private static final String KEY_EQ_BAND_8 = "EQ8";
    private static final String KEY_EQ_BAND_9 = "EQ9";
    private static final String KEY_LOW_FREQ_COMP_MODE = "LFreqSpkCompMode";
    private static final String KEY_HIGH_FREQ_COMP_MODE = "HFreqSpkCompMode";
    private static final String KEY_SPEAKER_COUNT = "SpeakerCount";
    private static final String KEY_BASS_GAIN = "BassGain";
    private static final String KEY_CLARITY = "Clarity";
    private static final String KEY_SURROUND_360 = "360Surround";
    private static final String KEY_IMAGE_ENHANCE = "ImgEnhance";

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public static Map<String, CarEffxParams> parseCarEffects(String jsonStr) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1391] >> 7 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(jsonStr, null, 11136);
            if (ret.isSupported) return ((Map) ret.result);
        }

        Map<String, CarEffxParams> result = new HashMap<>();
        JSONObject rootObj = null;
        try {
            rootObj = new JSONObject(jsonStr);
        } catch (Exception e) {
        }
        if (rootObj == null)
            KwLogManager.error(TAG, "parse jsonObject is null");
        else {
            int status = rootObj.optJSONObject(KEY_META) == null ? 0 : rootObj.optJSONObject(KEY_META).optInt(KEY_CODE);
            KwLogManager.infoPlain(TAG, "parse status: " + status);
            if (status == 200) {
                JSONArray dataArray = rootObj.optJSONArray(KEY_DATA);
                if (dataArray != null && dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.optJSONObject(i);
                        CarEffxParams carEffxParams = new CarEffxParams();
                        if (obj == null)
                            KwLogManager.warn(TAG, "parse data[" + i + "] is null");
                        else {
                            JSONObject eqBands = obj.optJSONObject(KEY_EQ_BANDS_GAIN);
                            if (eqBands != null) {
                                carEffxParams.nEQBandsGain[0] = eqBands.optInt(KEY_EQ_BAND_0);
                                carEffxParams.nEQBandsGain[1] = eqBands.optInt(KEY_EQ_BAND_1);
                                carEffxParams.nEQBandsGain[2] = eqBands.optInt(KEY_EQ_BAND_2);
                                carEffxParams.nEQBandsGain[3] = eqBands.optInt(KEY_EQ_BAND_3);
                                carEffxParams.nEQBandsGain[4] = eqBands.optInt(KEY_EQ_BAND_4);
                                carEffxParams.nEQBandsGain[5] = eqBands.optInt(KEY_EQ_BAND_5);
                                carEffxParams.nEQBandsGain[6] = eqBands.optInt(KEY_EQ_BAND_6);
                                carEffxParams.nEQBandsGain[7] = eqBands.optInt(KEY_EQ_BAND_7);
                                carEffxParams.nEQBandsGain[8] = eqBands.optInt(KEY_EQ_BAND_8);
                                carEffxParams.nEQBandsGain[9] = eqBands.optInt(KEY_EQ_BAND_9);
                            }
                            carEffxParams.nLFreqSpkCompMode = obj.optInt(KEY_LOW_FREQ_COMP_MODE);
                            carEffxParams.nHFreqSpkCompMode = obj.optInt(KEY_HIGH_FREQ_COMP_MODE);
                            carEffxParams.nSpeakerCount = obj.optInt(KEY_SPEAKER_COUNT);
                            carEffxParams.nBassGain = obj.optInt(KEY_BASS_GAIN);
                            carEffxParams.nClarity = obj.optInt(KEY_CLARITY);
                            carEffxParams.n360Surround = obj.optInt(KEY_SURROUND_360);
                            carEffxParams.nImageEnhance = obj.optInt(KEY_IMAGE_ENHANCE);
                            JSONArray singers = obj.optJSONArray(KEY_SINGERS);
                            if (singers != null && singers.length() > 0) {
                                for (int si = 0; si < singers.length(); si++) {
                                    result.put(singers.optString(si), carEffxParams);
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }
}
