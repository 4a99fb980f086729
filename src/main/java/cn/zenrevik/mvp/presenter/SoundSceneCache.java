/*
 * Downloads sound scene resources into a cache directory and finds them there later. Each scene
 * type maps to one file per variant, chosen by needChar first and then by ver2. download fetches
 * the variant's source into a temporary file, and its callback moves that file to the final name
 * once the response is ok. getCachedPath reports the final file only if it exists, so an
 * unfinished or failed download counts as not cached.
 */
package cn.zenrevik.mvp.presenter;

import callbacks.BaseView;
import android.text.TextUtils;

import cn.zenrevik.base.bean.quku.SoundSceneInfo;
import cn.zenrevik.base.http.HttpCallback;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class SoundSceneCache extends BasePresenter<BaseView> {

    /**
     * Uses the icon text when it is non-empty and falls back to the name otherwise.
     */
    public static String getDisplayName(SoundSceneInfo sceneInfo) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[813] >> 1) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(sceneInfo, null, 6506);
            if (sp.isSupported) {
                return (String) sp.result;
            }
        }
        String displayName = sceneInfo.getName();
        String iconText = sceneInfo.getIcon();
        if (!TextUtils.isEmpty(iconText))
            displayName = iconText;
        return displayName;
    }

    /**
     * Builds the name from the type and a variant suffix, with needChar taking precedence over
     * ver2: type 5 gives "5.a" when needChar is set, "5.vv" for ver2 alone and "5.v" otherwise,
     * all inside PathUtils.getDirPath(26).
     */
    private File getFinalFile(int sceneType, boolean needChar, boolean ver2) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[811] >> 3) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{sceneType, needChar, ver2}, this, 6492);
            if (sp.isSupported) {
                return (File) sp.result;
            }
        }
        String name = String.valueOf(sceneType);
        if (needChar)
            name += ".a";
        else if (ver2)
            name += ".vv";
        else
            name += ".v";
        return new File(PathUtils.getDirPath(26), name);
    }

    /**
     * Follows the same rule as getFinalFile with a tmp suffix, e.g. "5.vvtmp", so a partial
     * download never sits under the final name that getCachedPath checks.
     */
    private File getTempFile(int sceneType, boolean needChar, boolean ver2) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[811] >> 6) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{sceneType, needChar, ver2}, this, 6495);
            if (sp.isSupported) {
                return (File) sp.result;
            }
        }
        String name = String.valueOf(sceneType);
        if (needChar)
            name += ".atmp";
        else if (ver2)
            name += ".vvtmp";
        else
            name += ".vtmp";
        return new File(PathUtils.getDirPath(26), name);
    }

    /**
     * The source follows the same precedence as the file names: needChar uses getDisplayName, ver2
     * alone uses getUrl, and otherwise getDesc is used.
     */
    private String getUrl(SoundSceneInfo sceneInfo, boolean needChar, boolean ver2) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[812] >> 2) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{sceneInfo, needChar, ver2}, this, 6499);
            if (sp.isSupported) {
                return (String) sp.result;
            }
        }
        if (needChar)
            return getDisplayName(sceneInfo);
        else if (ver2)
            return sceneInfo.getUrl();
        else
            return sceneInfo.getDesc();
    }

    /**
     * Logs and returns when sceneInfo is null; otherwise starts the download on a new session with
     * a 10000 ms timeout.
     */
    public void download(SoundSceneInfo sceneInfo, boolean needChar, boolean ver2) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[811] >> 7) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{sceneInfo, needChar, ver2}, this, 6496);
            if (sp.isSupported) {
                return;
            }
        }
        if (sceneInfo == null) {
            KwLogManager.info("SCENE_INFO", "down sceneInfo null");
            return;
        }
        HttpSession session = new HttpSession();
        session.setTimeout(10000L);
        // The source, the temp path and the final path all come from the same needChar and ver2
        // values, so each variant downloads to its own pair of files and lands there.
        String url = getUrl(sceneInfo, needChar, ver2);
        String tmp = getTempFile(sceneInfo.getType(), needChar, ver2).getAbsolutePath();
        String path = getFinalFile(sceneInfo.getType(), needChar, ver2).getAbsolutePath();
        // download into the temp file; the callback moves it to the final path
        session.downloadFile(url, tmp, new SoundSceneCache.DownloadCallback(tmp, path));
    }

    /**
     * Moves the downloaded temp file into place; only onFinish has a body, and it acts only when
     * the response reports ok.
     */
    static class DownloadCallback implements HttpCallback {
        /**
         * Absolute paths fixed at construction; the callback keeps no other state.
         */
        private String tempPath;
        private String finalPath;

        public DownloadCallback(String tempPath, String finalPath) {
            super();
            this.tempPath = tempPath;
            this.finalPath = finalPath;
        }

        @Override
        public void onResponse(HttpSession session, int errorCode, HttpResult response) {

        }

        @Override
        public void onFailed(HttpSession session, HttpResult response) {

        }

        @Override
        public void onData(HttpSession session, int isAcc, int size, byte[] data, int result) {

        }

        /**
         * When proxied, the move is skipped; otherwise a null or failed response leaves the temp
         * file where it is, and success is logged only when moveFile returns true.
         */
        @Override
        public void onFinish(HttpSession session, HttpResult response) {
            byte[] sr = SwordSwitches.switches1;
            if (sr != null && (((sr[810] >> 2) & 1) > 0)) {
                SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{session, response}, this, 6483);
                if (sp.isSupported) {
                    return;
                }
            }
            if (response != null && response.isOk()) {
                if (FileUtils.moveFile(tempPath, finalPath, true)) {
                    KwLogManager.info("SCENE_INFO", "down success: " + finalPath);
                }
            }
        }
    }

    /**
     * Returns the absolute final path when that file exists, and null for a null sceneInfo or a
     * missing file; temp files are never returned.
     */
    public String getCachedPath(SoundSceneInfo sceneInfo, boolean needChar, boolean ver2) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[810] >> 7) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{sceneInfo, needChar, ver2}, this, 6488);
            if (sp.isSupported) {
                return (String) sp.result;
            }
        }
        if (sceneInfo == null)
            return null;
        String finalPath = getFinalFile(sceneInfo.getType(), needChar, ver2).getAbsolutePath();
        if (FileUtils.pathExists(finalPath)) {
            return finalPath;
        }
        return null;
    }
}
