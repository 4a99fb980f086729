/*
 * Wraps a dialog action in up to two switch gates. The action runs only if no gate hands it to
 * SwordProxy, or the proxy declines. Both the click callback and show() take this path, and
 * DEFAULT's gate is checked before the interface gate.
 */
package app.hook

import android.content.DialogInterface
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 弹框点击事件
 */
interface DialogClickHook {

    /**
     * Called when Dialog is clicked
     *
     * @param dialog      DialogInterface
     * @param which       the button or item that was clicked
     * @param superAction call proceed
     */
    fun onDialogClick(dialog: DialogInterface, which: Int, superAction: () -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[154].toInt() shr 3 and 1) > 0) {
            val realThisArray = arrayOf(this, dialog, which, superAction)
            val result = SwordProxy.proxyMoreArgs(realThisArray, null, 1236)
            // Only isSupported is read; a taken call returns without running superAction, and the
            // proxy's result value is ignored.
            if (result.isSupported) return
        }
        // Runs the wrapped action once, on the calling thread.
        superAction.invoke()
    }

    /** A dialog's show(): superAction shows it. */
    fun show(dialog: DialogInterface, which: Int, superAction: () -> Unit) {
        // A show() passes through the same gates as a click, so a gate taken by the proxy keeps
        // the dialog from being shown here.
        onDialogClick(dialog, which, superAction)
    }

    companion object {
        val DEFAULT: DialogClickHook = object : DialogClickHook {

            override fun onDialogClick(
                dialog: DialogInterface,
                which: Int,
                superAction: () -> Unit
            ) {

                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[154].toInt() shr 6 and 1) > 0) {
                    // which is boxed into the array; the hook itself goes in as the target.
                    val realThisArray = arrayOf(dialog, which, superAction)
                    val result = SwordProxy.proxyMoreArgs(realThisArray, this, 1239)
                    if (result.isSupported) return
                }
                // Falls through to the interface gate at bit 3 of the same element,
                // switches1[154].
                super.onDialogClick(dialog, which, superAction)
            }


        }
    }
}
