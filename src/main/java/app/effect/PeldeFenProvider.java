package app.effect;

import android.content.Context;

import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

/**
 * Source of per-id car effect parameters, and whether an effect is on for a context.
 */
public interface PeldeFenProvider {

    boolean isEffectEnabled(Context context, int i);

    CarEffxParams getParam(int i);

    boolean updateParam(int i, CarEffxParams carEffxParams);
}
