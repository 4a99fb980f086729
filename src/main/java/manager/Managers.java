package manager;

import cn.zenrevik.changtingkit.mgr.cloud.CloudManagerFactory;
import cn.zenrevik.changtingkit.mgr.cloud.CloudRecentApi;
import cn.zenrevik.changtingkit.mgr.download.DownloadMgrImpl;
import cn.zenrevik.changtingkit.mgr.download.DownloadManager;
import cn.zenrevik.changtingkit.mgr.playcontrol.PlayControl;
import cn.zenrevik.changtingkit.mgr.playcontrol.PlayHelper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Managers {
    private static volatile DownloadManager downloadManager;

    private static Object lock = new Object();

    public static DownloadManager getDownloadManager() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1326] >> 1) & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, null, 10610);
            if (proxy.isSupported)
                return (DownloadManager) proxy.result;
        }
        if (downloadManager == null) {
            synchronized (lock) {
                if (downloadManager == null) {
                    DownloadManager manager = new DownloadMgrImpl();
                    manager.initialize();
                    downloadManager = manager;
                }
            }
        }
        return downloadManager;
    }


    public static PlayControl getPlayControl() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1325] >> 7) & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, null, 10608);
            if (proxy.isSupported)
                return (PlayControl) proxy.result;
        }
        return PlayHelper.getInstance();
    }

    /**
     * The audiobook player: the book play control.
     */
    public static PlayControl getBookPlayer() {
        return getPlayControl();
    }

    //获取云端接口
    public static CloudRecentApi getCloudManager() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1325] >> 4) & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, null, 10605);
            if (proxy.isSupported)
                return (CloudRecentApi) proxy.result;
        }
        return CloudManagerFactory.getRecentApi();
    }
}
