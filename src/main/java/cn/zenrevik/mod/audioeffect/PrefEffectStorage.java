package cn.zenrevik.mod.audioeffect;

import android.text.TextUtils;

import app.prefs2.MultiProcessPrefs;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.service.effect.EffectBeanCodec;
import cn.zenrevik.service.effect.IEffectBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 基于 MultiProcessPrefs 的音效存储实现
 */
public class PrefEffectStorage implements EffectStorage {

    private static final String TAG = "KuwoEffectMgr";

    @Override
    public void saveEffect(IEffectBean effectBean) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1395] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(effectBean, this, 11163);
            if (ret.isSupported) return;
        }

        KwLogManager.infoPlain(TAG, "setEffect: " + effectBean);
        MultiProcessPrefs.putString("audioeffect", "key_audio_effect_current", EffectBeanCodec.encode(effectBean), false);
    }

    @Override
    public IEffectBean loadEffect() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1395] >> 6 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, this, 11167);
            if (ret.isSupported) return ((IEffectBean) ret.result);
        }

        IEffectBean iEffectBean;
        String effectStr = MultiProcessPrefs.getString("audioeffect", "key_audio_effect_current", null);
        if (!TextUtils.isEmpty(effectStr)) {
            iEffectBean = EffectBeanCodec.decode(effectStr);
        } else {
            iEffectBean = null;
        }
        return iEffectBean;

    }

    @Override
    public void clearEffect() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1395] >> 5 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, this, 11166);
            if (ret.isSupported) return;
        }

        KwLogManager.infoPlain(TAG, "closeEffect");
        MultiProcessPrefs.putString("audioeffect", "key_audio_effect_current", "{}", false);
    }
}
