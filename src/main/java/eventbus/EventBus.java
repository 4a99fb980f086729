package eventbus;

import android.os.Handler;

import app.messaging.MessageListener;
import app.messaging.MessageManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

/**
 * Forwards subscriptions and messages to {@link MessageManager}.
 */
public final class EventBus {

    private static final EventBus INSTANCE;

    static {
        // The decoded value is not used.
        StringDecoder.decode("", "");
        INSTANCE = new EventBus();
    }

    EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public <T extends MessageListener> void addReceiver(EventType type, final Receiver<T> receiver) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1265] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{type, receiver}, this, 10123).isSupported) {
            return;
        }
        MessageManager.getInstance().runSyncFrom(type, receiver);
    }

    public void subscribeById(int id, Subscriber receiver) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1265] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{id, receiver}, this, 10128).isSupported) {
            return;
        }
        MessageManager.getInstance().postDelayed(id, receiver);
    }

    public <T extends MessageListener> void subscribeOnHandler(Handler handler, int id, Subscriber receiver) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1268] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{handler, id, receiver}, this, 10146).isSupported) {
            return;
        }
        MessageManager.getInstance().postDelayedOn(handler, id, receiver);
    }

    public <T extends MessageListener> void subscribe(EventType type, final Receiver<T> receiver) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1264] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{type, receiver}, this, 10119).isSupported) {
            return;
        }
        MessageManager.getInstance().postFrom(type, receiver);
    }

    public void unsubscribe(Subscriber receiver) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1266] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(receiver, this, 10130).isSupported) {
            return;
        }
        MessageManager.getInstance().cancel(receiver);
    }

    public <T extends MessageListener> void attach(Handler handler, final Subscriber receiver) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1266] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{handler, receiver}, this, 10134).isSupported) {
            return;
        }
        MessageManager.getInstance().runSyncOn(handler, receiver);
    }

    public void detach(Handler handler, Subscriber receiverOn) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1294] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{handler, receiverOn}, this, 10360).isSupported) {
            return;
        }
        MessageManager.getInstance().postOn(handler, receiverOn);
    }

    public void cancel(Subscriber receiverOn) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1265] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(receiverOn, this, 10126).isSupported) {
            return;
        }
        MessageManager.getInstance().runSync(receiverOn);
    }

    public void post(EventType type, final MessageListener message) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1264] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{type, message}, this, 10113).isSupported) {
            return;
        }
        MessageManager.getInstance().addListener(type, message);
    }

    public void postAsync(EventType type, final MessageListener message) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1264] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{type, message}, this, 10115).isSupported) {
            return;
        }
        MessageManager.getInstance().removeListener(type, message);
    }

    public void attachMessage(EventType type, final MessageListener message) {
        post(type, message);
    }

    public void detachMessage(EventType type, final MessageListener message) {
        postAsync(type, message);
    }

    public void attach(EventType type, final MessageListener message) {
        post(type, message);
    }

    public void detach(EventType type, final MessageListener message) {
        postAsync(type, message);
    }

    /**
     * Task run once; its body is {@link #call()}.
     */
    public abstract static class Subscriber extends MessageManager.IdTask {
        public Subscriber() {
        }

        public Subscriber(int id) {
            super(id);
        }

        @Override
        public void onNotify() {
            call();
        }

        public void call() {
        }
    }

    /**
     * Notification run once for each listener of its type, with that listener in {@link #observer}
     * (also named {@link #target}); its body is {@link #call()}.
     */
    public abstract static class Receiver<T extends MessageListener> extends MessageManager.DispatchTask<T> {
        protected T observer;
        protected T target;

        @Override
        protected void bindCurrent() {
            this.observer = this.current;
            this.target = this.current;
        }

        @Override
        public void onNotify() {
            call();
        }

        public void call() {
        }
    }

}
