package app.base2;

import android.os.Handler;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.messaging.MessageManager;
import util.StringDecoder;

public final class MessageDispatcher {

    static {
        StringDecoder.decode("", "");
    }

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public <T extends MessageCallback> void addListener(MessageType messageType, int messageId, TypedListener<T> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1381] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{messageType, messageId, listener}, this, 11051);
            if (result.isSupported) {
                return;
            }
        }
        MessageManager.getInstance().postDelayedFrom(messageType, messageId, listener);
    }

    public <T extends MessageCallback> void addDefaultListener(MessageType messageType, TypedListener<T> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1381] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{messageType, listener}, this, 11053);
            if (result.isSupported) {
                return;
            }
        }
        MessageManager.getInstance().postFrom(messageType, listener);
    }

    public void sendMessage(int messageId, MessageTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1382] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{messageId, task}, this, 11060);
            if (result.isSupported) {
                return;
            }
        }
        MessageManager.getInstance().postDelayed(messageId, task);
    }

    public void cancelMessage(MessageTask messageTask) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1383] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(messageTask, this, 11066);
            if (result.isSupported) {
                return;
            }
        }
        MessageManager.getInstance().post(messageTask);
    }

    public <T extends MessageCallback> void addHandlerListener(Handler handler, int messageId, MessageTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1386] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{handler, messageId, task}, this, 11096);
            if (result.isSupported) {
                return;
            }
        }
        MessageManager.getInstance().postDelayedOn(handler, messageId, task);
    }

    public void addHandlerDefaultListener(Handler handler, MessageTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1387] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{handler, task}, this, 11101);
            if (result.isSupported) {
                return;
            }
        }
        MessageManager.getInstance().postOn(handler, task);
    }

    public void addTypedListener(MessageType messageType, MessageCallback messageCallback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1379] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{messageType, messageCallback}, this, 11040);
            if (result.isSupported) {
                return;
            }
        }
        MessageManager.getInstance().addListener(messageType, messageCallback);
    }

    public void removeListener(MessageType messageType, MessageCallback messageCallback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1380] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{messageType, messageCallback}, this, 11045);
            if (result.isSupported) {
                return;
            }
        }
        MessageManager.getInstance().removeListener(messageType, messageCallback);
    }

    public void removeMessages(MessageTask messageTask) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1382] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(messageTask, this, 11063);
            if (result.isSupported) {
                return;
            }
        }
        MessageManager.getInstance().cancel(messageTask);
    }

    public <T extends MessageCallback> void removeTypedListener(MessageType messageType, TypedListener<T> task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1380] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{messageType, task}, this, 11047);
            if (result.isSupported) {
                return;
            }
        }
        MessageManager.getInstance().runSyncFrom(messageType, task);
    }

    public void clearMessages(MessageTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1382] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(task, this, 11057);
            if (result.isSupported) {
                return;
            }
        }
        MessageManager.getInstance().runSync(task);
    }

    public <T extends MessageCallback> void removeHandlerListener(Handler handler, MessageTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1383] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{handler, task}, this, 11067);
            if (result.isSupported) {
                return;
            }
        }
        MessageManager.getInstance().runSyncOn(handler, task);
    }

    public abstract static class MessageTask extends MessageManager.IdTask {
        public MessageTask() {
        }

        public MessageTask(int messageType) {
            super(messageType);
        }
    }

    public abstract static class TypedListener<T extends MessageCallback> extends MessageManager.DispatchTask<T> {
    }

}
