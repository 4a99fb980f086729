package cn.zenrevik.kwmusiccar.ui;

/**
 * Holder of hidden strings kept as short tables. No decoder ships with it: the numeric seed is the constant
 * the callers combine with.
 */
public final class UiStringCodec {
    public static int seed = 24;

    private UiStringCodec() {
    }
}
