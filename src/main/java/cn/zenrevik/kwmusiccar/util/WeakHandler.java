/*
 * Delivers Handler messages to a listener that it holds only weakly. Once the listener has been
 * collected, messages are silently dropped.
 */
package cn.zenrevik.kwmusiccar.util;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    /**
     * Callers must keep their own strong reference to the listener for delivery to continue.
     */
    private WeakReference<OnMessageListener> listenerRef;

    public WeakHandler(OnMessageListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[652] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(msg, this, 5219).isSupported) {
            return;
        }
        // Read once per message, so the listener cannot be collected between the null check and
        // the call.
        OnMessageListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }

    public interface OnMessageListener {
        void handleMessage(Message msg);
    }
}
