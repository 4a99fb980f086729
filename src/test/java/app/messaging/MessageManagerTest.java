/*
 * Exercises MessageDispatcher from the test's main thread and from worker threads, recording each
 * listener call in calls and comparing the record to the expected order. Listeners go through
 * attach, which registers them for OBSERVER_APP and remembers them, so detachAll can unregister
 * them after each test. The dispatcher is a shared instance, so leftover listeners would leak into
 * later tests. Work posted by asyncNotify runs only when the test idles the Robolectric main
 * looper.
 */
package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import observer.AppObserver;
import observer.PlayEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Message dispatch between threads, as the parts use it through MessageDispatcher: a notification
 * sent from a worker reaches the listeners of its type on the main thread, in the order they were
 * attached; listeners removed or added while one is dispatched; a synchronous notification waits
 * until the main thread has run it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    /**
     * Synchronized because worker threads append to it while the main thread reads it.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final List<AppObserver> attached = new ArrayList<>();
    /** A playback listener on a channel name that shares the app events' id: not of their type. */
    private final PlayEventListener playback = new PlayEventListener() {
    };

    /** An app-event listener that notes its name (and a thread other than main) and then acts. */
    private AppObserver attach(String name, Runnable then) {
        AppObserver l = new AppObserver() {
            @Override
            public void onDatabaseUpgraded() {
                // A call off the main looper is recorded with "@worker". No expected list contains
                // that suffix, so such a call fails the comparison.
                calls.add(Looper.myLooper() == Looper.getMainLooper() ? name : name + "@worker");
                if (then != null) {
                    then.run();
                }
            }
        };
        MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_APP, l);
        attached.add(l);
        return l;
    }

    private static void detach(AppObserver l) {
        MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_APP, l);
    }

    /** The notification DatabaseManager sends after an upgrade. */
    private static MessageDispatcher.TypedListener<AppObserver> upgraded() {
        return new MessageDispatcher.TypedListener<AppObserver>() {
            @Override
            public void call() {
                // Invokes onDatabaseUpgraded on observer, the listener the dispatcher is
                // delivering to.
                observer.onDatabaseUpgraded();
            }
        };
    }

    @After
    public void detachAll() {
        for (AppObserver l : attached) {
            detach(l);
        }
        MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_NETWORK, playback);
    }

    @Test
    public void workerNotificationReachesItsListenersOnMainInOrder() throws Exception {
        attach("a", null);
        // The playback listener sits between a and b, so the expected a, b order also shows that
        // the dispatch passes over it.
        MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_NETWORK, playback);
        attach("b", null);

        Thread worker = new Thread(() -> MessageDispatcher.getInstance().asyncNotify(MessageType.OBSERVER_APP, upgraded()));
        worker.start();
        worker.join();
        // After join, asyncNotify has returned, yet nothing has run: the delivery waits on the
        // main looper until idleMainLooper runs it.
        assertTrue("ran before the main thread took it", calls.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("a", "b"), calls);
    }

    @Test
    public void listenersRemovedOrAddedDuringDispatch() {
        // One-element arrays let the lambdas refer to listeners whose references are set only
        // after the lambdas are made.
        AppObserver[] c = new AppObserver[1];
        AppObserver[] a = new AppObserver[1];
        a[0] = attach("a", () -> {
            detach(a[0]);
            attach("e", null);
        });
        attach("b", () -> detach(c[0]));
        c[0] = attach("c", null);

        // removing oneself does not skip the next; one removed before its turn is not called; one
        // added during the loop is called in it
        MessageDispatcher.getInstance().syncNotify(MessageType.OBSERVER_APP, upgraded());
        assertEquals(List.of("a", "b", "e"), calls);
        calls.clear();
        // Second round: a removed itself and b removed c, so only b and e remain, and b detaches
        // the already removed c again.
        MessageDispatcher.getInstance().asyncNotify(MessageType.OBSERVER_APP, upgraded());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("b", "e"), calls);
    }

    @Test
    public void syncNotificationWaitsForTheMainThread() throws Exception {
        attach("a", null);
        // on the main thread it runs at once
        MessageDispatcher.getInstance().syncNotify(MessageType.OBSERVER_APP, upgraded());
        assertEquals(List.of("a"), calls);
        calls.clear();

        // from a worker, the call returns once the main thread has run it
        Thread worker = new Thread(() -> {
            MessageDispatcher.getInstance().syncNotify(MessageType.OBSERVER_APP, upgraded());
            calls.add("returned");
        });
        worker.start();
        // join(200) returns while the worker is still blocked, because nothing has idled the main
        // looper yet.
        worker.join(200);
        assertTrue("the worker did not wait for the main thread", worker.isAlive() && calls.isEmpty());
        // Each of up to 100 rounds idles the looper and then waits 20 ms. Seeing "a" before
        // "returned" proves that syncNotify returned only after the listener ran.
        for (int i = 0; i < 100 && worker.isAlive(); i++) {
            ShadowLooper.idleMainLooper();
            worker.join(20);
        }
        assertEquals(List.of("a", "returned"), calls);
    }
}
