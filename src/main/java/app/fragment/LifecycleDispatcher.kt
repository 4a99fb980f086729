/*
 * Relays Android activity and fragment lifecycle events to a shared list of listeners held by this
 * singleton. register hooks the activity callbacks into the Application. From then on, each
 * activity creation notifies listeners, and for a FragmentActivity it also attaches one shared
 * fragment callback to that activity's fragment manager. Activities created before register is
 * called get no fragment callback. When an activity is destroyed, listeners are notified first,
 * and leak cleanup runs afterwards only if the memory config enables it.
 */
package app.fragment

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lordaren.ixvato.memory.MemoryManager
import leakfix.ActivityLeakFixer

object LifecycleDispatcher {
    /**
     * Listeners are called in the order they were added, and the same instance can appear more
     * than once because adds do not check for duplicates.
     */
    private val listeners = arrayListOf<FragmentLifecycleCallbacks>()

    /**
     * One instance serves every fragment manager it is attached to, so it holds no per-activity
     * state and just fans each event out to the listeners.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, fragment: Fragment, bundle: Bundle?) {
            listeners.forEach {
                it.onFragmentCreated(
                    fm,
                    fragment,
                    bundle
                )
            }
        }

        override fun onFragmentViewCreated(
            fm: FragmentManager,
            fragment: Fragment,
            view: View,
            bundle: Bundle?
        ) {
            listeners.forEach {
                it.onFragmentViewCreated(
                    fm,
                    fragment,
                    view,
                    bundle
                )
            }
        }

        override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
            listeners.forEach { it.onFragmentResumed(fm, fragment) }
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, fragment: Fragment) {
            listeners.forEach { it.onFragmentPaused(fm, fragment) }
        }
    }

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            listeners.forEach { it.onActivityCreated(activity, bundle) }
            if (activity is FragmentActivity) {
                // Passing true also delivers events from child fragment managers, so nested
                // fragments reach the listeners too.
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                    fragmentCallbacks,
                    true
                )
            }
        }

        // Started, resumed, paused, stopped and save-state events are not forwarded to listeners.
        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            listeners.forEach { it.onActivityDestroyed(activity) }
            // With the flag off, listeners are still told of the destruction and only the cleanup
            // is skipped.
            if (!MemoryManager.config.enableFixActivityLeak) {
                return
            }
            // Drop references that would keep the destroyed activity alive
            ActivityLeakFixer.fixActivityLeak(activity)
            ActivityLeakFixer.fixViewLeak(activity)
            ActivityLeakFixer.fixContextLeak(activity.applicationContext)
        }
    }

    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(activityCallbacks)
    }

    fun addListener(listener: FragmentLifecycleCallbacks) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }
}
