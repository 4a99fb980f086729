package cn.zenrevik.mod.limitfreeplay

import android.text.TextUtils
import cn.zenrevik.base.config.ConfigManager2
import cn.zenrevik.base.log.KwLogManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONObject

internal class LimitFreePlayConsumeData {
    var playCount = -1

    var timestamp: Long = 0

    var audioTipPlayCount = -1

    val isCountUnset: Boolean
        get() = -1 == playCount

    fun load() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1418].toInt() shr 3 and 1) > 0) {
            val proxyOneArgResult = SwordProxy.proxyOneArg(null, this, 11348)
            if (proxyOneArgResult.isSupported) {
                return
            }
        }
        val json = ConfigManager2.getString("PlayControl", "sl_limit_free_play_consume_data", "")
        if (TextUtils.isEmpty(json)) return

        try {
            val jsonObject = JSONObject(json)
            playCount = jsonObject.optInt("curLimitPlayCount", -1)
            timestamp = jsonObject.optLong("timestamp", 0)
            audioTipPlayCount = jsonObject.optInt("curAudioTipPlayCount")
        } catch (ignored: Exception) {
            KwLogManager.infoPlain("LimitFreePlayImpl", "读取本地 LimitFreePlayConsumeData 异常，localData：$json")
        }
    }

    fun save() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1417].toInt() shr 3 and 1) > 0) {
            val proxyOneArgResult = SwordProxy.proxyOneArg(null, this, 11340)
            if (proxyOneArgResult.isSupported) {
                return
            }
        }
        val jsonObject = JSONObject()
        jsonObject.put("curLimitPlayCount", playCount)
        jsonObject.put("timestamp", timestamp)
        jsonObject.put("curAudioTipPlayCount", audioTipPlayCount)
        ConfigManager2.putString("PlayControl", "sl_limit_free_play_consume_data", jsonObject.toString(), false)
    }

    companion object {
        fun createDefault(): LimitFreePlayConsumeData {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1414].toInt() shr 7 and 1) > 0) {
                val proxyOneArgResult = SwordProxy.proxyOneArg(null, this, 11320)
                if (proxyOneArgResult.isSupported) {
                    return proxyOneArgResult.result as LimitFreePlayConsumeData
                }
            }
            return LimitFreePlayConsumeData()
        }
    }
}
