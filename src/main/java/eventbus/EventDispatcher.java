/*
 * Single stateless dispatcher: post hands each Subscriber to MessageManager.asyncRun, and the
 * Subscriber subclass marks tasks meant for it.
 */
package eventbus;

import app.messaging.MessageManager;

/**
 * 把一次性的任务发到主线程执行。
 */
public final class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Subscriber subscriber) {
        MessageManager.getInstance().asyncRun(subscriber);
    }

    /**
     * 执行一次的任务，内容写在 call() 里。
     */
    public abstract static class Subscriber extends EventBus.Subscriber {
    }
}
