package cn.zenrevik.mod.limitfreeplay

import android.text.TextUtils
import cn.zenrevik.base.config.ConfigManager2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONObject

internal class LimitFreePlayConfig constructor(private var enabled: Boolean,
                                               var showTip: Boolean,
                                               var maxCount: Int,
                                               var tipFrequency: Int,
                                               var timestamp: Long,
                                               var tipUrl: String?) {
    var tipText: String? = null
        set(value) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1415].toInt() shr 4 and 1) > 0) {
                val proxyOneArgResult = SwordProxy.proxyOneArg(value, this, 11325)
                if (proxyOneArgResult.isSupported) {
                    return
                }
            }
            field = value
            if (TextUtils.isEmpty(value)) {
                showTip = false
            }
        }

    fun isUnavailable(): Boolean {
        return -1 == maxCount || timestamp <= 0
    }

    fun load() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1417].toInt() shr 0 and 1) > 0) {
            val proxyOneArgResult = SwordProxy.proxyOneArg(null, this, 11337)
            if (proxyOneArgResult.isSupported) {
                return
            }
        }
        val json = ConfigManager2.getString("PlayControl", "sl_limit_free_play_config_data", "")
        if (TextUtils.isEmpty(json)) return
        try {
            val jsonObject = JSONObject(json)
            enabled = jsonObject.optBoolean("enableLimitFreePlay")
            showTip = jsonObject.optBoolean("showLimitFreeTip")
            maxCount = jsonObject.optInt("limitFreeMaxCount", -1)
            tipFrequency = jsonObject.optInt("audioTipFrequency", -1)
            timestamp = jsonObject.optLong("configTimestamp", 0)
            tipUrl = jsonObject.optString("audioTipUrl", "")
            tipText = jsonObject.optString("showLimitFreeTipText", "")
            if (-1 == maxCount) {
                enabled = false
            }
        } catch (ignored: Exception) {
        }
    }

    fun save() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1416].toInt() shr 2 and 1) > 0) {
            val proxyOneArgResult = SwordProxy.proxyOneArg(null, this, 11331)
            if (proxyOneArgResult.isSupported) {
                return
            }
        }
        val jsonObject = JSONObject()
        jsonObject.put("enableLimitFreePlay", enabled)
        jsonObject.put("showLimitFreeTip", showTip)
        jsonObject.put("limitFreeMaxCount", maxCount)
        jsonObject.put("audioTipFrequency", tipFrequency)
        jsonObject.put("configTimestamp", timestamp)
        jsonObject.put("audioTipUrl", tipUrl ?: "")
        jsonObject.put("showLimitFreeTipText", tipText ?: "")
        ConfigManager2.putString("PlayControl", "sl_limit_free_play_config_data", jsonObject.toString(), false)
    }

    fun keepRawJson(raw: String) {

    }

    companion object {
        fun createDefault(): LimitFreePlayConfig {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1413].toInt() shr 3 and 1) > 0) {
                val proxyOneArgResult = SwordProxy.proxyOneArg(null, this, 11308)
                if (proxyOneArgResult.isSupported) {
                    return proxyOneArgResult.result as LimitFreePlayConfig
                }
            }
            return LimitFreePlayConfig(false, false, -1, 1, 0, "")
        }
    }
}
