package cn.zenrevik.mod.audioeffect;

public class PeldeFenParamsHolder {
    private static final EffectParamsSource provider = new AiEffectManagerImpl();
    public static EffectParamsSource getProvider() {
        return provider;
    }
}
