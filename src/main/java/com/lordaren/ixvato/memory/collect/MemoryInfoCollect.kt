package com.lordaren.ixvato.memory.collect

import android.os.Debug
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.kwai.koom.javaoom.monitor.utils.SizeUnit
import com.lordaren.ixvato.lib.base.Globals
import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.MemoryPlugin
import com.lordaren.ixvato.memory.common.AppHolder
import com.lordaren.ixvato.memory.common.MemoryEventDispatcher
import com.lordaren.ixvato.memory.util.MemoryLog
import com.lordaren.ixvato.memory.util.MemoryPrefs
import com.lordaren.ixvato.memory.util.MemoryUtil
import com.lordaren.ixvato.memory.util.sharedMonitorThread
import dns.callback.ReportEvent
import org.json.JSONObject
import util.StringDecoder
import java.util.LinkedHashMap

class MemoryInfoCollect(private val plugin: MemoryPlugin) {

  private var maxPss = 0
  private var maxVss = 0
  private var maxDalvik = 0
  private var maxThreadCount = 0
  private var maxFdCount = 0
  private var maxNative = 0
  @Volatile
  private var maxHeap = Runtime.getRuntime().maxMemory()
  private var dalvikThreshold = MemoryManager.config.dalvikThreshold
  private var vmThreshold = MemoryManager.config.vmThreshold

  @Volatile
  private var dalvikTouchTopReported = false

  @Volatile
  private var vssTouchTopReported = false

  @Volatile
  private var collecting = false

  @Volatile
  private var costReported = false

  private var reportIntervalMs = 15 * 1000L

  @Volatile
  private var costTimes = ArrayList<Long>()

  private val handler by lazy {
    CollectHandler(this, sharedMonitorThread.looper)
  }

  private fun checkAndReportTouchTop(dalvik: Long, vss: Long) {
    if (!dalvikTouchTopReported && isDalvikMemoryTop(dalvik)) {
      MemoryLog.i(TAG, "[checkAndReportTouchTop] dalvik memory touch top.")
      dalvikTouchTopReported = true
      val extInfo = JSONObject().apply {
        put(TOP_TYPE_KEY, 1)
      }
      val dispatcher = MemoryEventDispatcher.instance
      plugin.report(
        ReportEvent(
          MemoryPlugin.TOP_REPORT_TYPE,
          "memory_top", extInfo, null,
          extraInfo = dispatcher.getParams()
        )
      )
      dispatcher.onMemoryTouchTop(MemoryTouchTopType.DALVIK)
    }

    if (Globals.store.is64Bit() == false) {
      if (!vssTouchTopReported && isVssTouchTop(vss)) {
        MemoryLog.i(TAG, "[checkAndReportTouchTop] virtual memory touch top.")
        vssTouchTopReported = true

        val json = JSONObject().apply {
          put(TOP_TYPE_KEY, 2)
        }

        val dispatcher = MemoryEventDispatcher.instance
        plugin.report(
          ReportEvent(
            MemoryPlugin.TOP_REPORT_TYPE,
            "memory_top",
            json, null, extraInfo = dispatcher.getParams()
          )
        )
        dispatcher.onMemoryTouchTop(MemoryTouchTopType.VSS)
      }
    }
  }

  private fun sampleMemory() {
    val start = System.currentTimeMillis()
    var updateInfo = false
    val pss = Debug.getPss().toInt()
    if (pss > maxPss) {
      maxPss = pss
      updateInfo = true
    }
    val vss = MemoryUtil.getStatusValue("VmSize")
    if (vss > maxVss) {
      maxVss = vss
      updateInfo = true
    }
    val allocated = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()
    val dalvik = SizeUnit.BYTE.toKB(allocated).toInt()
    if (dalvik > maxDalvik) {
      maxDalvik = dalvik
      updateInfo = true
    }
    val native = SizeUnit.BYTE.toKB(Debug.getNativeHeapAllocatedSize()).toInt()
    if (native > maxNative) {
      maxNative = native
      updateInfo = true
    }
    val threadCount = MemoryUtil.getStatusValue("Threads")
    if (threadCount > maxThreadCount) {
      maxThreadCount = threadCount
      updateInfo = true
    }
    val fdCount = MemoryUtil.getOpenFdCount()
    if (fdCount > maxFdCount) {
      maxFdCount = fdCount
      updateInfo = true
    }

    if (!costReported) {
      costTimes.add(System.currentTimeMillis() - start)
      if (costTimes.size >= 5) {
        reportCostTime()
        costReported = true
        costTimes.clear()
      }
    }

    if (updateInfo) {
      MemoryLog.i(
        TAG, "maxPSS:$maxPss, maxVSS:$maxVss, " +
            "maxDalvik:$maxDalvik, maxNative:$maxNative," +
            " maxThreadCount:$maxThreadCount, maxFdCount:$maxFdCount"
      )
      updatePeakMemory()
    }

    if (MemoryManager.config.memoryTopReportRate) {
      checkAndReportTouchTop(allocated, vss.toLong())
    }
  }

  private fun scheduleSampling() {
    if (!collecting) {
      return
    }
    handler.removeMessages(128)
    handler.sendEmptyMessageDelayed(128, reportIntervalMs)
  }

