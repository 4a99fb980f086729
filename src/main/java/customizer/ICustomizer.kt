/*
 * Declares the customization points the app calls: one for MainActivity, one for navigation, and
 * providers that return hook objects, with get accessors that simply alias providers. Each default
 * passes the interface instance as the first SwordProxy argument and null as the second, the
 * reverse of the fallback object in CustomizerHolder. When no proxy takes the call, the Unit
 * methods return having done nothing, and each provider returns the matching DEFAULT.
 */
package customizer

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

import app.hook.ActivityBackPressHook
import app.hook.ActivityLifecycleHook
import app.hook.ActivityTouchHook
import app.hook.ApplicationLifecycleHook
import app.hook.DialogClickHook
import app.hook.FragmentLifecycleHook
import app.hook.ProtectedActionHook

import cn.zenrevik.base.uilib.kwnavigation.NavigationHost
import cn.zenrevik.kwmusiccar.ui.MainActivity

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every member has a default, so an implementation overrides only what it needs. Provider defaults
 * return the hook's DEFAULT unless a patch supplies one, which is cast to the declared return
 * type.
 */
interface ICustomizer {

    // Each default below starts with a hotfix hook: a patch may take over the call
    fun customizeActivity(activity: MainActivity) {
        val switches1 = SwordSwitches.switches1
        // Bit 7 is the byte's sign bit, and toInt sign-extends it. For example, a byte of -128
        // becomes -128, shr 7 gives -1, and -1 and 1 = 1, so the bit still counts as set.
        if (switches1 != null && (switches1[173].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, activity), null, 1392).isSupported
        ) {
            return
        }
    }

    /**
     * getPageObserver delegates here, so overriding this method also changes what that accessor
     * returns.
     */
    fun provideMainNavigator(): FragmentLifecycleHook {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[171].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(this, null, 1371)
            if (result.isSupported) {
                return result.result as FragmentLifecycleHook
            }
        }
        // Reached when switches1 is null, the bit is clear, or the proxy reports isSupported
        // false.
        return FragmentLifecycleHook.DEFAULT
    }

    fun provideHomeNavigator(): ApplicationLifecycleHook {
        val switches1 = SwordSwitches.switches1
        // getAppHooks delegates here, so an override changes both.
        if (switches1 != null && (switches1[160].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(this, null, 1286)
            if (result.isSupported) {
                return result.result as ApplicationLifecycleHook
            }
        }
        return ApplicationLifecycleHook.DEFAULT
    }

    fun provideSearchNavigator(): ActivityLifecycleHook {
        val switches1 = SwordSwitches.switches1
        // shr 0 leaves the byte unchanged, so this tests bit 0; for example, 0x01 gives 1 and 0x02
        // gives 0.
        if (switches1 != null && (switches1[160].toInt() shr 0 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(this, null, 1281)
            if (result.isSupported) {
                return result.result as ActivityLifecycleHook
            }
        }
        return ActivityLifecycleHook.DEFAULT
    }

    fun navigate(
        destination: NavigationHost.Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        extrasRe: Navigator.Extras?,
        fragment: Fragment
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[173].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(this, destination, args, navOptions, extrasRe, fragment), null, 1389
            ).isSupported
        ) {
            return
        }
    }

    fun provideDefaultNavigator(): ActivityTouchHook {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[161].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(this, null, 1290)
            if (result.isSupported) {
                return result.result as ActivityTouchHook
            }
        }
        return ActivityTouchHook.DEFAULT
    }

    fun provideNavigationGraph(): ProtectedActionHook {
        // getTaskRunner returns whatever this method yields.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[163].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(this, null, 1306)
            if (result.isSupported) {
                return result.result as ProtectedActionHook
            }
        }
        return ProtectedActionHook.DEFAULT
    }

    /**
     * getDialogManager returns whatever this method yields.
     */
    fun provideRouteConfig(): DialogClickHook {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[162].toInt() shr 0 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(this, null, 1297)
            if (result.isSupported) {
                return result.result as DialogClickHook
            }
        }
        return DialogClickHook.DEFAULT
    }

    /** The app's start-up hooks: those of the home navigator. */
    fun getAppHooks(): ApplicationLifecycleHook = provideHomeNavigator()

    /** The pages' lifecycle hooks: those of the main navigator. */
    fun getPageObserver(): FragmentLifecycleHook = provideMainNavigator()

    /** Shows the app's dialogs: the route config's dialog hook. */
    fun getDialogManager(): DialogClickHook = provideRouteConfig()

    /** Tells whether the soft keyboard takes a back press: the transition config's hook. */
    fun getInputMethodHelper(): ActivityBackPressHook = provideTransitionConfig()

    /** Runs deferred tasks through the navigation graph's guard. */
    fun getTaskRunner(): ProtectedActionHook = provideNavigationGraph()

    /**
     * Although declared after the get accessors, this method backs getInputMethodHelper, so
     * overriding it changes what that accessor returns.
     */
    fun provideTransitionConfig(): ActivityBackPressHook {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[171].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(this, null, 1376)
            if (result.isSupported) {
                return result.result as ActivityBackPressHook
            }
        }
        return ActivityBackPressHook.DEFAULT
    }
}
