package dns.callback

import android.content.Context
import cn.zenrevik.base.http.StringCodec
import com.lordaren.ixvato.lib.base.IxvaToLog
import com.lordaren.ixvato.lib.base.protocol.ixvato.PerformanceUpload
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID
import util.AttachmentUtil

class ReportData(
        var params: JSONObject = JSONObject()
) {
    var reportId: String = UUID.randomUUID().toString()
    var createTime: Long = System.currentTimeMillis()
    var dbId: Int = -1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportData) return false

        if (params != other.params) return false

        return true
    }

    override fun hashCode(): Int {
        return params.hashCode()
    }

    override fun toString(): String {
        return "ReportData(params=$params)"
    }

    companion object Converter {

        init {
            StringCodec.decode("", "")
            StringCodec.decode("", "")
            StringCodec.decode("", "")
            StringCodec.decode("", "")
            StringCodec.decode("", "")
            StringCodec.decode("", "")
            StringCodec.decode("", "")
        }

        @JvmStatic
        fun fillPerformanceUpload(context: Context, performanceUpload: PerformanceUpload, reportData: ReportData) {

            if (reportData.params.has("key_fire_eye_perf_pbi")) {
                val perfBusinessInfo = reportData.params.getJSONObject("key_fire_eye_perf_pbi")
                performanceUpload.reportId = perfBusinessInfo.getString("type")
                performanceUpload.productId = perfBusinessInfo.getString("sourceVia")
                performanceUpload.sdkVersion = perfBusinessInfo.getString("sourceViaVer")
                performanceUpload.deviceModel = perfBusinessInfo.getString("perfName")
            }

            performanceUpload.eventType = reportData.reportId

            IxvaToLog.logger.debug("ReportData", "perfuid:${performanceUpload.eventType}")

            performanceUpload.eventCount = 1


            if (reportData.params.has("key_fire_eye_ui")) {
                performanceUpload.traceId = reportData.params.getString("key_fire_eye_ui")
            }

            if (reportData.params.has("key_fire_eye_di")) {
                performanceUpload.message = reportData.params.getString("key_fire_eye_di")
            }

            if (reportData.params.has("key_fire_eye_af")) {
                performanceUpload.attachments = ArrayList()
                val jsonArray = reportData.params.getJSONArray("key_fire_eye_af")

                if (jsonArray.length() > 0) {
                    for (i in 0 until jsonArray.length()) {
                        val attachFileJson = jsonArray.getJSONObject(i)
                        val attachFile = AttachmentUtil.buildAttachment(attachFileJson.getString("fileName"), context, attachFileJson.getString("filePath"))
                        if (attachFile != null) {
                            performanceUpload.attachments.add(attachFile)
                        }
                    }
                }
            }

            if (reportData.params.has("key_fire_eye_vm")) {
                performanceUpload.properties = HashMap()
                val propertiesJsonObject = reportData.params.getJSONObject("key_fire_eye_vm")
                if (propertiesJsonObject.length() > 0) {
                    val propertiesIterator = propertiesJsonObject.keys()
                    while (propertiesIterator.hasNext()) {
                        val key = propertiesIterator.next()
                        performanceUpload.properties.put(key, propertiesJsonObject.optString(key))
                    }
                }
            }

            if (reportData.params.has("key_fire_eye_um")) {
                performanceUpload.metrics = HashMap()
                val metricualsJsonObject = reportData.params.getJSONObject("key_fire_eye_um")
                if (metricualsJsonObject.length() > 0) {
                    val metricualsIterator = metricualsJsonObject.keys()
                    while (metricualsIterator.hasNext()) {
                        val key = metricualsIterator.next()
                        performanceUpload.metrics.put(key, metricualsJsonObject.optString(key))
                    }
                }
            }

            if (reportData.params.has("key_fire_eye_perf_cd")) {
                performanceUpload.payload = reportData.params.getJSONObject("key_fire_eye_perf_cd").toString().toByteArray()
            }
        }

        @Throws(JSONException::class)
        fun toJsonArray(attachFiles: List<AttachFile>): JSONArray {
            val jsonArray = JSONArray()
            for (attachFile in attachFiles) {
                val item = JSONObject()
                item.put("fileName", attachFile.fileName)
                item.put("filePath", attachFile.filePath)
                jsonArray.put(item)
            }
            return jsonArray
        }

        @Throws(JSONException::class)
        fun buildPerfInfo(type: String, sourceVia: String, sourceViaVer: String, perfName: String): JSONObject {
            val perfBusinessInfo = JSONObject()
            perfBusinessInfo.put("type", type)
            perfBusinessInfo.put("sourceVia", sourceVia)
            perfBusinessInfo.put("sourceViaVer", sourceViaVer)
            perfBusinessInfo.put("perfName", perfName)
            return perfBusinessInfo
        }
    }
}
