/*
 * Runs an action through up to two switch gates, which may hand it to SwordProxy instead of
 * running it. post goes through the same path as invokeGuardedAction. extras is passed along
 * unchanged so that whoever handles the call can tell call sites apart, and DEFAULT's gate is
 * checked first.
 */
package app.hook

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Protected execution
 */
interface ProtectedActionHook {

    /**
     * Called to protect execution
     *
     * @param superAction call proceed
     * @param extras      extras
     */
    fun invokeGuardedAction(superAction: () -> Unit, extras: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[157].toInt() shr 5 and 1) > 0) {
            val args = arrayOf(this, superAction, extras)
            // When the proxy takes the call, superAction is skipped entirely.
            if (SwordProxy.proxyMoreArgs(args, null, 1262).isSupported) return
        }
        // Exceptions from superAction are not caught here and reach the caller.
        superAction.invoke()
    }

    /** Runs task through the guard; extras tells the call sites apart. */
    fun post(task: () -> Unit, extras: Int) {
        // The task runs at most once, at once and on this thread, unless a gate gives it to the
        // proxy.
        invokeGuardedAction(task, extras)
    }

    companion object {
        val DEFAULT: ProtectedActionHook = object : ProtectedActionHook {
            override fun invokeGuardedAction(superAction: () -> Unit, extras: Int) {


                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[157].toInt() shr 4 and 1) > 0) {
                    // extras is boxed with the action, and the hook goes in as the target; bit 4
                    // here, bit 5 in the interface gate.
                    val args = arrayOf(superAction, extras)
                    if (SwordProxy.proxyMoreArgs(args, this, 1261).isSupported) return
                }
                super.invokeGuardedAction(superAction, extras)
            }
        }
    }
}