  private fun isDalvikMemoryTop(used: Long): Boolean {
    try {
      if (maxHeap > 0 && used * 100 / maxHeap > dalvikThreshold) {
        return true
      }
    } catch (t: Throwable) {
      MemoryLog.e(TAG, "[isDalvikMemoryTop] error", t)
    }
    return false
  }

  private fun isVssTouchTop(vss: Long): Boolean {
    return vss > vmThreshold / 1024
  }

  private fun reportMemoryLevel() {
    AppHolder.INSTANCE.application?.let { context ->
      try {
        val peakData = MemoryPrefs.getString2(
          context,
          PEAK_INFO_KEY
        )
        if (!TextUtils.isEmpty(peakData)) {
          val obj = JSONObject(peakData)
          MemoryLog.i(TAG, "[report] $obj")
          val customData = MemoryPrefs.getString2(
            context,
            CUSTOM_INFO_KEY
          )
          MemoryLog.i(TAG, "[report] customData:$customData")
          var customParams: Map<String, String>? = null
          if (!TextUtils.isEmpty(customData)) {
            customParams = LinkedHashMap<String, String>().apply {
              val obj = JSONObject(customData)
              val iterator = obj.keys()
              while (iterator.hasNext()) {
                val key = iterator.next()
                put(key, obj.getString(key))
              }
            }
          }
          plugin.report(
            ReportEvent(
              MemoryPlugin.LEVEL_REPORT_TYPE,
              "memory_level", obj, null, extraInfo = customParams
            )
          )
          // Clear the stored peak so it is reported only once
          MemoryPrefs.putString2(
            context,
            PEAK_INFO_KEY,
            ""
          )
        }
      } catch (t: Throwable) {
        MemoryLog.e(TAG, "[report] report error.", t)
      }
    }
  }

  private fun reportCostTime() {
    MemoryLog.i(TAG, "[techReport] timeList:$costTimes")
    if (costTimes.size > 0) {
      var totalCost = 0L
      costTimes.forEach { totalCost += it }
      val avgCost = totalCost / costTimes.size
      MemoryEventDispatcher.instance.onMemoryValue(602, 1, avgCost)
    }
  }

  private fun updatePeakMemory() {
    AppHolder.INSTANCE.application?.let { context ->
      val pss = "$maxPss,"
      val vss = "$maxVss,"
      val dalvik = "$maxDalvik,"
      val native = "$maxNative,"
      val threadCount = "$maxThreadCount,"
      val fdCount = "$maxFdCount,"
      val peakMemory = "{" +
          "\"pss\":" + pss +
          "\"vss\":" + vss +
          "\"dalvik\":" + dalvik +
          "\"native\":" + native +
          "\"threadCount\":" + threadCount +
          "\"fdCount\":" + fdCount +
          "\"appVersion\":" + Globals.store.appVersion + "," +
          "\"timestamp\":" + "${System.currentTimeMillis()}" + "}"
      MemoryLog.i(
        TAG, "[updatePeakMemory] peakMemory:$peakMemory"
      )
      MemoryPrefs.putString2(
        context, PEAK_INFO_KEY,
        peakMemory
      )

      val customParams = MemoryEventDispatcher.instance.getParams()
      if (!customParams.isNullOrEmpty()) {
        val customData = JSONObject().apply {
          for (key in customParams.keys) {
            put(key, customParams[key])
          }
        }.toString()
        MemoryLog.i(
          TAG, "[updatePeakMemory] customData:$customData"
        )
        MemoryPrefs.putString2(
          context,
          CUSTOM_INFO_KEY, customData
        )
      }
    }
  }

  // 128: periodic sampling, 129: report the stored peak memory
  private class CollectHandler(
    private val collect: MemoryInfoCollect,
    looper: Looper
  ) : Handler(looper) {
    override fun handleMessage(msg: Message) {
      when (msg.what) {
        128 -> {
          if (!collect.collecting) {
            return
          }
          collect.sampleMemory()
          collect.scheduleSampling()
        }
        129 -> {
          collect.reportMemoryLevel()
        }
      }
    }
  }

  fun start() {
    val config = MemoryManager.config
    if (config.enableMemoryLevelReport) {
      handler.sendEmptyMessage(129)
    }
    if (!config.enableMemoryLevel) {
      MemoryLog.i(TAG, "[start] disable memory level")
      return
    }
    val interval = config.memoryLevelInterval
    MemoryLog.i(TAG, "start $interval")
    if (interval > 5000) {
      reportIntervalMs = interval
    }
    collecting = true
    scheduleSampling()
  }

  companion object {
    private const val TAG = "MemoryInfoCollect"

    private const val PEAK_INFO_KEY = "MEMORY_PEAK_INFO"
    private const val CUSTOM_INFO_KEY = "MEMORY_CUSTOM_INFO"

    private const val TOP_TYPE_KEY = "memoryTopType"

    init {
      StringDecoder.decode(
        "",
        ""
      )
      StringDecoder.decode(
        "",
        ""
      )
      StringDecoder.decode(
        "",
        ""
      )
      StringDecoder.decode(
        "",
        ""
      )
      StringDecoder.decode(
        "",
        ""
      )
      StringDecoder.decode(
        "",
        ""
      )
      StringDecoder.decode(
        "",
        ""
      )
      StringDecoder.decode(
        "",
        ""
      )
    }
  }
}
