/*
 * Routes an activity's touch dispatch through up to two switch gates before the activity's own
 * dispatch runs. DEFAULT's gate is checked first, then the interface gate, and either may let
 * SwordProxy return the answer. Otherwise superAction decides whether the event is consumed.
 */
package app.hook

import android.app.Activity
import android.view.MotionEvent
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

interface ActivityTouchHook {

    /**
     * Called when Activity receives a touch event
     *
     * @param activity    Activity
     * @param ev          Touch event
     * @param superAction call super
     * @return consume event
     */
    fun onActivityTouchEvent(
        activity: Activity,
        ev: MotionEvent,
        superAction: (MotionEvent) -> Boolean
    ): Boolean {
        // 热修复开关命中时交给 SwordProxy 处理
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[150].toInt() shr 6 and 1) > 0) {
            // The array also carries superAction, so whoever handles the call receives the
            // activity's own dispatch along with the event.
            val realThisArray = arrayOf(this, activity, ev, superAction)
            val result = SwordProxy.proxyMoreArgs(realThisArray, null, 1207)
            // When the proxy takes the call, superAction is not invoked here and the proxy's
            // Boolean is returned; it must be a Boolean or the cast throws.
            if (result.isSupported) return result.result as Boolean
        }
        // With no gate set or both declined, the activity's own dispatch runs exactly once and its
        // result is returned.
        return superAction.invoke(ev)
    }

    /** An activity's dispatchTouchEvent: superAction is the activity's own dispatch. */
    fun dispatchTouchEvent(
        activity: Activity,
        ev: MotionEvent,
        superAction: (MotionEvent) -> Boolean
    ): Boolean = onActivityTouchEvent(activity, ev, superAction)

    companion object {
        val DEFAULT: ActivityTouchHook = object : ActivityTouchHook {
            override fun onActivityTouchEvent(
                activity: Activity,
                ev: MotionEvent,
                superAction: (MotionEvent) -> Boolean
            ): Boolean {

                val switches1 = SwordSwitches.switches1
                // Bit 2 of switches1[150], while the interface gate reads bit 6 of the same
                // element; with 0x44 both are set.
                if (switches1 != null && (switches1[150].toInt() shr 2 and 1) > 0) {
                    val realThisArray = arrayOf(activity, ev, superAction)
                    val result = SwordProxy.proxyMoreArgs(realThisArray, this, 1203)
                    if (result.isSupported) return result.result as Boolean
                }
                // Falls through to the interface gate, then to superAction.
                return super.onActivityTouchEvent(activity, ev, superAction)
            }
        }
    }
}
