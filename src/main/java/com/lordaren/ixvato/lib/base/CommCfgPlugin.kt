package com.lordaren.ixvato.lib.base

import org.json.JSONObject
import app.ixvato.ReportBase

class CommCfgPlugin : ReportBase() {
    companion object {
        private val TAG = "CommCfgPlugin"
    }

    override fun fillJson(json: JSONObject?) {
        IxvaToLog.info(TAG, "[updateConfig] config=$json")
        json ?: return
        IntervalConfig.INSTANCE.intervalMs = json.optInt("next_day_report_range", 90 * 60)
    }

    override fun getKey(): String {
        return TAG
    }

    override fun enable(): List<String>? {
        return null
    }
}
