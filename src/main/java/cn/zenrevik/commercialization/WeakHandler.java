package cn.zenrevik.commercialization;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<MessageListener> listenerRef;

    public interface MessageListener {
        void handleMessage(Message msg);
    }

    public WeakHandler(MessageListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(final Message msg) {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[121] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(msg, this, 969).isSupported) {
            MessageListener listener = listenerRef.get();
            if (listener != null) {
                listener.handleMessage(msg);
            }
        }
    }
}
