/*
 * Delivers notifications on the app's Handler thread to listeners grouped by integer id. Listeners
 * are registered per IdAllocator id in a static map. A DispatchTask, posted or run synchronously,
 * looks up its sender's list and calls onNotify once per accepted listener. DispatchDepth tracks
 * the loop's position, so listeners added or removed during the loop are neither skipped nor
 * visited twice. IdTask runs its body once with no listener list. A synchronous call from another
 * thread posts the task and blocks until notifyWaiter wakes it. Many methods first test a bit of
 * SwordSwitches.switches1; when the bit is set and SwordProxy reports the call supported, the
 * proxy's result is used instead of the method's own work.
 */
package app.messaging;

import android.os.Handler;

import cn.zenrevik.base.BaseKuwoApp;
import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MessageManager {
    private static final String TAG = "MessageManager";
    private static volatile MessageManager instance;
    private static final Object lock = new Object();

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1084] >> 7 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 8680);
            if (swordProxyResult.isSupported) {
                return (MessageManager) swordProxyResult.result;
            }
        }
        // Double-checked creation on a volatile instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * While true, DispatchTask.run delivers to no listener but still wakes a caller waiting in
     * runSyncOn.
     */
    private static boolean disabled = false;

    /* 消息通知对象 */
    public static abstract class DispatchTask<T extends MessageListener> implements Runnable {
        /**
         * Id whose listener list run walks. It starts as defaultId and is replaced by the methods
         * that take a sender.
         */
        public IdAllocator sender;
        /**
         * Listener being notified; it is set for each pass of the loop and cleared when the loop
         * ends.
         */
        protected T current;

        public DispatchTask() {
            super();
            this.sender = IdAllocator.defaultId;
        }

        /**
         * Only a caller blocked in runSyncOn is waiting, so a task that was simply posted skips
         * the monitor entirely.
         */
        public final void notifyWaiter() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1084] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 8677).isSupported) {
                return;
            }
            if (this.waiting) {
                synchronized (this) {
                    this.notify();
                }
            }
        }

        @Override
        public void run() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1083] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 8671).isSupported) {
                return;
            }
            if (!disabled) {
                int id = this.sender.getId();
                // The list is found by the sender's id. When no list is registered, nothing is
                // delivered, but the waiter is still woken below.
                ArrayList<MessageListener> listener = listeners.get(id);
                if (null != listener) {

                    // The list size is only the starting total. addListener and removeListener
                    // adjust it through DispatchDepth while the loop runs.
                    DispatchDepth.Level level = DispatchDepth.push(id, listener.size());

                    try {
                    // index and total are read again on each pass, because a listener's onNotify
                    // may add or remove listeners for this same id.
                    while (level.index < level.total) {
                        MessageListener listener1 ;
                        try {
                            // 如果刚好是删除当前的，则不用DispatchDepth.onRemove，这个时候可能会取到空
                            listener1 = listener.get(level.index);
                        } catch(IndexOutOfBoundsException e) {
                            // A position past the list's end gives null, which is logged and
                            // skipped rather than ending the loop.
                            listener1 = null ;
                        }

                        // The cast is unchecked; accepts below filters out listeners that are not
                        // a T.
                        this.current = (T) listener1;
                        if (null != this.current) {
                            // bindCurrent runs before onNotify so that subclass fields such as
                            // Caller.observer hold this listener.
                            if (this.accepts(listener1)) {
                                this.bindCurrent();
                                this.onNotify();
                            }
                        } else {
                            KwLogManager.warn(TAG, "processNotifyID "+id+" total: "+level.total+" pos: "+level.index + " is null");
                        }
                        level.index++ ;
                    }
                    } finally {
                        this.current = null;
                        // Pop matches the push above, also when onNotify throws.
                        DispatchDepth.pop();
                    }
                }
            }
            // Runs after the loop, even when delivery is disabled or no list exists. If onNotify
            // throws, the exception leaves run before this point.
            this.notifyWaiter();
        }

        public abstract void onNotify();

        /**
         * Called with {@link #current} set, just before {@link #onNotify()}; subclasses that keep the
         * listener under another name copy it here.
         */
        protected void bindCurrent() {
        }

        /**
         * Several channel names share one id, so a listener list can hold listeners of other kinds;
         * a task written for listener type T is run only for the listeners that are a T.
         */
        protected boolean accepts(MessageListener listener) {
            // The listener type is resolved by reflection once per task class and then cached. Two
            // threads may resolve the same class at once, and each stores the same result.
            Class<?> type = listenerTypes.get(getClass());
            if (type == null) {
                type = listenerTypeOf(getClass());
                listenerTypes.put(getClass(), type);
            }
            return type.isInstance(listener);
        }

        private static final Map<Class<?>, Class<?>> listenerTypes = new java.util.concurrent.ConcurrentHashMap<Class<?>, Class<?>>();

        /**
         * The type argument given to the nearest parameterized superclass, e.g. FmEvent for
         * {@code new TypedListener<FmEvent>() {...}}; MessageListener when none is given.
         */
        private static Class<?> listenerTypeOf(Class<?> cls) {
            // Walks up from the task's class and stops at the first parameterized superclass. If
            // the argument there is a type variable or wildcard, the loop breaks and falls back to
            // MessageListener, which accepts every listener.
            for (Class<?> c = cls; c != null && c != DispatchTask.class; c = c.getSuperclass()) {
                java.lang.reflect.Type type = c.getGenericSuperclass();
                if (type instanceof java.lang.reflect.ParameterizedType) {
                    java.lang.reflect.Type[] args = ((java.lang.reflect.ParameterizedType) type).getActualTypeArguments();
                    if (args.length == 1 && args[0] instanceof Class) {
                        return (Class<?>) args[0];
                    }
                    if (args.length == 1 && args[0] instanceof java.lang.reflect.ParameterizedType) {
                        // A parameterized argument is reduced to its raw class.
                        return (Class<?>) ((java.lang.reflect.ParameterizedType) args[0]).getRawType();
                    }
                    break;
                }
            }
            return MessageListener.class;
        }

        // 同步调用
        public boolean waiting = false;
    }

    /**
     * Task that runs onNotify once and then wakes any waiter, ignoring sender and listener lists.
     * notifyId is kept for subclasses to read.
     */
    public static abstract class IdTask extends DispatchTask<MessageListener> {
        protected int notifyId;

        public IdTask(int id) {
            this();
            this.notifyId = id;
        }

        public IdTask() {
            super();
        }

        @Override
        public final void run() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1083] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 8670).isSupported) {
                return;
            }
            this.onNotify();
            this.notifyWaiter();
        }
    }

    private Handler getHandler() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1091] >> 6 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 8735);
            if (swordProxyResult.isSupported) {
                return (Handler) swordProxyResult.result;
            }
        }
        // All posts and synchronous runs target this app-wide Handler. Its Looper thread is where
        // tasks execute.
        return BaseKuwoApp.getInstance().getHandler();
    }

    public <T extends MessageListener> void postDelayedFrom(IdAllocator sender, int time, DispatchTask<T> task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1088] >> 3 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{sender, time, task}, this, 8708).isSupported) {
            return;
        }
        // In debug mode the task is neither posted nor run; the same holds for postFrom and
        // runSyncFrom.
        if (BaseKuwoApp.getInstance().isDebugMode()) {
            return;
        }

        // The sender is set before posting so that run reads the chosen list.
        task.sender = sender;
        postDelayedOn(this.getHandler(), time, task);
    }

    public <T extends MessageListener> void postFrom(IdAllocator sender, DispatchTask<T> task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1088] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{sender, task}, this, 8711).isSupported) {
            return;
        }
        if (BaseKuwoApp.getInstance().isDebugMode()) {
            return;
        }
        task.sender = sender;
        postDelayedOn(this.getHandler(), 0, task);
    }

    public void postDelayed(int time, IdTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1089] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{time, task}, this, 8717).isSupported) {
            return;
        }
        postDelayedOn(this.getHandler(), time, task);
    }

    public void post(IdTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1089] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(task, this, 8718).isSupported) {
            return;
        }
        postOn(this.getHandler(), task);
    }

    public <T extends MessageListener> void postDelayedOn(Handler handler, int time, DispatchTask<T> task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1090] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{handler, time, task}, this, 8723).isSupported) {
            return;
        }
        // Handler.postDelayed takes milliseconds. A time of 0 queues the task behind pending
        // messages, so a post never runs inline, even on the Handler thread.
        handler.postDelayed(task, time);
    }

    public void postOn(Handler handler, IdTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1091] >> 1 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{handler, task}, this, 8730).isSupported) {
            return;
        }
        this.postDelayedOn(handler, 0, task);
    }

    private static Map<Integer, ArrayList<MessageListener>> listeners = new HashMap<Integer, ArrayList<MessageListener>>();

    /**
     * Synchronized on the manager so that list changes from different threads do not interleave. A
     * listener already present, compared by equals, is not added twice, and DispatchDepth is told
     * only when one is actually added.
     */
    public synchronized void addListener(IdAllocator id, MessageListener listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1085] >> 7 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{id, listener}, this, 8688).isSupported) {
            return;
        }
        ArrayList<MessageListener> listenerList = listeners.get(id.getId());
        if (null == listenerList) {
            listenerList = new ArrayList<MessageListener>();
            listeners.put(id.getId(), listenerList);
        }
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);

            // 同步更新正在分发中的总数
            DispatchDepth.incrementTotal(id.getId());
        }
    }

    public synchronized void removeListener(IdAllocator id, MessageListener listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1086] >> 7 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{id, listener}, this, 8696).isSupported) {
            return;
        }
        ArrayList<MessageListener> listenerList = listeners.get(id.getId());
        if (null == listenerList) {
            return;
        }
        // Matches by identity, unlike the equals check in addListener, and removes at most one
        // entry. Passing i lets open loops for this id shift their index.
        for (int i = 0, iSize = listenerList.size(); i < iSize; ++i) {
            if (listenerList.get(i) != listener) continue;

            // Removes the element found by identity at i.
            listenerList.remove(i);
            DispatchDepth.onRemoved(id.getId(), i);
            break;
        }
    }

    public void cancel(IdTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1090] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(task, this, 8725).isSupported) {
            return;
        }
        Handler handler = this.getHandler();
        if (null != handler) {
            // Only drops pending posts of this task; a run already under way is not stopped.
            handler.removeCallbacks(task);
        }
    }

    // 同步操作
    public <T extends MessageListener> void runSyncFrom(IdAllocator sender, DispatchTask<T> task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1087] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{sender, task}, this, 8703).isSupported) {
            return;
        }
        // As with the post methods, debug mode returns without running the task.
        if (BaseKuwoApp.getInstance().isDebugMode()) {
            return;
        }
        task.sender = sender;
        this.runSyncOn(this.getHandler(), task);
    }

    /**
     * 发送同步消息
     */
    public void runSync(IdTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1089] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(task, this, 8714).isSupported) {
            return;
        }
        this.runSyncOn(this.getHandler(), task);
    }

    public <T extends MessageListener> void runSyncOn(Handler handler, DispatchTask<T> task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1089] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{handler, task}, this, 8719).isSupported) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // On the Handler's own thread the task runs inline. Posting and waiting there would block
        // the very thread that must run it.
        if (handler.getLooper().getThread().getId() == Thread.currentThread().getId()) {
            task.run();
        } else {
            // waiting is set before posting so that notifyWaiter knows to notify. The monitor is
            // held from the post until wait releases it, so notifyWaiter's synchronized block
            // cannot notify before this thread waits.
            task.waiting = true;
            try {
                synchronized (task) {
                    handler.post(task);
                    task.wait();
                }
            } catch (InterruptedException e) {
                // On interrupt the caller stops waiting, though the posted task may still run
                // later. waiting is cleared either way.
                e.printStackTrace();
            } finally {
                task.waiting = false;
            }
        }
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        // Only calls longer than 150 ms made on the main thread are logged. For example, 200 ms on
        // a background thread goes unlogged.
        if (currentTimeMillis > 150L && Thread.currentThread().getId() == BaseKuwoApp.getInstance().getMainThreadId()) {
            KwLogManager.warn(TAG, "同步消息执行超时，time=" + currentTimeMillis);
        }
    }

    /**
     * Alias of addListener; asyncNotify and asyncRun likewise forward to postFrom and post.
     */
    public void addObserver(IdAllocator id, MessageListener listener) {
        addListener(id, listener);
    }

    public <T extends MessageListener> void asyncNotify(IdAllocator sender, DispatchTask<T> task) {
        postFrom(sender, task);
    }

    public void asyncRun(IdTask task) {
        post(task);
    }

    /**
     * Notification whose body is {@link #call()}, run once for each listener with that listener in
     * {@link #observer}.
     */
    public static abstract class Caller<T extends MessageListener> extends DispatchTask<T> {
        protected T observer;

        @Override
        protected void bindCurrent() {
            // observer keeps the last listener after the loop, since run clears only current.
            this.observer = this.current;
        }

        @Override
        public void onNotify() {
            call();
        }

        public abstract void call();
    }

    /**
     * Task whose body is {@link #call()}, run once on the target thread.
     */
    public static abstract class Runner extends IdTask {
        @Override
        public void onNotify() {
            call();
        }

        public abstract void call();
    }
}
