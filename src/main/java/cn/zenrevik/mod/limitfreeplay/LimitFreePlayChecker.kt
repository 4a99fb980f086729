package cn.zenrevik.mod.limitfreeplay

import cn.zenrevik.base.bean.Music
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

interface LimitFreePlayChecker {
    fun reset() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1412].toInt() shr 3 and 1) > 0) {
            val proxyOneArgResult = SwordProxy.proxyOneArg(this, null, 11300)
            if (proxyOneArgResult.isSupported) {
                return
            }
        }
    }

    val isEnabled: Boolean
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1412].toInt() shr 0 and 1) > 0) {
                val proxyOneArgResult = SwordProxy.proxyOneArg(this, null, 11297)
                if (proxyOneArgResult.isSupported) {
                    return proxyOneArgResult.result as Boolean
                }
            }
            return false
        }

    fun isLimitFree(music: Music?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1410].toInt() shr 5 and 1) > 0) {
            val proxyOneArgResult = SwordProxy.proxyMoreArgs(arrayOf(this, music), null, 11286)
            if (proxyOneArgResult.isSupported) {
                return proxyOneArgResult.result as Boolean
            }
        }
        return false
    }

    fun canPlayMusic(music: Music?, checkUseExistPlayCount: Boolean): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1411].toInt() shr 1 and 1) > 0) {
            val proxyOneArgResult = SwordProxy.proxyMoreArgs(
                arrayOf(this, music, checkUseExistPlayCount),
                null,
                11290
            )
            if (proxyOneArgResult.isSupported) {
                return proxyOneArgResult.result as Boolean
            }
        }
        return false
    }

    /**
     * The default bodies above for Java implementors, which have to implement every member and
     * hand the defaults on to these.
     */
    object LimitFreePlayCheckerImpls {
        private val defaults = object : LimitFreePlayChecker {}

        @JvmStatic
        fun prepare(checker: LimitFreePlayChecker) = defaults.reset()

        @JvmStatic
        fun isEnabledByDefault(checker: LimitFreePlayChecker): Boolean = defaults.isEnabled

        @JvmStatic
        fun isLimitFreeByDefault(checker: LimitFreePlayChecker, music: Music?): Boolean =
            defaults.isLimitFree(music)

        @JvmStatic
        fun canPlayMusicByDefault(checker: LimitFreePlayChecker, music: Music?, tip: Boolean): Boolean =
            defaults.canPlayMusic(music, tip)
    }
}
