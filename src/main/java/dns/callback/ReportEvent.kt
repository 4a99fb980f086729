/*
 * Carries one report from a plugin to the sender. The constructor values are fixed, and the
 * accessors hand them out under the sender's names, e.g. perfScene is module and perfCode is type.
 * Only the sending plugin changes afterwards, through setPlugin.
 */
package dns.callback

import app.ixvato.ReportBase
import org.json.JSONObject

/**
 * One report handed to a plugin's report(): module is the report type ("01", "04", ...), type the
 * event inside it ("oom", "leak", ...); extra travels as the custom data, extraInfo as the common
 * parameters, attachFiles inside the report and cosFile as large files uploaded beside it.
 */
class ReportEvent(
    private val module: String,
    private val type: String,
    private val extra: JSONObject?,
    private val attachFiles: List<AttachFile>?,
    private val tag: String? = null,
    private val cosFile: List<CosFile>? = null,
    private val extraInfo: Map<String, String>? = null,
    private val context: ReportContext? = null,
    private val callback: Reporter.Callback? = null
) {
    /**
     * Null until setPlugin runs; perfMsg reads it, so the key appears only after that call.
     */
    private var plugin: ReportBase? = null

    fun setPlugin(plugin: ReportBase) {
        this.plugin = plugin
    }

    fun perfScene(): String = module

    fun perfCode(): String = type

    /**
     * A missing tag reads as the empty string rather than null.
     */
    fun subPerfCode(): String = tag ?: ""

    /**
     * Key of the plugin that sent the report, empty before report() has set it.
     */
    fun perfMsg(): String = plugin?.getKey() ?: ""

    fun attachFiles(): List<AttachFile>? = attachFiles

    fun cosFiles(): List<CosFile>? = cosFile

    fun reportContext(): ReportContext? = context

    fun commonParams(): Map<String, String>? = extraInfo

    fun customData(): JSONObject? = extra

    fun reportCallback(): Reporter.Callback? = callback
}
