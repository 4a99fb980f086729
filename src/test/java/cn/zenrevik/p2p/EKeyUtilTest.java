package cn.zenrevik.p2p;

import static org.junit.Assert.assertEquals;

import cn.zenrevik.base.util.DeviceUtils;
import crypto.AesDecryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The play key the server hands out with a song's file (DownloadCore saves it under the song's
 * rid, bitrate and format) is found again under the format an encrypted file names, as
 * MusicPlayController looks it up.
 */
@RunWith(RobolectricTestRunner.class)
public class EKeyUtilTest {

    @Test
    public void aSavedKeyIsFoundUnderTheFilesFormat() {
        String ekey = AesDecryptor.encrypt("k3y" + DeviceUtils.getDeviceId(), "UTF-8", null);
        EKeyUtil.saveEKey(ekey, 1001, 320, "mp3");
        assertEquals("k3y", EKeyUtil.getEKey(1001, EKeyUtil.getEncryptFormat(320, "mp3")));
    }
}
