package cn.zenrevik.mod.limitfreeplay

import cn.zenrevik.base.log.KwLegacyLog
import cn.zenrevik.unkeep.base.http.Parser
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONObject
import app.http.parser.BaseJsonParser
import util.StringDecoder

internal class LimitFreePlayConfigRequest : BaseJsonParser<LimitFreePlayConfig>() {

    init {
        // The decoded value is not kept.
        StringDecoder.decode("" +
                "", "")
    }

    override fun parseBody(
        body: String?,
        result: Parser.ParseResult<LimitFreePlayConfig>?
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1414].toInt() shr 6 and 1) > 0) {
            val proxyMoreArgsResult = SwordProxy.proxyMoreArgs(arrayOf(body, result), this, 11319)
            if (proxyMoreArgsResult.isSupported) return
        }
        if (null == result) return
        if (body == null) {
            result.code = -10001
            return
        }
        try {
            var limitFreePlayConfig = LimitFreePlayConfig.createDefault()
            val jsonObject = JSONObject(body)
            val array = jsonObject.optJSONArray("free") ?: return
            val length = array.length()
            for (i in 0 until length) {
                val jsonObject1 = array.optJSONObject(i)
                if (null == jsonObject1) continue
                if ("gxh_mc" != jsonObject1.optString("position")) continue
                val maxCount = jsonObject1.optInt("freeNum")
                val showTip = jsonObject1.optInt("promptStatus") == 1
                val tipText = jsonObject1.optString("promptTitle")
                val tipFrequency = jsonObject1.optInt("promptVoiceNum")
                val tipUrl = jsonObject1.optString("promptVoiceUrl")
                val t = if (0L == result.cacheTime)
                    System.currentTimeMillis()
                 else
                    result.cacheTime
                limitFreePlayConfig = LimitFreePlayConfig(
                    true,
                    showTip,
                    maxCount,
                    tipFrequency,
                    t,
                    tipUrl
                )
                limitFreePlayConfig.tipText = tipText
                limitFreePlayConfig.keepRawJson(jsonObject1.toString())
            }
            result.data = limitFreePlayConfig
            KwLegacyLog.infoLegacy("LimitFreePlayImpl", "限免配置:$body")
        } catch (ignored: Exception) {
            result.code = -10002
        }
    }
}
