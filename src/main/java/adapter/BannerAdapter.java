/*
 * Static, non-instantiable wrapper: encode hands the text straight to DigestUtil.digest and
 * returns its result unchanged.
 */
package adapter;

import digest.DigestUtil;

/**
 * The resource summary of a song: the digest of its pay text, which ObfuscatedSwordGate checks
 * against the sign it computes from the same text.
 */
public final class BannerAdapter {

    private BannerAdapter() {
    }

    public static String encode(String text) {
        return DigestUtil.digest(text);
    }
}
