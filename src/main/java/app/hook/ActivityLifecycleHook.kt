/*
 * Carries activity lifecycle events. Each interface body only offers its event to SwordProxy
 * behind its own switch bit and does nothing else. The step methods map an activity's onCreate and
 * onStart onto the events: afterSuperCreate raises onActivityCreated, afterCreate raises
 * onActivityPostCreated, and onStart raises onActivityStarted, while beforeCreate raises none.
 * DEFAULT overrides every event with a second gate that it checks first, then falls through to the
 * interface body.
 */
package app.hook

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

interface ActivityLifecycleHook {

    /**
     * Activity 创建
     *
     * @param activity Activity 实例
     * @param savedInstanceState Bundle
     */
    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        // Whether the proxy takes the call or not, the method ends with no effect of its own,
        // since nothing follows the gate. A null switches1 ends it at once.
        if (switches1 != null && (switches1[153].toInt() shr 3 and 1) > 0) {
            // Interface bodies put the hook itself first in the array and pass null as the target.
            // DEFAULT's bodies leave it out of the array and pass it as the target. Each call site
            // carries its own numeric id.
            val args = arrayOf(this, activity, savedInstanceState)
            if (SwordProxy.proxyMoreArgs(args, null, 1228).isSupported) return
        }
    }

    /**
     * Reached from afterCreate, so in one onCreate it comes after onActivityCreated.
     */
    fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[151].toInt() shr 4 and 1) > 0) {
            val args = arrayOf(this, activity, savedInstanceState)
            if (SwordProxy.proxyMoreArgs(args, null, 1213).isSupported) return
        }
    }

    /**
     * Activity 启动
     *
     * @param activity Activity 实例
     */
    fun onActivityStarted(activity: Activity) {
        val switches1 = SwordSwitches.switches1
        // Bit 2 of switches1[154]; for 0x04 the shift gives 1 and the proxy is tried.
        if (switches1 != null && (switches1[154].toInt() shr 2 and 1) > 0) {
            val args = arrayOf(this, activity)
            if (SwordProxy.proxyMoreArgs(args, null, 1235).isSupported) return
        }
    }

    /**
     * 多窗口模式变化
     *
     * @param isInMultiWindowMode Whether the activity is in multi-window mode.
     * @param newConfig           The new configuration of the activity.
     */
    fun onMultiWindowModeChanged(
        activity: Activity,
        isInMultiWindowMode: Boolean,
        newConfig: Configuration
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[156].toInt() shr 7 and 1) > 0) {
            // The Boolean is boxed into the Any array alongside the activity and the new
            // configuration.
            val args = arrayOf(this, activity, isInMultiWindowMode, newConfig)
            if (SwordProxy.proxyMoreArgs(args, null, 1256).isSupported) return
        }
    }

    /**
     * Called when the device configuration changes.
     *
     * @param newConfig The new configuration of the activity
     */
    fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[155].toInt() shr 6 and 1) > 0) {
            val args = arrayOf(this, activity, newConfig)
            if (SwordProxy.proxyMoreArgs(args, null, 1247).isSupported) return
        }
    }

    /**
     * Called when the activity state is being saved.
     *
     * @param savedInstanceState activity save instance state
     */
    fun onActivitySaveInstanceState(activity: Activity, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        // The saved-state Bundle may be null; the array then carries null in that slot.
        if (switches1 != null && (switches1[152].toInt() shr 3 and 1) > 0) {
            val realThisArray =
                arrayOf(this, activity, savedInstanceState)
            if (SwordProxy.proxyMoreArgs(realThisArray, null, 1220).isSupported) return
        }
    }

    /**
     * Activity 销毁
     *
     * @param activity Activity 实例
     */
    fun onActivityDestroyed(activity: Activity) {
        val switches1 = SwordSwitches.switches1
        // shr 0 leaves the value unchanged, so this tests the lowest bit: 0x41 passes and 0x40
        // does not.
        if (switches1 != null && (switches1[155].toInt() shr 0 and 1) > 0) {
            val args = arrayOf(this, activity)
            if (SwordProxy.proxyMoreArgs(args, null, 1241).isSupported) return
        }
    }

    // Steps of an activity's onCreate and onStart, as the activities report them

    /** Before super.onCreate. */
    fun beforeCreate(activity: Activity, savedInstanceState: Bundle?) {
    }

    /** Right after super.onCreate: the activity counts as created. */
    fun afterSuperCreate(activity: Activity, savedInstanceState: Bundle?) {
        // Any override of onActivityCreated, DEFAULT's included, is entered from here.
        onActivityCreated(activity, savedInstanceState)
    }

    /** At the end of onCreate, once the activity's own set-up has run. */
    fun afterCreate(activity: Activity, savedInstanceState: Bundle?) {
        // Reaches onActivityPostCreated, and through it DEFAULT's override when this hook is
        // DEFAULT.
        onActivityPostCreated(activity, savedInstanceState)
    }

    fun onStart(activity: Activity) {
        // Forwards to onActivityStarted with no gate of its own.
        onActivityStarted(activity)
    }

    companion object {

        /**
         * Shared instance whose overrides each test a different switch bit before the interface
         * body. A declined call can therefore be offered to the proxy twice, under two different
         * ids.
         */
        val DEFAULT: ActivityLifecycleHook = object : ActivityLifecycleHook {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

                val switches1 = SwordSwitches.switches1
                // Bit 7 of switches1[152]; for 0x80, shr 7 and 1 gives 1.
                if (switches1 != null && (switches1[152].toInt() shr 7 and 1) > 0) {
                    val args = arrayOf(activity, savedInstanceState)
                    // The hook goes in as the target, so the array holds only the event's own
                    // arguments.
                    if (SwordProxy.proxyMoreArgs(args, this, 1224).isSupported) return
                }
                // Falls through to the interface gate, which may offer the same event to the proxy
                // again.
                super.onActivityCreated(activity, savedInstanceState)
            }

            override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {

                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[151].toInt() shr 3 and 1) > 0) {
                    val args = arrayOf(activity, savedInstanceState)
                    if (SwordProxy.proxyMoreArgs(args, this, 1212).isSupported) return
                }
                super.onActivityPostCreated(activity, savedInstanceState)
            }

            override fun onActivityStarted(activity: Activity) {

                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[153].toInt() shr 7 and 1) > 0) {
                    // The single-argument form: the activity alone goes to the proxy.
                    if (SwordProxy.proxyOneArg(activity, this, 1232).isSupported) return
                }
                super.onActivityStarted(activity)
            }

            override fun onMultiWindowModeChanged(
                activity: Activity,
                isInMultiWindowMode: Boolean,
                newConfig: Configuration
            ) {

                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[156].toInt() shr 0 and 1) > 0) {
                    val args = arrayOf(activity, isInMultiWindowMode, newConfig)
                    if (SwordProxy.proxyMoreArgs(args, this, 1249).isSupported) return
                }
                // Runs the interface gate, bit 7 of switches1[156], after this one tested bit 0 of
                // the same element.
                super.onMultiWindowModeChanged(activity, isInMultiWindowMode, newConfig)
            }

            override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {

                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[155].toInt() shr 3 and 1) > 0) {
                    val args = arrayOf(activity, newConfig)
                    if (SwordProxy.proxyMoreArgs(args, this, 1244).isSupported) return
                }
                super.onConfigurationChanged(activity, newConfig)
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[152].toInt() shr 1 and 1) > 0) {
                    val args = arrayOf(activity, savedInstanceState)
                    if (SwordProxy.proxyMoreArgs(args, this, 1218).isSupported) return
                }
                // Passes the possibly null Bundle on unchanged.
                super.onActivitySaveInstanceState(activity, savedInstanceState)
            }

            override fun onActivityDestroyed(activity: Activity) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[154].toInt() shr 5 and 1) > 0) {
                    // Gate at bit 5 of switches1[154]; if the proxy declines, the interface gate
                    // at switches1[155] bit 0 follows.
                    if (SwordProxy.proxyOneArg(activity, this, 1238).isSupported) return
                }
                super.onActivityDestroyed(activity)
            }
        }
    }
}
