package cn.zenrevik.mod.audioeffect;

import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

public interface EffectParamsSource {
    public void reset();

    public CarEffxParams getParams(String str);

    public void requestParams();
}
