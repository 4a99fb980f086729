/*
 * Decides whether a back press should go to the soft keyboard. Through DEFAULT, a call meets
 * DEFAULT's switch gate first and then the interface's own gate, and each gate may let SwordProxy
 * answer. KeyboardUtils answers only when neither gate is set or the proxy declines both times.
 */
package app.hook

import android.app.Activity
import cn.zenrevik.base.util.KeyboardUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

interface ActivityBackPressHook {

    fun onActivityBackPressed(activity: Activity?): Boolean {
        val switches1 = SwordSwitches.switches1
        // Worked example: with switches1[152] = 0x44, shr 6 and 1 gives 1, so the proxy is tried;
        // with 0x04 it gives 0. A null switches1 skips straight to KeyboardUtils.
        if (switches1 != null && (switches1[152].toInt() shr 6 and 1) > 0) {
            val realThisArray = arrayOf(this, activity)
            val result = SwordProxy.proxyMoreArgs(realThisArray, null, 1223)
            // The proxy's result must be a Boolean, or this cast throws.
            if (result.isSupported) return result.result as Boolean
        }
        return KeyboardUtils.isKeyboardShowing(activity)
    }

    /** Whether a back press goes to the soft keyboard: true while it is showing. */
    fun isInputMethodShowing(activity: Activity?): Boolean = onActivityBackPressed(activity)

    companion object {
        val DEFAULT: ActivityBackPressHook = object : ActivityBackPressHook {
            override fun onActivityBackPressed(activity: Activity?): Boolean {

                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[152].toInt() shr 2 and 1) > 0) {
                    // This gate tests bit 2 of the same element that the interface gate reads at
                    // bit 6. Here the proxy gets the activity alone, with the hook as target.
                    val result = SwordProxy.proxyOneArg(activity, this, 1219)
                    if (result.isSupported) return result.result as Boolean
                }
                return super.onActivityBackPressed(activity)
            }
        }
    }
}
