/*
 * Builds the zip entry for a feedback upload by placing the archive beside the request's file. It
 * sends the archive to the fixed default URL unless customUrl holds a non-empty one.
 */
package cn.zenrevik.base.develop.compose.upload;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public final class FeedbackUploader extends FileUploader {

    private final static String defaultUrl = "http://feedback.example/api/upload?type=xlog&from=vehicle";

    private String customUrl = null;

    @Override
    public ZipResult buildZipEntry(UploadRequest request) {
        // When bit 0 of switches1[1016] is set and SwordProxy reports the call supported, the
        // proxy's result is returned in place of this body.
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1016] >> 0 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(request, this, 8129);
            if (swordProxyResult.isSupported) {
                return (ZipResult) swordProxyResult.result;
            }
        }
        // For /sdcard/log/a.xlog the zip path becomes /sdcard/log/a.xlog.zip. new File(null)
        // throws, so a null filePath returns null here and zipAndUpload stops without a callback.
        ZipResult zipResult = new ZipResult();
        try {
            //Caution: request.filePath may be directory, maybe should check?
            File source = new File(request.filePath);
            zipResult.sourceFile = source;
            zipResult.zipPath = source.getParent() + File.separator + source.getName() + ".zip";
        } catch (Exception ignore) {
            zipResult = null;
        }
        return zipResult;
    }

    @Override
    String getUploadUrl() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1016] >> 5 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 8134);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return (TextUtils.isEmpty(customUrl) ? defaultUrl : customUrl);
    }

}
