/*
 * Carries application lifecycle events: create, terminate and low memory. Each interface body only
 * offers its event to SwordProxy behind a switch bit and otherwise does nothing. afterCreate is
 * the only start-up step that raises an event, onApplicationCreate; beforeCreate and
 * onCreateFinished are empty. DEFAULT checks its own gate before each interface body.
 */
package app.hook

import android.app.Application
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

interface ApplicationLifecycleHook {

    fun onApplicationCreate(app: Application) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[152].toInt() shr 5 and 1) > 0) {
            val args = arrayOf(this, app)
            // Taken or declined, the method ends here with no effect, since nothing follows the
            // gate.
            if (SwordProxy.proxyMoreArgs(args, null, 1222).isSupported) return
        }
    }

    fun onApplicationTerminate(app: Application) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[151].toInt() shr 6 and 1) > 0) {
            val args = arrayOf(this, app)
            // Gate at bit 6 of switches1[151]; with 0x40 the shift gives 1.
            if (SwordProxy.proxyMoreArgs(args, null, 1215).isSupported) return
        }
    }

    /**
     * Called when the system is running low on memory.
     */
    fun onApplicationLowMemory(app: Application) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[153].toInt() shr 4 and 1) > 0) {
            val realThisArray = arrayOf(this, app)
            // Same shape as the other events: the hook is the first array element and the target
            // is null.
            if (SwordProxy.proxyMoreArgs(realThisArray, null, 1229).isSupported) return
        }
    }

    // Start-up steps of the app's onCreate, as KwApp reports them

    /** Before the app's own set-up in onCreate. */
    fun beforeCreate(app: Application) {
    }

    /** Once the base set-up of onCreate has run: the application counts as created. */
    fun afterCreate(app: Application) {
        // Whatever onApplicationCreate does, DEFAULT's override included, runs from this step.
        onApplicationCreate(app)
    }

    /** At the end of onCreate. */
    fun onCreateFinished(app: Application) {
    }

    companion object {
        /**
         * Shared instance. Each override tests a different bit, passes the Application with the
         * hook as target, and on decline defers to the interface gate.
         */
        val DEFAULT: ApplicationLifecycleHook = object : ApplicationLifecycleHook {
            override fun onApplicationCreate(app: Application) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[153].toInt() shr 0 and 1) > 0) {
                    // Bit 0 of switches1[153]: odd values pass, so 0x11 passes and 0x10 does not.
                    if (SwordProxy.proxyOneArg(app, this, 1225).isSupported) return
                }
                super.onApplicationCreate(app)
            }

            override fun onApplicationTerminate(app: Application) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[152].toInt() shr 0 and 1) > 0) {
                    if (SwordProxy.proxyOneArg(app, this, 1217).isSupported) return
                }
                super.onApplicationTerminate(app)
            }

            override fun onApplicationLowMemory(app: Application) {

                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[154].toInt() shr 0 and 1) > 0) {
                    if (SwordProxy.proxyOneArg(app, this, 1233).isSupported) return
                }
                // A declined low-memory call may be offered to the proxy a second time by the
                // interface gate, bit 4 of switches1[153].
                super.onApplicationLowMemory(app)
            }
        }
    }
}
