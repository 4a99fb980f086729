package cn.zenrevik.base.util;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.mod.audioeffect.PeldeFen;
import cn.zenrevik.mod.audioeffect.SoundEffectManager;
import cn.zenrevik.mod.audioeffect.supersound.bean.KwSuperSoundItem;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SoundEffectBackup {

    private static SoundEffectBackup INSTANCE = new SoundEffectBackup();

    private final SoundEffectManager audioEffectController = new SoundEffectManager();

    public static SoundEffectBackup getInstance() {
        return INSTANCE;
    }

    private void restorePeldeFen() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[80] >> 2 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 643);
            if (proxyResult.isSupported) return;
        }

        if (ConfigManager2.getBoolean("appconfig", "key_car_effect_switcher", false)) {
            clearBackup();
            return;
        }
        String peldeFenNameBackup = ConfigManager2.getString("appconfig", "key_backup_effect_car", "key_car_sound_effect_module_default");
        if (peldeFenNameBackup.equals("key_car_sound_effect_module_default")) {
            return;
        }
        PeldeFen peldeFen = PeldeFenUtils.findEffectByName(peldeFenNameBackup);
        audioEffectController.selectCar(peldeFen, true);
        clearBackup();
    }

    private void backupPeldeFen() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[82] >> 1 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 658);
            if (proxyResult.isSupported) return;
        }

        int effectType = 1;
        ConfigManager2.putInt("appconfig", "key_backup_effect_type", effectType, true);

        String peldeFenName = ConfigManager2.getString("appconfig", "key_car_sound_effect_module_default", "");
        ConfigManager2.putString("appconfig", "key_backup_effect_car", peldeFenName, true);

    }

    private void restoreGalaxyEffect() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[81] >> 5 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 654);
            if (proxyResult.isSupported) return;
        }

        if (ConfigManager2.getBoolean("appconfig", "key_galaxy_effect_switcher", false)) {
            clearBackup();
            return;
        }
        int superSoundEffectId = ConfigManager2.getInt("appconfig", "key_backup_effect_galaxy", -1);
        if (superSoundEffectId == -1) {
            return;
        }
        KwSuperSoundItem kwSuperSoundItem = audioEffectController.getSuperSoundItem(superSoundEffectId);
        audioEffectController.selectGalaxyEffect(kwSuperSoundItem, true);
        clearBackup();

    }

    private void backupGalaxyEffect() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[84] >> 7 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 680);
            if (proxyResult.isSupported) return;
        }

        int effectType = 2;
        ConfigManager2.putInt("appconfig", "key_backup_effect_type", effectType, true);

        int superSoundEffectId = ConfigManager2.getInt("appconfig", "key_galaxy_effect_id", -1);
        ConfigManager2.putInt("appconfig", "key_backup_effect_galaxy", superSoundEffectId, true);

        String superSoundEffectName = ConfigManager2.getString("appconfig", "key_galaxy_effect_name", null);
        ConfigManager2.putString("appconfig", "key_backup_effect_name", superSoundEffectName, true);

    }

    private void clearBackup() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[81] >> 2 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 651);
            if (proxyResult.isSupported) return;
        }

        int type = 0;
        ConfigManager2.putInt("appconfig", "key_backup_effect_type", type, true);
        ConfigManager2.putInt("appconfig", "key_backup_effect_galaxy", 0, true);
        ConfigManager2.putString("appconfig", "key_backup_effect_name", null, true);

    }

    /**
     * 备份当前开启的高能环绕音或汽车音效，并重新启用该音效
     */
    public void restoreEffects() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[79] >> 2 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 635);
            if (proxyResult.isSupported) return;
        }

        boolean isPeldeFenSwitchOn = ConfigManager2.getBoolean("appconfig", "key_car_effect_switcher", false);
        boolean isGalaxyEffectSwitchOn = ConfigManager2.getBoolean("appconfig", "key_galaxy_effect_switcher", false);
        if (isGalaxyEffectSwitchOn) {
            backupGalaxyEffect();
            audioEffectController.setGalaxyEffectEnabled(true);
        } else if (isPeldeFenSwitchOn) {
            backupPeldeFen();
            audioEffectController.setEnabled(true);
        }
    }

    /**
     * 从备份中恢复各个音效
     */
    public void restoreEffectFromBackup() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[79] >> 5 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 638);
            if (proxyResult.isSupported) return;
        }

        int effectBackupId = ConfigManager2.getInt("appconfig", "key_backup_effect_type", 0);
        switch (effectBackupId) {
            case 1:
                restorePeldeFen();
                break;
            case 2:
                restoreGalaxyEffect();
                break;
            case 0:
            default:
                //无法恢复
                break;
        }
    }
}
