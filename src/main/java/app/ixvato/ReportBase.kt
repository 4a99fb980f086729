package app.ixvato

import android.app.Application
import android.content.Context
import app.listener3.FlagListener
import app.params.ReportParams
import app.upload.CosUploader
import com.lordaren.ixvato.lib.base.IxvaToLog
import com.lordaren.ixvato.lib.base.Globals
import com.lordaren.ixvato.lib.base.lifecycle.ProcessUILifecycleOwner
import dns.callback.AttachFile
import dns.callback.CosFile
import dns.callback.ReportContext
import dns.callback.ReportData
import dns.callback.ReportEvent
import dns.callback.ReportMachine
import java.io.File
import java.net.URLEncoder
import org.json.JSONObject

/**
 * 定义上报基本接口
 */
abstract class ReportBase : JsonConfigurable, FlagListener {

    open fun init(app: Application) {
        ProcessUILifecycleOwner.registerActivityLifecycleCallbacks(this)
    }

    override fun onChanged(newValue: Boolean) {

    }

    open fun isEnabled(): Boolean {
        return true
    }

    /**
     * 插入公共信息
     * @param reportContext ReportContext
     * @param data ReportData
     * @param commonParams 附加参数，键加 C03_ 前缀
     */
    protected fun insertCommonParams(reportContext: ReportContext?, data: ReportData, commonParams: Map<String, String>?) {
        val vm = JSONObject().apply {
            put("A9", "${ReportParams.paramA9()}")
            put("A11", "${ReportParams.paramA11()}")
            put("A10", "${ReportParams.paramA10()}")
            put("A23", "${Globals.store.paramA23()}")
            put("A7", "${Globals.store.paramA7()}")
            put("A6", "${Globals.store.paramA6()}")
            put("A5", "${Globals.store.paramA5()}")
            put("A22", "${Globals.store.deviceId()}")
            put("A2", "${Globals.store.paramA2()}")
            put("A1", "${Globals.store.paramA1()}")
            put("A24", "${Globals.store.paramA24()}")
            put("A17", "${Globals.store.paramA17()}")
            put("A25", "${Globals.store.deviceId()}")
            put("A15", "${Globals.store.paramA15()}")
            put("A13", "${Globals.store.paramA13()}")
            put("A34", "${Globals.store.paramA34()}")
            if (Globals.store.productIdentify() != null) {
                put("productIdentify", "${Globals.store.productIdentify()}")
            }
            put("F08", "${Globals.store.paramF08()}")
            put("F09", "${Globals.store.paramF09()}")
            put("is_64bit", "${if (Globals.store.is64Bit() == true) "1" else "0"}")

            try {
                put("A26", "${URLEncoder.encode(Globals.store.paramA26(), "utf-8")}")
            } catch (catchAll: Throwable) {
                IxvaToLog.logger.error(TAG, "[insertValueMapCommonParams] err=", catchAll)
            }

            val crashId = reportContext?.crashId()
            crashId?.let {
                put("crash_id", it)
            }

            //表示上一条记录的Perf ID
            val lastPerfId = reportContext?.lastPerfId()
            lastPerfId?.let {
                put("last_perf_id", it)
            }

            commonParams?.let {
                for (key in it.keys) {
                    put("C03_$key", it[key])
                }
            }
        }

        data.params.put("key_fire_eye_vm", vm)
    }

    open fun report(issue: ReportEvent) {
        if (Globals.application == null) {
            throw RuntimeException("Global.app must be not null")
        }

        issue.setPlugin(this)

        val perfScene = issue.perfScene()
        val perfCode = issue.perfCode()
        val subPerfCode = issue.subPerfCode()
        val perfMsg = issue.perfMsg()
        val data = ReportData()

        //key_fire_eye_perf_pbi
        data.params.put(
            "key_fire_eye_perf_pbi",
            ReportData.buildPerfInfo(perfScene, perfCode, subPerfCode, perfMsg)
        )

        //key_fire_eye_af
        val attachFiles = issue.attachFiles() ?: emptyList()
        val attachFilesList = ArrayList<AttachFile>(attachFiles)
        val cosFileList = issue.cosFiles()

        cosFileList?.forEach {
            val placeHolderFile = createPlaceholderFile(it)

            placeHolderFile?.let { file ->
                if (!file.exists()) {
                    //创建占位文件
                    try {
                        file.parentFile?.mkdirs()
                        file.createNewFile()
                    } catch (ignored: Throwable) {
                        //Ignored
                    }
                }

                val fileName = "bigfile_${File(it.filePath()).name}"
                val filePath = file.absolutePath
                attachFilesList.add(AttachFile(fileName, filePath))
                IxvaToLog.logger.debug(
                    TAG,
                    "[cosUpload] fileName=${fileName}, placeHolderFile=$file"
                )
            }
        }

        if (attachFilesList.isNotEmpty()) {
            data.params.put("key_fire_eye_af", ReportData.toJsonArray(attachFilesList))
        }

        //ui
        data.params.put("key_fire_eye_ui", Globals.store.userId())

        //di
        data.params.put("key_fire_eye_di", Globals.store.deviceId())

        //插入公共信息
        insertCommonParams(issue.reportContext(), data, issue.commonParams())

        //key_fire_eye_perf_cd
        data.params.put("key_fire_eye_perf_cd", issue.customData())

        ReportMachine.report(data, issue.reportCallback())

        issue.cosFiles()?.forEach {
            val callback = CosUploadCallback(it)
            CosUploader.upload(File(it.filePath()), it.cosKey(), data.reportId, callback)
        }
    }

    private fun createPlaceholderFile(cosFile: CosFile): File? {
        val context = Globals.application ?: return null
        val placeHolderDir = context.getDir("ixvato", Context.MODE_PRIVATE)
        //占位文件放在单独目录下
        val dir = File(placeHolderDir, "cosPlaceHolder")
        val timestamp = System.currentTimeMillis()
        val placeHolderFileName = "${File(cosFile.filePath()).name}-$timestamp"
        return File(dir, placeHolderFileName)
    }

    private class CosUploadCallback(private val cosFile: CosFile) : CosUploader.UploadCallback {

        override fun onUploadResult(response: CosUploader.UploadResponse) {
            IxvaToLog.logger.debug(
                TAG,
                "[cosUpload] cosFile=${cosFile}, isSuccess=${response.isSuccess()}, response=${response}"
            )
        }
    }

    companion object {
        private const val TAG = "Plugin"
    }
}
