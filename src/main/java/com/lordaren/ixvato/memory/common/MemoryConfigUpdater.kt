/*
 * Applies a JSON memory configuration to the shared MemoryManager.config. updateConfig parses the
 * object with Gson into MemoryConfig2 and turns each feature ratio into an on/off switch through
 * shouldEnable. Only when threshold dumping ends up enabled does it go on to copy limits and
 * analysis flags, then apply the fork-dump device-model and OS-version blacklists. A null object
 * changes nothing, except in debug mode with configEnabled set, where a fixed set of switches is
 * forced on. Every failure is caught and logged.
 */
package com.lordaren.ixvato.memory.common

import android.os.Build
import android.text.TextUtils
import com.google.gson.Gson
import com.lordaren.ixvato.lib.base.IxvaTo
import com.lordaren.ixvato.lib.base.Globals
import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.util.MemoryLog
import org.json.JSONObject
import sampling.Sampler

class MemoryConfigUpdater {

    private companion object ConfigGuard {
        private const val TAG = "MemoryDynamicConfig"
    }

    /**
     * Serves as the default force argument of shouldEnable and gates the null-config path; while
     * it is false, debug mode alone changes nothing here.
     */
    private var configEnabled = false

    fun updateConfig(configObject: JSONObject?) {
        try {
            // With configEnabled and debug mode, seven switches are forced on here;
            // enableInvisibleViewMonitor, the thresholds and the analysis flags keep their current
            // values.
            if (configObject == null) {
                if (configEnabled && IxvaTo.getInstance().isDebugMode) {
                    MemoryManager.config.enableMemoryLevel = true
                    MemoryManager.config.enableMemoryLevelReport = true
                    MemoryManager.config.enableOOMDump = true
                    MemoryManager.config.enableThresholdDump = true
                    MemoryManager.config.enableExceedAndInvisibleBitmapMonitor = true
                    MemoryManager.config.enableFixActivityLeak = true
                    MemoryManager.config.memoryTopReportRate = true
                }
                return
            }
            // The org.json object goes through its string form so Gson can map it onto
            // MemoryConfig2; a field whose JSON type does not fit throws and ends in the catch
            // below.
            val ixvaToMemoryConfig =
                Gson().fromJson(configObject.toString(), MemoryConfig2::class.java)
            if (ixvaToMemoryConfig != null) {
                // Each switch gets its own shouldEnable call, so every feature is decided
                // independently of the others.
                MemoryManager.config.memoryTopReportRate = shouldEnable(ixvaToMemoryConfig.memoryTopReportRatio)
                MemoryManager.config.enableMemoryLevel = shouldEnable(ixvaToMemoryConfig.memoryLevelRatio)
                MemoryManager.config.enableMemoryLevelReport = shouldEnable(ixvaToMemoryConfig.memoryLevelReportRatio)
                MemoryManager.config.enableOOMDump = shouldEnable(ixvaToMemoryConfig.oomDumpRatio)
                MemoryManager.config.enableThresholdDump = shouldEnable(ixvaToMemoryConfig.thresholdDumpRatio)
                MemoryManager.config.enableExceedAndInvisibleBitmapMonitor =
                    shouldEnable(ixvaToMemoryConfig.bitmapMonitorRatio)
                // Passing false as force means debug mode can never force this switch; only
                // Sampler decides it.
                MemoryManager.config.enableInvisibleViewMonitor =
                    shouldEnable(
                        ixvaToMemoryConfig.invisibleViewMonitorRatio, false
                    )
                MemoryManager.config.enableFixActivityLeak = shouldEnable(ixvaToMemoryConfig.fixActivityLeakRatio)

                MemoryLog.facade.info(TAG,
                    "[updateConfig] enableMemoryLevel:" + MemoryManager.config.enableMemoryLevel +
                            ", enableMemoryLevelReport:" + MemoryManager.config.enableMemoryLevelReport +
                            ", enableThresholdDump:" + MemoryManager.config.enableThresholdDump +
                            ", enableOOMDump:" + MemoryManager.config.enableOOMDump
                )
                // Thresholds, analysis flags and blacklists are applied only when threshold
                // dumping was enabled in this same call; otherwise the earlier values in
                // MemoryManager.config remain.
                if (MemoryManager.config.enableThresholdDump) {
                    val threshold = ixvaToMemoryConfig.threshold
                    // A missing threshold block keeps the old limits but still lets the analysis
                    // and blacklist sections below run.
                    if (threshold != null) {
                        MemoryManager.config.dalvikThreshold = threshold.dalvikLimit
                        MemoryManager.config.nativeThreshold = threshold.nativeLimit
                        MemoryManager.config.vmThreshold = threshold.vmLimit
                        MemoryManager.config.fdThreshold = threshold.fdLimit
                        MemoryManager.config.threadThreshold = threshold.threadLimit
                        MemoryManager.config.pssThreshold = threshold.pssLimit
                        MemoryManager.config.bigBitmapThreshold = threshold.bigBitmap
                        MemoryManager.config.exceedBitmapThresholdFactor = threshold.exceedBitmap
                        MemoryManager.config.exceedInvisibleBitmapSizeThreshold = threshold.exceedInvisibleBitmap
                        MemoryManager.config.invisibleViewThreshold = threshold.invisibleView

                        MemoryManager.config.bigObjectSize = threshold.bigObject
                        MemoryManager.config.bigObjectPathSize = threshold.bigObjectPath

                        MemoryLog.facade.info(TAG,
                            "[updateConfig] dalvikThreshold:" + MemoryManager.config.dalvikThreshold +
                                ", nativeThreshold:" + MemoryManager.config.nativeThreshold +
                                ", vmThreshold:" + MemoryManager.config.vmThreshold +
                                ", fdThreshold:" + MemoryManager.config.fdThreshold +
                                ", threadThreshold:" + MemoryManager.config.threadThreshold +
                                ", pssThreshold:" + MemoryManager.config.pssThreshold +
                                ", bitBitmapThreshold:" + MemoryManager.config.bigBitmapThreshold
                        )
                        MemoryLog.facade.info(TAG,
                            "[updateConfig] exceedBitmapThresholdFactor:" + MemoryManager.config.exceedBitmapThresholdFactor +
                                    ", exceedInvisibleBitmapSizeThreshold:" + MemoryManager.config.exceedInvisibleBitmapSizeThreshold +
                                    ", invisibleViewThreshold:" + MemoryManager.config.invisibleViewThreshold
                        )
                        MemoryLog.facade.info(TAG,
                            "[updateConfig] bigObjectSize:" + MemoryManager.config.bigObjectSize +
                                ", bigObjectPathSize:" + MemoryManager.config.bigObjectPathSize
                        )
                    }

                    val aConfig = ixvaToMemoryConfig.analysisConfig
                    if (aConfig != null) {
                        // This assignment must stay before the blacklist loops, which can only
                        // turn enableDalvikAnalysis off; running them first would let
                        // isEnableDalvik switch it back on.
                        MemoryManager.config.enableDalvikAnalysis = aConfig.isEnableDalvik
                        MemoryManager.config.enableFdAnalysis = aConfig.isEnableFd
                        MemoryManager.config.enableThreadAnalysis = aConfig.isEnableThread
                        MemoryManager.config.enableVssAnalysis = aConfig.isEnableVss
                        MemoryManager.config.enableNativeAnalysis = aConfig.isEnableNative
                        MemoryManager.config.enablePssAnalysis = aConfig.isEnablePss
                        // Like the invisible-view switch, hprof analysis is never forced on by
                        // debug mode.
                        MemoryManager.config.analysisHprof = shouldEnable(aConfig.hprofAnalysisRatio, false)
                        MemoryManager.config.removeHprof = aConfig.isRemoveHprof
                        MemoryLog.facade.info(TAG,
                            "[updateConfig] enableDalvikAnalysis:" + MemoryManager.config.enableDalvikAnalysis +
                                ", enableFdAnalysis:" + MemoryManager.config.enableFdAnalysis +
                                ", enableThreadAnalysis:" + MemoryManager.config.enableThreadAnalysis +
                                ", enableVssAnalysis:" + MemoryManager.config.enableVssAnalysis +
                                ", enableNativeAnalysis:" + MemoryManager.config.enableNativeAnalysis +
                                ", enablePssAnalysis:" + MemoryManager.config.enablePssAnalysis +
                                ", analysisHprof:" + MemoryManager.config.analysisHprof +
                                ", removeHprof:" + MemoryManager.config.removeHprof
                        )
                    }

                    // The blacklists also run when analysisConfig is missing, so they can turn off
                    // Dalvik analysis that an earlier update enabled.
                    if (null != ixvaToMemoryConfig.forkDumpBlackList) {
                        for (forkDumpBlackListModel in ixvaToMemoryConfig.forkDumpBlackList!!) {
                            // Empty entries are skipped and case is ignored, so an entry "abc-1"
                            // matches a device model "ABC-1"; a null device model never matches.
                            if (!TextUtils.isEmpty(forkDumpBlackListModel) && TextUtils.equals(
                                    forkDumpBlackListModel.lowercase(),
                                    Globals.store.deviceModel?.lowercase()
                                )
                            ) {
                                MemoryLog.facade.info(TAG, "[updateConfig] fork dump model disable.")
                                MemoryManager.config.enableDalvikAnalysis = false
                            }
                        }
                    }

                    if (null != ixvaToMemoryConfig.forkDumpVerBlackList) {
                        for (forkDumpVersionBlackListVersion in ixvaToMemoryConfig.forkDumpVerBlackList!!) {
                            // The version must equal Build.VERSION.RELEASE exactly: an entry "12"
                            // matches a release of "12" but not "12.0".
                            if (TextUtils.equals(forkDumpVersionBlackListVersion, Build.VERSION.RELEASE)) {
                                MemoryLog.facade.info(TAG, "[updateConfig]  fork dump version disable.")
                                MemoryManager.config.enableDalvikAnalysis = false
                            }
                        }
                    }
                }

            } else {
                MemoryLog.facade.info(TAG, "[updateConfig] ixvaToMemoryConfig is null")
            }

        } catch (e: Throwable) {
            // A failure midway leaves the fields assigned before it with their new values, so the
            // config can end up partly updated.
            MemoryLog.facade.errorWithThrowable(TAG, "[updateConfig] error.", e)
        }
    }

    // In debug mode a forced switch is always on; otherwise the ratio decides by sampling.
    private fun shouldEnable(ratio: Double, force: Boolean = configEnabled): Boolean {
        // force defaults to configEnabled, so calls that omit it are forced on in debug mode only
        // once configEnabled is true; a forced result skips Sampler entirely.
        return if (force && IxvaTo.getInstance().isDebugMode) {
            true
        } else Sampler.isSampled(ratio)
    }
}
