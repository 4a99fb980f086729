package cn.zenrevik.base.util

import android.os.Looper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.base2.MessageDispatcher

object MainThreadRunner {

    // The message supplier is never evaluated.
    fun requireLazyMsg(lazyMsg: () -> Any) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1164].toInt() shr 2 and 1) > 0) {
            val proxyOneArgResult = SwordProxy.proxyOneArg(lazyMsg, this, 9315)
            if (proxyOneArgResult.isSupported) {
                return
            }
        }
    }

    fun runOnMainThread(task: () -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1164].toInt() shr 3 and 1) > 0) {
            val proxyOneArgResult = SwordProxy.proxyOneArg(task, this, 9316)
            if (proxyOneArgResult.isSupported) {
                return
            }
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.invoke()
        } else {
            MessageDispatcher.getInstance().post(MainThreadTask(task))
        }
    }

    class MainThreadTask constructor(private val task: () -> Unit) : MessageDispatcher.MessageTask() {
        override fun onNotify() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1163].toInt() shr 0 and 1) > 0) {
                val proxyOneArgResult = SwordProxy.proxyOneArg(null, this, 9305)
                if (proxyOneArgResult.isSupported) {
                    return
                }
            }
            task.invoke()
        }
    }
}
