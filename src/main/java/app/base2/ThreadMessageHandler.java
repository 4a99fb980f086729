package app.base2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ThreadMessageHandler {
    private Handler handler = null;
    private HandlerThread handlerThread = null;

    public ThreadMessageHandler() {
        this("mm");
    }

    public ThreadMessageHandler(String name) {
        this.handlerThread = new HandlerThread("core.ThreadMessageHandler_" + name);
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
    }

    public Handler getHandler() {
        return this.handler;
    }

    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1381] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11049);
            if (result.isSupported) {
                return;
            }
        }
        HandlerThread thread = this.handlerThread;
        if (thread != null) {
            thread.quit();
        }
        this.handler = null;
        Log.w("ThreadMessageHandler", "release handlerThread");
    }
}
