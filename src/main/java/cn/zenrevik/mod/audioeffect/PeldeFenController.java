package cn.zenrevik.mod.audioeffect;

import android.content.Context;

import java.util.List;

public interface PeldeFenController {
    PeldeFen getCurrentEffect();

    List<PeldeFen> getCarEffects();

    void setPeldeFen(PeldeFen peldeFen);

    void clearPeldeFen();

    void init(Context context);
}
