/*
 * Stores and looks up per-track keys in the ConfigManager2 section "sec_ekey", keyed by track id,
 * bitrate and file extension. saveEKey decodes and AES-decrypts a received key, removes the device
 * id from it and writes it. Both getEKey overloads read it back and return an empty string when
 * nothing is stored. checkFormat normalises the format first, choosing an extension from the
 * bitrate when the given format is unknown, so writers and readers build the same key.
 * getEncryptFormat builds only the bitrate-and-extension part, for callers that look up by rid and
 * that string.
 */
package cn.zenrevik.p2p;

import android.text.TextUtils;

import cn.zenrevik.base.bean.MusicFormat;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ChannelVersion;
import cn.zenrevik.base.util.DeviceUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import crypto.AesDecryptor;
import crypto.AesEncryptor;

public class EKeyUtil {
    private static final String TAG = "EKeyUtil";

    // An unknown format is derived from the bitrate instead
    public static String checkFormat(int bitrate, String format) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1541] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(bitrate), format}, null, 12330);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Only a format that MusicFormat maps to NONE is replaced; a known format is returned
        // unchanged, original case included. The thresholds are tested in order: bitrate 96 gives
        // AAC and 128 gives MP3. Anything above 999 is compared with ChannelVersion's
        // getVersionCode value to choose between FLAC and MFLAC.
        if (MusicFormat.fromNonEmptyString(format) == MusicFormat.NONE) {
            if (bitrate <= 96) {
                return MusicFormat.AAC.getExtension();
            }
            if (bitrate <= 999) {
                return MusicFormat.MP3.getExtension();
            }
            if (bitrate <= ChannelVersion.getInstance().getVersionCode()) {
                return MusicFormat.FLAC.getExtension();
            }
            return MusicFormat.MFLAC.getExtension();
        }
        return format;
    }

    private static String getStringKey(long rid, int bitrate, String format) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1539] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(rid), Integer.valueOf(bitrate), format}, null, 12320);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Builds the storage key as rid-bitrate, "k" and the extension, in lower case. For
        // example, rid 123, bitrate 320 and an unknown format give "123-320k" plus the MP3
        // extension.
        return (rid + "-" + bitrate + "k" + checkFormat(bitrate, format)).toLowerCase();
    }

    public static String getEKey(long rid, int bitrate, String format) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1540] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(rid), Integer.valueOf(bitrate), format}, null, 12325);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The normalised format passes through checkFormat again inside getStringKey. A known
        // format comes back unchanged, so this key matches the one saveEKey writes from the raw
        // format.
        String stringKey = getStringKey(rid, bitrate, checkFormat(bitrate, format));
        return ConfigManager2.getString("sec_ekey", stringKey, "");
    }

    public static void saveEKey(String encryptedKey, long rid, int bitrate, String format) {
        String eKey;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1536] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{encryptedKey, Long.valueOf(rid), Integer.valueOf(bitrate), format}, null, 12293).isSupported) {
            return;
        }
        KwLogManager.info(TAG, "playProcess -> saveEKey rid" + rid + " bit" + bitrate + " format" + format);
        // A null or empty encrypted key stores nothing and leaves any existing entry in place.
        if (TextUtils.isEmpty(encryptedKey)) {
            return;
        }
        try {
            // The text is decoded by AesDecryptor.decode and then decrypted with AesEncryptor.KEY,
            // with surrounding whitespace trimmed. Any exception becomes an empty key, which the
            // check below treats like missing input.
            eKey = new String(AesEncryptor.decrypt(AesDecryptor.decode(encryptedKey), AesEncryptor.KEY)).trim();
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:saveEKey ", e);
            eKey = "";
        }
        KwLogManager.info(TAG, "playProcess -> saveEKey eKey length: " + eKey.length());
        final String deviceId = DeviceUtils.getDeviceId();
        if (TextUtils.isEmpty(eKey)) {
            return;
        }
        final String stringKey = getStringKey(rid, bitrate, format);
        // The decrypted key contains the device id, which is stripped before storing
        final String strippedKey = eKey.replace(deviceId, "");
        KwLogManager.info(TAG, "playProcess -> saveEKey after DeviceInfo.DEVICE_ID:" + deviceId + " strKey:" + stringKey);
        // Written to the same section and key that the getEKey overloads read.
        ConfigManager2.putString("sec_ekey", stringKey, strippedKey, false);
    }

    public static String getEncryptFormat(int bitrate, String format) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1540] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(bitrate), format}, null, 12323);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // For example, bitrate 320 with an unknown format gives "320k" plus the MP3 extension,
        // lower-cased. Prefixing the rid and a dash yields exactly the key getStringKey builds.
        return (bitrate + "k" + checkFormat(bitrate, format)).toLowerCase();
    }

    public static String getEKey(long rid, String encryptFormat) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1540] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(rid), encryptFormat}, null, 12328);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Matches the key written by saveEKey when encryptFormat is the bitrate, "k" and extension
        // that getEncryptFormat builds, as an encrypted file names its format (e.g. "320kmp3").
        String strKey = (rid + "-" + encryptFormat).toLowerCase();
        KwLogManager.error(TAG, "playProcess -> getEKey strKey:" + strKey);
        return ConfigManager2.getString("sec_ekey", strKey, "");
    }
}
