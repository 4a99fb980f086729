package app.effect;

import android.content.Context;

import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

/**
 * Source of per-id car effect parameters; resetToDefault puts one back to its preset.
 */
public interface PeldeFenProvider {

    boolean resetToDefault(Context context, int effectId);

    CarEffxParams getParam(int effectId);

    boolean updateParam(int effectId, CarEffxParams carEffxParams);
}
