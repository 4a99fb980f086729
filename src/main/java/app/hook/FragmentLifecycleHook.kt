/*
 * Carries fragment lifecycle events: attached, created, view created and resumed. Each interface
 * body only offers its event to SwordProxy behind a switch bit and has no other effect. Of the
 * page steps, only onPageResume raises an event, onFragmentResumed; onPageStart, onPagePause and
 * onPageStop are empty. DEFAULT adds a gate ahead of each event, so a declined call can reach the
 * proxy twice.
 */
package app.hook

import androidx.fragment.app.Fragment
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

interface FragmentLifecycleHook {

    /**
     * Called when Fragment is attached
     *
     * @param fragment Fragment
     */
    fun onFragmentAttached(fragment: Fragment) {
        val switches1 = SwordSwitches.switches1
        // Bit 3 of switches1[158]; 0x08 gives 1 after the shift.
        if (switches1 != null && (switches1[158].toInt() shr 3 and 1) > 0) {
            val realThisArray = arrayOf(this, fragment)
            // Returning here or falling off the end has the same result, since nothing follows the
            // gate.
            if (SwordProxy.proxyMoreArgs(realThisArray, null, 1268).isSupported) return
        }
    }

    /**
     * Called when Fragment is created
     *
     * @param fragment Fragment
     */
    fun onFragmentCreated(fragment: Fragment) {
        val switches1 = SwordSwitches.switches1
        // Gate at bit 2 of switches1[156]; a null switches1 ends the call with no effect.
        if (switches1 != null && (switches1[156].toInt() shr 2 and 1) > 0) {
            val realThisArray = arrayOf(this, fragment)
            if (SwordProxy.proxyMoreArgs(realThisArray, null, 1251).isSupported) return
        }
    }

    /**
     * Called when Fragment view is created
     *
     * @param fragment Fragment
     */
    fun onFragmentViewCreated(fragment: Fragment) {
        val switches1 = SwordSwitches.switches1
        // Bit 7 of switches1[157], its highest bit: 0x80 passes and 0x7F does not.
        if (switches1 != null && (switches1[157].toInt() shr 7 and 1) > 0) {
            val realThisArray = arrayOf(this, fragment)
            if (SwordProxy.proxyMoreArgs(realThisArray, null, 1264).isSupported) return
        }
    }

    /**
     * Called when Fragment is resumed
     *
     * @param fragment Fragment
     */
    fun onFragmentResumed(fragment: Fragment) {
        val switches1 = SwordSwitches.switches1
        // Reached from onPageResume as well as from direct calls.
        if (switches1 != null && (switches1[157].toInt() shr 1 and 1) > 0) {
            val realThisArray = arrayOf(this, fragment)
            if (SwordProxy.proxyMoreArgs(realThisArray, null, 1258).isSupported) return
        }
    }

    // Page visibility steps, as BaseFragment reports them

    fun onPageStart(fragment: Fragment) {
    }

    /** The page is in view again: the fragment counts as resumed. */
    fun onPageResume(fragment: Fragment) {
        // Each page resume counts as a fragment resume and goes through both gates when this hook
        // is DEFAULT.
        onFragmentResumed(fragment)
    }

    /**
     * Empty: a page pause reaches neither a gate nor the proxy.
     */
    fun onPagePause(fragment: Fragment) {
    }

    /**
     * Empty, like onPagePause.
     */
    fun onPageStop(fragment: Fragment) {
    }

    companion object {
        /**
         * Shared instance. Each override tests its own bit, passes the fragment with the hook as
         * target, and on decline falls through to the interface body.
         */
        val DEFAULT: FragmentLifecycleHook = object : FragmentLifecycleHook {
            override fun onFragmentAttached(fragment: Fragment) {

                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[158].toInt() shr 0 and 1) > 0) {
                    // The single-argument form; the proxy sees the fragment alone, not an array.
                    if (SwordProxy.proxyOneArg(
                            fragment,
                            this,
                            1265
                        ).isSupported) return
                }
                // Next the interface gate, bit 3 of the same switches1[158], is tested.
                super.onFragmentAttached(fragment)
            }

            override fun onFragmentCreated(fragment: Fragment) {

                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[155].toInt() shr 5 and 1) > 0) {
                    if (SwordProxy.proxyOneArg(fragment, this, 1246).isSupported) return
                }
                super.onFragmentCreated(fragment)
            }

            override fun onFragmentViewCreated(fragment: Fragment) {


                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[157].toInt() shr 2 and 1) > 0) {
                    if (SwordProxy.proxyOneArg(fragment, this, 1259).isSupported) return
                }
                super.onFragmentViewCreated(fragment)
            }

            override fun onFragmentResumed(fragment: Fragment) {


                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[156].toInt() shr 5 and 1) > 0) {
                    // Gate at bit 5 of switches1[156]; the interface gate for resumed reads bit 1
                    // of switches1[157].
                    if (SwordProxy.proxyOneArg(fragment, this, 1254).isSupported) return
                }
                super.onFragmentResumed(fragment)
            }
        }
    }
}
