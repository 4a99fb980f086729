/*
 * Exposes one shared ICustomizer: the first implementation ServiceLoader finds, or else an
 * anonymous fallback. Each fallback override first reads one bit of SwordSwitches.switches1 at its
 * own index. When switches1 is non-null and that bit is set, the override hands the call to
 * SwordProxy with its own id. If the proxy reports isSupported, the override returns the proxy's
 * result or returns early. Otherwise it defers through super to the interface default, which runs
 * its own separate bit check before returning the hook's DEFAULT.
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

import java.util.ServiceLoader

object CustomizerHolder {
    // Falls back to the interface defaults when no customizer is registered
    @JvmField
    val customizer = ServiceLoader.load(ICustomizer::class.java).firstOrNull()
        ?: object : ICustomizer {

            override fun customizeActivity(activity: MainActivity) {
                val switches1 = SwordSwitches.switches1
                // shr and and are infix calls of equal precedence, evaluated left to right, so
                // this reads (byte shr 1) and 1. For example, a byte of 0x06 gives 3 and 1 = 1, so
                // the proxy is asked. The && short-circuits, so with switches1 null or the bit
                // clear, SwordProxy is never called.
                if (switches1 != null && (switches1[166].toInt() shr 1 and 1) > 0
                    && SwordProxy.proxyOneArg(activity, this, 1330).isSupported
                ) {
                    return
                }
                // For Unit methods, isSupported alone decides: a supported proxy call returns
                // without calling super; otherwise super runs its own bit check and proxy call.
                super.customizeActivity(activity)
            }

            override fun provideMainNavigator(): FragmentLifecycleHook {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[164].toInt() shr 4 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 1317)
                    if (result.isSupported) {
                        // The declared type is non-null, so a proxy result that is null or of
                        // another type makes this cast throw.
                        return result.result as FragmentLifecycleHook
                    }
                }
                return super.provideMainNavigator()
            }

            override fun provideHomeNavigator(): ApplicationLifecycleHook {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[162].toInt() shr 4 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 1301)
                    if (result.isSupported) {
                        return result.result as ApplicationLifecycleHook
                    }
                }
                return super.provideHomeNavigator()
            }

            override fun provideSearchNavigator(): ActivityLifecycleHook {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[161].toInt() shr 4 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 1293)
                    if (result.isSupported) {
                        return result.result as ActivityLifecycleHook
                    }
                }
                return super.provideSearchNavigator()
            }

            override fun navigate(
                destination: NavigationHost.Destination,
                args: Bundle?,
                navOptions: NavOptions?,
                extrasRe: Navigator.Extras?,
                fragment: Fragment
            ) {
                val switches1 = SwordSwitches.switches1
                // Unlike the provider methods, all five parameters are packed into one array for
                // proxyMoreArgs, and null values for args, navOptions or extrasRe go in as plain
                // elements.
                if (switches1 != null && (switches1[165].toInt() shr 5 and 1) > 0
                    && SwordProxy.proxyMoreArgs(
                        arrayOf<Any?>(destination, args, navOptions, extrasRe, fragment), this, 1326
                    ).isSupported
                ) {
                    return
                }
                // The interface default returns without doing anything else when its own check
                // does not hand the call to the proxy.
                super.navigate(destination, args, navOptions, extrasRe, fragment)
            }

            override fun provideDefaultNavigator(): ActivityTouchHook {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[163].toInt() shr 3 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 1308)
                    if (result.isSupported) {
                        return result.result as ActivityTouchHook
                    }
                }
                return super.provideDefaultNavigator()
            }

            override fun provideNavigationGraph(): ProtectedActionHook {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[164].toInt() shr 0 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 1313)
                    if (result.isSupported) {
                        return result.result as ProtectedActionHook
                    }
                }
                return super.provideNavigationGraph()
            }

            override fun provideRouteConfig(): DialogClickHook {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[163].toInt() shr 6 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 1311)
                    if (result.isSupported) {
                        return result.result as DialogClickHook
                    }
                }
                return super.provideRouteConfig()
            }

            override fun provideTransitionConfig(): ActivityBackPressHook {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[165].toInt() shr 2 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 1323)
                    if (result.isSupported) {
                        return result.result as ActivityBackPressHook
                    }
                }
                return super.provideTransitionConfig()
            }
        }
}
