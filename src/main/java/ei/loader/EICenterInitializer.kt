/*
 * Starts an EICenter implementation. init passes through one SwordProxy gate, then initEICenter
 * passes through a second gate with its own bit and id before loading the first EICenter provider
 * through ServiceLoader.
 */
package ei.loader

import android.os.Build

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import e1.EICenter

import java.util.ServiceLoader

object EICenterInitializer {

    fun init() {
        // Hotfix hook: a patch may take over this call
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[149].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 1198).isSupported) {
            return
        }
        initEICenter()
    }

    private fun initEICenter() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[149].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 1200).isSupported) {
            return
        }
        // Below API 26 nothing starts; with no provider registered, firstOrNull gives null and ?.
        // skips start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceLoader.load(EICenter::class.java).firstOrNull()?.start()
        }
    }
}
