/*
 * Computes hex digests of an installed package's signing certificates. getPackageSignatureDigest
 * reads the signatures through getPackageSignatures, then hashes the first one with
 * signatureDigest. The algorithm is named by the caller, for example "SHA-256". Each method lets
 * SwordProxy supply the result first.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import util.StringDecoder;

public class SignatureUtils {

    /**
     * Hashes the signature's bytes with the named MessageDigest algorithm and returns lowercase
     * hex, two characters per byte. An unknown algorithm name returns "error!".
     */
    public static String signatureDigest(Signature sign, String digestName) {
        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[1105] >> 6 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyMoreArgs(new Object[]{sign, digestName}, null, 8847);
            if (proxyOneResult.isSupported) {
                return (String) proxyOneResult.result;
            }
        }
        byte[] SIG = sign.toByteArray();
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(digestName);
            if (digest != null) {
                byte[] dd = digest.digest(SIG);
                StringBuilder hexString = new StringBuilder();
                int b;
                for (byte aDd : dd) {
                    b = 0xFF & aDd;
                    // OR-ing with 0x100 keeps leading zeros. Example: byte 0x0A gives 0x10A, so
                    // "10a", and substring(1,3) gives "0a".
                    hexString.append(Integer.toHexString(0x100 | b).substring(1, 3));
                }

                return hexString.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "error!";
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES. A package that is not installed makes the method
     * return null.
     */
    public static Signature[] getPackageSignatures(Context ctx, String packageName) {
        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[1105] >> 1 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyMoreArgs(new Object[]{ctx, packageName}, null, 8842);
            if (proxyOneResult.isSupported) {
                return (Signature[]) proxyOneResult.result;
            }
        }
        try {
            return ctx.getPackageManager().getPackageInfo(packageName, 64).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getPackageSignatureDigest(Context ctx, String packageName, String digestType) {

        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[1104] >> 4 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyMoreArgs(new Object[]{ctx, packageName, digestType}, null, 8837);
            if (proxyOneResult.isSupported) {
                return (String) proxyOneResult.result;
            }
        }

        Signature[] sigs = getPackageSignatures(ctx, packageName);
        // Only the first signature is hashed. The method returns null when there are none or the
        // package is missing.
        return sigs != null && sigs.length > 0 ? signatureDigest(sigs[0], digestType) : null;
    }

    static {
        StringDecoder.decode("1xyn9g==\n", "hFTmxxqNupw=\n");
    }
}
