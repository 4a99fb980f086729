package playerdata;

import cn.zenrevik.mod.audioeffect.supersound.bean.KwSuperSoundItem;

public class SuperSoundInfo {
    public String title;
    public KwSuperSoundItem item;
}
