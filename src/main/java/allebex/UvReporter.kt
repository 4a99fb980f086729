/*
 * Holds two name lists and a version tag, changed only in tasks posted to the handler, so updates
 * run on its thread in posting order. startAlleBex overwrites both lists with copies of the given
 * ones.
 */
package allebex

import android.os.Handler
import com.lordaren.ixvato.lib.base.IxvaToLog

/**
 * Remembers which report types are enabled and which plugins are in safe mode for the current
 * app version; a new version tag drops what was kept for the old one.
 */
class UvReporter(private val handler: Handler) {

    private val enabledTypes = ArrayList<String>()
    private val safeModeTypes = ArrayList<String>()
    private var versionTag: String? = null

    fun onAppVersionChanged(appVersion: String?) {
        handler.post {
            // A null or unchanged version is ignored; the first non-null one always clears, since
            // the tag starts null.
            if (appVersion != null && appVersion != versionTag) {
                versionTag = appVersion
                enabledTypes.clear()
                safeModeTypes.clear()
            }
        }
    }

    fun startAlleBex(enabledTypeList: List<String>, safeModeList: List<String>) {
        handler.post {
            enabledTypes.clear()
            enabledTypes.addAll(enabledTypeList)
            safeModeTypes.clear()
            safeModeTypes.addAll(safeModeList)
            IxvaToLog.info(TAG, "[start] types=$enabledTypes, safeMode=$safeModeTypes")
        }
    }

    companion object {
        private const val TAG = "UvReporter"
    }
}
