package callbacks;

import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.audioeffect.PeldeFen;

import java.util.List;

/**
 * Extends BaseView rather than the request callback, so request start and failure are not
 * reported here.
 */
public interface AudioEffectCallback extends BaseView {

    void onEffectListLoaded(List<CarBrand> list);

    /**
     * The flag tells whether the selected effect was actually applied.
     */
    void onEffectSelected(PeldeFen effect, boolean applied);

    void onEffectSaved();

    void onEffectReset();

    void onEffectCleared();

    void onEffectError();
}
