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

    public void notifyDelayed(MessageType messageType, int delay, TypedListener<? extends MessageCallback> listener) {
        addListener(messageType, delay, listener);
    }

    public void asyncNotify(MessageType messageType, TypedListener<? extends MessageCallback> listener) {
        addDefaultListener(messageType, listener);
    }

    public void notifyObservers(MessageType messageType, TypedListener<? extends MessageCallback> listener) {
        addDefaultListener(messageType, listener);
    }

    public void dispatchTypedListener(MessageType messageType, TypedListener<? extends MessageCallback> listener) {
        addDefaultListener(messageType, listener);
    }

    public void syncNotify(MessageType messageType, TypedListener<? extends MessageCallback> listener) {
        removeTypedListener(messageType, listener);
    }

    public void attach(MessageType messageType, MessageCallback messageCallback) {
        addTypedListener(messageType, messageCallback);
    }

    public void attachMessage(MessageType messageType, MessageCallback messageCallback) {
        addTypedListener(messageType, messageCallback);
    }

    public void addObserver(MessageType messageType, MessageCallback messageCallback) {
        addTypedListener(messageType, messageCallback);
    }

    public void detach(MessageType messageType, MessageCallback messageCallback) {
        removeListener(messageType, messageCallback);
    }

    public void detachMessage(MessageType messageType, MessageCallback messageCallback) {
        removeListener(messageType, messageCallback);
    }

    public void removeTypedListener(MessageType messageType, MessageCallback messageCallback) {
        removeListener(messageType, messageCallback);
    }

    public void post(MessageTask task) {
        cancelMessage(task);
    }

    public void asyncRun(MessageTask task) {
        cancelMessage(task);
    }

    public void sendMessage(MessageTask task) {
        cancelMessage(task);
    }

    public void runDelayed(int delay, MessageTask task) {
        sendMessage(delay, task);
    }

    public void sendMessageDelayed(int delay, MessageTask task) {
        sendMessage(delay, task);
    }

    /**
     * Task run once on the target thread. Its body is one of {@link #execute()}, {@link #call()} or
     * {@link #onMessage()}: each hands on to the next unless overridden. {@code run()} belongs to the
     * dispatcher and stays final.
     */
    public abstract static class MessageTask extends MessageManager.IdTask {
        public MessageTask() {
        }

        public MessageTask(int messageType) {
            super(messageType);
        }

        @Override
        public void onNotify() {
            execute();
        }

        public void execute() {
            call();
        }

        public void call() {
            onMessage();
        }

        public void onMessage() {
        }
    }

    public abstract static class Runner extends MessageTask {
    }

    /**
     * Notification run once for each listener of its type, with that listener in {@link #observer}
     * (also named {@link #listener} and {@link #target}). Its body is one of {@link #onNotify()},
     * {@link #call()}, {@link #onMessage()}, {@link #onEvent()} or {@link #onDispatch()}: each hands on
     * to the next unless overridden. {@code run()} is the loop over the listeners and stays final.
     */
    public abstract static class TypedListener<T extends MessageCallback> extends MessageManager.DispatchTask<T> {
        protected T observer;
        protected T listener;
        protected T target;

        @Override
        public final void run() {
            super.run();
        }

        @Override
        protected void bindCurrent() {
            this.observer = this.current;
            this.listener = this.current;
            this.target = this.current;
        }

        @Override
        public void onNotify() {
            call();
        }

        public void call() {
            onMessage();
        }

        public void onMessage() {
            onEvent();
        }

        public void onEvent() {
            onDispatch();
        }

        public void onDispatch() {
        }
    }

    public abstract static class FallbackRunnable<T extends MessageCallback> extends TypedListener<T> {
    }

    public abstract static class MessageListenerAdapter<T extends MessageCallback> extends TypedListener<T> {
    }

}
