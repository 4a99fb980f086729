package cn.zenrevik.mod.audioeffect;

import android.content.Context;

import app.effect.PeldeFenDao;
import app.effect.PeldeFenProvider;
import app.base2.MessageDispatcher;
import app.module.ModuleProvider;
import app.prefs2.MultiProcessPrefs;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.AssetUtils;
import cn.zenrevik.base.util.CpuAbi;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.RemotePlayController;
import cn.zenrevik.service.effect.IEffectBean;
import cn.zenrevik.service.effect.car.PeldeFenBean;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import crypto.AesDecryptor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.StringDecoder;

public class PeldeFenManager implements PeldeFenController, PeldeFenProvider {
    private boolean initialized = false;
    private List<PeldeFen> carEffects = new ArrayList<>();
    private PeldeFen currentEffect = null;

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    private static final String EFFECT_ASSET_PATH = "car_effect/effect.txt";
    private static final String EFFECT_ASSET_PATH_V1 = "car_effect/effect1.txt";
    private static final String TAG = PeldeFenManager.class.getSimpleName();

    public PeldeFenManager() {
    }

    private boolean handleNewerVersion(final Context context, int oldVer, int newVer) {
        return true;
    }

    private boolean loadDefaultEffects(final Context context) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1398] >> 7 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(context, this, 11192);
            if (ret.isSupported) return ((Boolean) ret.result).booleanValue();
        }

        JSONArray ja = readEffectsAsset(context);
        if (ja != null && ja.length() > 0) {
            return PeldeFenDao.insertList(ja);
        } else {
            return false;
        }
    }

    private boolean migrateOldVersion(final Context context, int oldVer, int newVer) {
        return true;
    }

    private JSONArray readEffectsAsset(final Context context) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1398] >> 0 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(context, this, 11185);
            if (ret.isSupported) return ((JSONArray) ret.result);
        }

        String resEffectCnt;
        Object jsonObject = null;
        if (!SwordFeatureConfig.isQDisabled())
            resEffectCnt = AssetUtils.readAssetToString(context, EFFECT_ASSET_PATH);
        else
            resEffectCnt = AssetUtils.readAssetToString(context, EFFECT_ASSET_PATH_V1);
        try {
            resEffectCnt = AesDecryptor.decrypt(resEffectCnt, "utf-8");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:readJsonFromAssets1 " + e.getMessage());
        }
        if (resEffectCnt != null) {
            try {
                jsonObject = new JSONArray(resEffectCnt);
            } catch (Exception e) {
                KwLogManager.error(TAG, " m:readJsonFromAssets2 " + e.getMessage());
            }
        }
        return (JSONArray) jsonObject;
    }

    @Override
    public boolean resetToDefault(Context context, int effectId) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1400] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{context, Integer.valueOf(effectId)}, this, 11204);
            if (ret.isSupported) return ((Boolean) ret.result).booleanValue();
        }

        JSONArray ja = readEffectsAsset(context);
        if (ja != null && ja.length() > 0) {
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.optJSONObject(i);
                if (jo.optInt("id") == effectId) {
                    return PeldeFenDao.updateJson(effectId, jo);
                }
            }
        }
        return false;
    }

    @Override
    public PeldeFen getCurrentEffect() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1397] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, this, 11180);
            if (ret.isSupported) return ((PeldeFen) ret.result);
        }

        if (!CpuAbi.isSupportedType(5)) {
            KwLogManager.infoPlain(TAG, "当前版本不支持音效");
            return null;
        }

        if (UserInfoManager.isOnline()) {
            IEffectBean bean = ModuleProvider.getEffectPreset().loadEffect();
            if (bean instanceof PeldeFenBean) {
                this.currentEffect = new PeldeFen();
                PeldeFenBean effectBean = (PeldeFenBean) bean;
                this.currentEffect.setCarName(effectBean.getDescription());
                this.currentEffect.setName(effectBean.getName());
                this.currentEffect.setId(effectBean.getId());
            } else {
                this.currentEffect = null;
            }
            return currentEffect;
        }
        return null;
    }

    @Override
    public CarEffxParams getParam(int car) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1399] >> 5 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(car, this, 11198);
            if (ret.isSupported) return ((CarEffxParams) ret.result);
        }

        return PeldeFenDao.getParam(car);
    }

    @Override
    public List<PeldeFen> getCarEffects() {
        return this.carEffects;
    }

    @Override
    public void setPeldeFen(PeldeFen peldeFen) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1395] >> 4 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(peldeFen, this, 11165);
            if (ret.isSupported) return;
        }

        if (peldeFen == null) {
            KwLegacyLog.warnLegacy(TAG, "setPeldeFen null");
        } else if (!UserInfoManager.isOnline()) {
            KwLegacyLog.warnLegacy(TAG, "非车载VIP，无法使用车载音效");
        } else {
            this.currentEffect = peldeFen;
            PeldeFenBean bean = new PeldeFenBean();
            bean.setId(this.currentEffect.getId());
            bean.setName(peldeFen.getName());
            ModuleProvider.getEffectPreset().saveEffect(bean);
            RemotePlayController play = MainService.getPlayProxy();
            if (play != null) {
                play.setEffectBean(bean);
            }
        }
    }

    @Override
    public void clearPeldeFen() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1396] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, this, 11172);
            if (ret.isSupported) return;
        }

        this.currentEffect = null;
        ModuleProvider.getEffectPreset().clearEffect();
        RemotePlayController play = MainService.getPlayProxy();
        if (play != null) {
            play.setEffectId(0);
        }
    }

    @Override
    public boolean updateParam(int carId, CarEffxParams param) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1400] >> 1 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{carId, param}, this, 11202);
            if (ret.isSupported) return ((Boolean) ret.result).booleanValue();
        }

        boolean res = PeldeFenDao.updateParam(carId, param);
        if (res && this.currentEffect != null && carId == this.currentEffect.getId()) {
            setPeldeFen(this.currentEffect);
        }

        return res;
    }

    @Override
    public void init(final Context context) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1396] >> 5 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(context, this, 11174);
            if (ret.isSupported) return;
        }

        if (!initialized) {
            if (!CpuAbi.isSupportedType(5)) {
                KwLogManager.infoPlain(TAG, "当前版本不支持音效");
                initialized = true;
            } else {
                KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new MessageDispatcher.MessageTask() {
                    @Override
                    public void execute() {
                        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1393] >> 4 & 1) > 0) {
                            SwordProxyResult ret = SwordProxy.proxyOneArg(null, this, 11149);
                            if (ret.isSupported) return;
                        }

                        boolean res = false;
                        int oldVer = MultiProcessPrefs.getInt("PeldeFen", "Version", -1);
                        if (oldVer == -1) {
                            res = loadDefaultEffects(context);
                        } else if (oldVer < 1) {
                            res = migrateOldVersion(context, oldVer, 1);
                        } else if (oldVer == 1) {
                            KwLegacyLog.traceLegacy(TAG, "version is " + oldVer + " todo nothing");
                            res = true;
                        } else {
                            res = handleNewerVersion(context, oldVer, 1);
                        }

                        if (res) {
                            carEffects = PeldeFenDao.list();
                            MultiProcessPrefs.putInt("PeldeFen", "Version", 1, false);
                            KwLegacyLog.traceLegacy(TAG, "carEffects " + carEffects.size());
                            initialized = true;
                        }
                    }
                });
            }
        }
    }
}
