package cn.zenrevik.mod.audioeffect;

import cn.zenrevik.service.effect.IEffectBean;
import cn.zenrevik.service.effect.supersound.SuperSoundEffectBean;

/**
 * 音效数据存储接口
 */
public interface EffectStorage {

    /**
     * 保存当前音效
     */
    void saveEffect(IEffectBean effectBean);

    /**
     * 读取存储的音效
     *
     * @return IEffectBean 对象，若不存在返回null
     */
    IEffectBean loadEffect();

    /**
     * 清除存储的音效数据
     */
    void clearEffect();

    /**
     * 保存银河音效为当前音效
     */
    default void applySuperSound(SuperSoundEffectBean effectBean) {
        saveEffect(effectBean);
    }

    default void closeSuperSound() {
        clearEffect();
    }

    default IEffectBean getEffectBean() {
        return loadEffect();
    }
}
