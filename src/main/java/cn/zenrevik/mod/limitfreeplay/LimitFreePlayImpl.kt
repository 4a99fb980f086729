/*
 * Decides whether a song may play through a same-day cached "limit free" link, tracks how many
 * such plays and audio tips have happened, and plays a tip before limit-free songs. Config and the
 * consumption record are loaded from storage at construction, refreshed from the server on date
 * change or on request, and reset when the server reports a new day or a new maximum. Login, VIP,
 * list and date events feed into checkLimitEnable, which publishes state changes and attaches or
 * detaches the playback listener. That listener counts plays on start and, on prepare, may pause
 * the queue behind a PendingAction while the tip plays.
 */
package cn.zenrevik.mod.limitfreeplay

import android.text.TextUtils
import app.base2.MessageDispatcher
import app.base2.MessageType
import listener.LimitStateListener
import app.listener.NoOpMusicListListener
import app.listener.NoOpPlaybackListener
import app.module.ModuleProvider
import app.module.ToastHelper
import observer.LimitFreeStateObserver
import cn.zenrevik.application.App
import cn.zenrevik.base.bean.Music
import cn.zenrevik.base.bean.MusicQuality
import cn.zenrevik.base.http.HttpSession
import cn.zenrevik.base.log.KwLegacyLog
import cn.zenrevik.base.log.KwLogManager
import cn.zenrevik.base.util.CancellableAction
import cn.zenrevik.base.util.DateChangeUtils
import cn.zenrevik.base.util.DateUtils2
import cn.zenrevik.base.util.MainThreadRunner
import cn.zenrevik.base.util.MusicQualityUtils
import cn.zenrevik.base.util.NativeApi
import cn.zenrevik.base.util.ObfuscatedSwordGate
import cn.zenrevik.base.util.PathUtils
import cn.zenrevik.base.util.SimpleDownloadMgr
import cn.zenrevik.base.util.SysMediaPlayHelper
import cn.zenrevik.mod.playcontrol.PendingAction
import cn.zenrevik.unkeep.vip.charge.VipConsumptionCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 *   @desc: 限免播放
 */
class LimitFreePlayImpl : LimitFreePlayChecker {



    companion object {
        const val TAG = "LimitFreePlayImpl"
    }


    private var limitEnabled: Boolean = false   //是否开启限免功能
    private var config: LimitFreePlayConfig =
        LimitFreePlayConfig.createDefault() //限免配置
    /**
     * Persisted consumption counters: a day timestamp, playCount and audioTipPlayCount;
     * isCountUnset makes the count setters and the play listener skip their work.
     */
    private val record: LimitFreePlayConsumeData = LimitFreePlayConsumeData.createDefault()   //限免消耗记录
    private val downloader: SimpleDownloadMgr = SimpleDownloadMgr()
    /**
     * Holds the latest fetch so a second fetchLimitFreePlayConfig call is skipped while the first
     * is still running.
     */
    private var fetchTask: CancellableAction<LimitFreePlayConfig>? = null

    /**
     * Guards against registering or removing the playback listener twice; only read and written on
     * the main thread.
     */
    private var playEventAttached: Boolean = false

    /**
     * Any login or VIP change re-evaluates the enabled state.
     */
    private val limitStateListener: LimitStateListener = object : LimitStateListener() {
        override fun onLoginChanged(isLogin: Boolean, uid: String?, cookie: Int) {
            checkLimitEnable()
        }

        override fun onVipChanged(status: Boolean, msg: String?, creep: String?) {
            checkLimitEnable()
        }
    }
    private val listListener: LimitFreeListListener = LimitFreeListListener()
    private val playEventListener: LimitFreePlayEventListener = LimitFreePlayEventListener()
    private val dateChangeListener: DateChangeUtils.DateChangedListener

    /**
     * Registers the state and list listeners, then loads the stored record and config from storage
     * before the date listener is added and the first enabled check runs.
     */
    init {
        MessageDispatcher.getInstance().apply {
            addTypedListener(MessageType.fallbackType, limitStateListener)
            addTypedListener(MessageType.listType, listListener)
        }
        record.load() //限免消耗记录
        config.load() //限免配置
        // On a day change the config may be stale, so refreshConfigIfNeeded refetches it when its
        // timestamp is no longer today.
        dateChangeListener = object : DateChangeUtils.DateChangedListener {
            override fun onDateChanged() {
                KwLegacyLog.infoLegacy(TAG, "日期变化了")
                //日期变化了刷新配置；
                this@LimitFreePlayImpl.refreshConfigIfNeeded()
            }
        }
        DateChangeUtils.addCallback(dateChangeListener)
        checkLimitEnable()
    }


    private fun speakVoiceTip(tip: String) {
       ToastHelper.showToast(tip)
    }


    /**
     * Runs a blocking HTTP GET and returns the parsed config only when the request succeeded, the
     * parse code is 0 and data is present; every other case logs and returns null. Called from the
     * IO dispatcher in fetchLimitFreePlayConfig.
     */
    private fun fetchConfigFromServer(): LimitFreePlayConfig? {
        val requestUrl = NativeApi.getLimitFreeConfigUrl()
        val fetchResult = HttpSession().get(requestUrl)
        if (fetchResult.isOk) {
            val parseResult = LimitFreePlayConfigRequest().parse(fetchResult.data)
            val response = parseResult.data
            if (parseResult.code == 0 && response != null) {
                return response
            }
            KwLogManager.infoPlain(TAG, "config http error,url:${requestUrl} \r\n result:${parseResult.extra}")
        } else {
            KwLogManager.infoPlain(TAG, "限免配置拉取失败,url:${requestUrl} \r\n result:${fetchResult.dataString}")
        }
        return null
    }


    // 注册播放事件的监听，用来停止限免的语音；
    private fun attachPlayEventIfNeeded() {
        // Both attach and detach enforce the main thread, which is why checkLimitEnable calls them
        // inside runOnMainThread.
        MainThreadRunner.requireLazyMsg {
            "LimitFreePlayHelper#attachPlayEventIfNeeded() Must call in MainThread"
        }

        if (playEventAttached) {
            return
        }
        playEventAttached = true

        MessageDispatcher.getInstance()
            .addTypedListener(MessageType.playType, playEventListener)
    }

    private fun detachPlayEventIfNeeded() {
        MainThreadRunner.requireLazyMsg {
            "LimitFreePlayHelper#detachPlayEventIfNeeded() Must call in MainThread"
        }

        if (!playEventAttached) {
            return
        }
        playEventAttached = false

        MessageDispatcher.getInstance()
            .removeListener(MessageType.playType, playEventListener)
    }


    // 校验是否可以播放该歌曲的，影响的播放的链接;
    override fun canPlayMusic(music: Music?, full: Boolean): Boolean {
        // On success the cached link JSON is written into the song's extraInfo and coverUrl
        // fields, which later playback code reads; on failure the song is left unchanged.
        if (music == null) return false
        val cachedPlayUrl = getCachedPlayUrl(music, full)
        val result: Boolean = !TextUtils.isEmpty(cachedPlayUrl)
        if (result) {
            music.extraInfo = cachedPlayUrl
            music.coverUrl = cachedPlayUrl
        }
        return result
    }

    /**
     * Returns the song's stored link JSON only if the song carries a link, the link was fetched on
     * the same day as the current config, and it has a non-empty entry for the user's listen
     * quality; any JSON error yields null.
     */
    private fun getCachedPlayUrl(music: Music?, full: Boolean): String? {
        if (music == null) return null
        val playInfo: String? = music.limitFreePlayLinkInfo
        if (music.hasLimitFreePlayLink && !TextUtils.isEmpty(playInfo)) {
            try {
                val listenQuality: MusicQuality = MusicQualityUtils.getListenQuality()
                if (!full && ObfuscatedSwordGate.isQualityAvailable(music, listenQuality)) {
                    return null
                }
                // The link's timestamp is in seconds, so it is multiplied by 1000 to compare with
                // the config timestamp, which is milliseconds (it is compared with
                // currentTimeMillis during fetch).
                val fetchTime = JSONObject(playInfo).optLong("timestamp")
                if (DateUtils2.isSameDay(this.config.timestamp, fetchTime * 1000)) {
                    //根据是否有该音质的播放链接判断是否可以播放
                    if (!TextUtils.isEmpty(
                            JSONObject(playInfo).optString(
                                listenQuality.code, ""
                            )
                        )
                    ) {
                        // Returns the whole JSON string, not the single quality URL; the quality
                        // entry is only checked for presence.
                        return playInfo
                    }
                }
            } catch (e: Exception) {
            }
        }
        return null
    }

    // 校验是否是限免歌曲的，不管是否满足条件；
    private fun canLimitFreePlay(music: Music): Boolean {
        // Rejects songs flagged isLimitFree or isExternalPlayable, and songs VipConsumptionCache
        // records as consumed; all others pass.
        if (music.isLimitFree) {
            return false
        }
        if (music.isExternalPlayable) {
            return false
        }
        if (VipConsumptionCache.getInstance().isSongConsumed(
                music.rid
            )
        ) {
            return false
        }
        return true
    }


    private fun setLimitPlayCount(count: Int) {
        // No-op while the config is unavailable or the record unset; after saving, the enabled
        // state is rechecked since the count changed.
        if (this.config.isUnavailable() || this.record.isCountUnset) {
            return
        }
        this.record.playCount = count
        this.record.save()
        KwLogManager.infoPlain(TAG, "更新限免播放次数：$count")
        this.checkLimitEnable()
    }

    private fun setAudioTipPlayCount(count: Int) {
        if (this.config.isUnavailable() || this.record.isCountUnset) {
            return
        }
        this.record.audioTipPlayCount = count
        this.record.save()
    }

    /**
     * Clears the play queue's pending listener first, so no held control action remains tied to a
     * tip that is being stopped.
     */
    fun stopPlayVoiceTip() {
        KwLogManager.infoPlain(TAG, "stopPlayVoiceTip()")
        ModuleProvider.getPlayQueue().setPlayListener(false, null)
        SysMediaPlayHelper.stopPlayAndRelease()
    }


    // 校验歌曲是否可以限免播放；比isEnabled多了一个歌曲状态的判断；
    override fun isLimitFree(music: Music?): Boolean {
        // Combines three checks in order: feature enabled, song eligible by canLimitFreePlay, and
        // a same-day link for the current quality via canPlayMusic with full=false.
        if (music == null) {
            return false
        }
        if (!checkLimitEnable()) {
            return false
        }
        return if (!canLimitFreePlay(music)) {
            false
        } else this.canPlayMusic(music, false)
    }

    // 是否开启了限免逻辑，仅是开启与否，并不判断歌曲；
    override val isEnabled: Boolean get() {
        return this.checkLimitEnable()
    }


    // 拉取服务器配置
    fun fetchLimitFreePlayConfig() {
        KwLogManager.infoPlain(TAG, "fetchLimitFreePlayConfig")
        // A running task returns early; a finished previous task is cancelled before a new one
        // replaces it.
        val task = this.fetchTask
        if (task != null && task.isRunning()) {
            KwLogManager.infoPlain(TAG, "fetchLimitFreePlayConfig - isDoing return")
            return
        }
        fetchTask?.cancel()

        val nextTask: CancellableAction<LimitFreePlayConfig> =
            CancellableAction<LimitFreePlayConfig>().also {
                fetchTask =it
            }

        // The server request runs on Dispatchers.IO; onSuccess receives null when
        // fetchConfigFromServer failed.
        nextTask.doAction {
            withContext(Dispatchers.IO) {
                fetchConfigFromServer()
            }
        }?.apply {
            onSuccess = setOnSuccess@{ response ->
                if (response == null) {
                    KwLogManager.infoPlain("LimitFreePlayImpl", "fetchLimitFreePlayConfig - fail")
                    this@LimitFreePlayImpl.checkLimitEnable()
                    return@setOnSuccess
                }

                // The server config is accepted only when its timestamp falls on the device's
                // current day; otherwise the default config replaces it and the record is left as
                // is.
                if (DateUtils2.isSameDay(response.timestamp, System.currentTimeMillis())) {
                    KwLogManager.infoPlain(
                        "LimitFreePlayImpl",
                        "fetchLimitFreePlayConfig - local time and service time is sameday"
                    )
                    // A changed daily maximum forces a counter reset even on the same day, e.g.
                    // maxCount 5 to 10 sets playCount back to 0.
                    val mayBeReset = response.maxCount != this@LimitFreePlayImpl.config.maxCount

                    this@LimitFreePlayImpl.config = response
                    // Counters reset when the record is unset, belongs to another day, or the
                    // maximum changed; otherwise only the timestamp is aligned to the new config.
                    if (this@LimitFreePlayImpl.record.isCountUnset
                        || !DateUtils2.isSameDay(
                            this@LimitFreePlayImpl.record.timestamp,
                            response.timestamp
                        )
                        || mayBeReset
                    ) {
                        this@LimitFreePlayImpl.record.timestamp = response.timestamp
                        this@LimitFreePlayImpl.record.playCount = 0
                        this@LimitFreePlayImpl.record.audioTipPlayCount = 0
                    } else {
                        this@LimitFreePlayImpl.record.timestamp = response.timestamp
                    }
                    this@LimitFreePlayImpl.record.save()
                    this@LimitFreePlayImpl.config.save()
                    this@LimitFreePlayImpl.checkLimitEnable()
                } else {
                    KwLogManager.infoPlain(
                        "LimitFreePlayImpl",
                        "fetchLimitFreePlayConfig - local time and service time isNOT sameday"
                    )
                    this@LimitFreePlayImpl.config = LimitFreePlayConfig.createDefault()
                    this@LimitFreePlayImpl.checkLimitEnable()
                }
                // Checks tipUrl on whichever config is now in effect, which after the mismatch
                // branch is the default one.
                if (!TextUtils.isEmpty(this@LimitFreePlayImpl.config.tipUrl)) {
                    KwLogManager.infoPlain(
                        TAG,
                        "开始拉取限免配置 - 拉取成功 - 下载语音提示音"
                    )
                    // Downloads the tip audio into a fixed folder; the callback deletes each file
                    // inside the directory it receives, swallowing any error.
                    this@LimitFreePlayImpl.downloader.download(
                        this@LimitFreePlayImpl.config.tipUrl!!,
                        "${PathUtils.getDir(32)}limitFreePlayConfig"
                    ) { downloadDir ->
                        try {
                            if (downloadDir.exists() && downloadDir.isDirectory) {
                                for (file in downloadDir.listFiles()) {
                                    if (file.exists()) {
                                        file.delete()
                                        KwLogManager.infoPlain(
                                            TAG,
                                            "开始拉取限免配置 - 拉取成功 - 下载语音提示音 - 清理无用的语音提示文件：${file.absolutePath}"
                                        )
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }


    // 刷新配置
    fun refreshConfigIfNeeded() {
        val timestamp = this.config.timestamp
        val consumeTime = this.record.timestamp
        // Refetches when the config has no positive timestamp, its day differs from the record's,
        // or it is not today; e.g. a config stamped yesterday triggers a fetch.
        if (timestamp <= 0 || timestamp != consumeTime || !DateUtils2.isToday(timestamp)) {
            fetchLimitFreePlayConfig()
        }
    }


    // 校验是否可以限免的，更新当前的监听的限免状态
    private fun checkLimitEnable(): Boolean {
        // Returns ref; the main-thread block compares ref with limitEnabled and, only on a change,
        // stores it, notifies LimitFreeStateObserver listeners and attaches or detaches the
        // playback listener.
        var ref = false
        MainThreadRunner.runOnMainThread {
            if (ref != this.limitEnabled) {
                this.limitEnabled = ref
                KwLogManager.infoPlain(TAG, "限免状态变化:" + this.limitEnabled)
                MessageDispatcher.getInstance().addDefaultListener(
                    MessageType.limitFreeType,
                    object : MessageDispatcher.TypedListener<LimitFreeStateObserver>() {
                        override fun onNotify() {
                            observer.onLimitFreeStateChanged()
                        }
                    })
                if (ref) {
                    this.attachPlayEventIfNeeded()
                } else {
                    this.detachPlayEventIfNeeded()
                }
            }
        }
        return ref
    }

    // 剩余的限免播放次数
    fun getRemainingPlayCount(): Int {
        // Disabled gives 0; maxCount -1 gives 0; maxCount 0 gives 9999; playCount -1 gives 0;
        // otherwise maxCount minus playCount, e.g. 5 and 2 give 3.
        if (!checkLimitEnable()) {
            return 0
        }
        val maxCount: Int = this.config.maxCount
        if (-1 == maxCount) {
            return 0
        }
        if (0 == maxCount) {
            return 9999
        }
        val playCount: Int = this.record.playCount
        return if (-1 == playCount) {
            0
        } else maxCount - playCount
    }


    /**
     * Strips limit-free links from songs in any list other than the temporary list and the
     * limit-free radio list, so getCachedPlayUrl returns null for them.
     */
    inner class LimitFreeListListener : NoOpMusicListListener() {
        override fun onListMusicChanged(value: String?, extend: List<Music?>?, listData: List<Music?>?) {
            if (null == value) {
                return
            }
            if (null == listData) {
                return
            }
            val listManager = ModuleProvider.getListManager()
            val displayName: String =
                listManager?.getListByName(value)?.displayName ?: ""
            // The radio list only counts when its name is "电台" and its display name is "限免电台".
            val isLimitFreeList = "电台" == value && displayName == "限免电台"
            //临时列表和“限免电台”列表以外的列表，清除歌曲的限免播放链接
            if ("list.temporary" != value && !isLimitFreeList) {
                for (music in listData) {
                    music!!.hasLimitFreePlayLink = false
                    music.limitFreePlayLinkInfo = ""
                }
            }
        }
    }




    // 播放事件监听：统计限免播放次数，播放限免语音提示
    inner class LimitFreePlayEventListener : NoOpPlaybackListener() {
        override fun onPlayStart(data: Music?) {
            // Any track start first ends a tip still playing from the previous prepare.
            stopPlayVoiceTip()

            if (null == data) {
                return
            }
            if (record.isCountUnset) {
                return
            }
            if (!isLimitFree(data)) {
                return
            }

            // Counts this play, persists it and rechecks the enabled state before the remaining
            // count is read for the tip.
            val successCount: Int = record.playCount + 1
            this@LimitFreePlayImpl.setLimitPlayCount(successCount)
            val tip = this@LimitFreePlayImpl.config.tipText
            val remainCount: Int = getRemainingPlayCount()
            if (this@LimitFreePlayImpl.config.showTip) {
                if (tip == null) {
                    return
                }
                // Each "%s" in the tip text is replaced by the remaining count, e.g. 3 left turns
                // "%s" into "3".
                speakVoiceTip(tip.replace("%s", remainCount.toString(), false))
            }
        }

        /**
         * Marks the song downloadable only when it is limit-free, then decides whether the audio
         * tip plays before it.
         */
        override fun onMusicPrepared(data: Music?) {
            if (data == null) {
                return
            }
            if (!this@LimitFreePlayImpl.isLimitFree(data)) {
                data.isDownloadable = false
                stopPlayVoiceTip()
                return
            }
            data.isDownloadable = true

            var voiceTip = this@LimitFreePlayImpl.config.tipUrl
            KwLogManager.infoPlain(TAG, "LimitFreePlayMusic - check play audio tip")
            // A tip needs an available config, a set record and a tip URL; otherwise any current
            // tip is stopped.
            if (this@LimitFreePlayImpl.config.isUnavailable() || this@LimitFreePlayImpl.record.isCountUnset || voiceTip == null) {
                stopPlayVoiceTip()
                return
            }
            val audioTipPlayCount: Int = this@LimitFreePlayImpl.record.audioTipPlayCount
            // The frequency test uses the count read before this increment, so with frequency 3
            // the tip plays at counts 0, 3, 6; frequency 0 or less never plays.
            setAudioTipPlayCount(audioTipPlayCount + 1)
            val audioTipFrequency: Int = this@LimitFreePlayImpl.config.tipFrequency
            KwLogManager.infoPlain(
                TAG,
                "LimitFreePlayMusic - check play audio tip - nowAudioTipPlayCount:" + audioTipPlayCount + "  audioTipFrequency:" + audioTipFrequency + "  语音链接：" + this@LimitFreePlayImpl.config.tipUrl
            )
            if (audioTipFrequency <= 0 || audioTipPlayCount % audioTipFrequency != 0) {
                stopPlayVoiceTip()
                return
            }
            // Prefers the locally downloaded tip file over the remote URL when one exists.
            val filePath: String? = this@LimitFreePlayImpl.downloader.filePath
            if (filePath != null) {
                voiceTip = filePath
            }
            KwLogManager.infoPlain(
                TAG,
                "LimitFreePlayMusic - play audio tip===url:$voiceTip"
            )
            // The PendingAction is installed as the queue's play listener, so a control action
            // during the tip goes through PlayControlTipCallback and its runnable waits until the
            // tip ends.
            val playControlTask = PendingAction().apply {
                setListener(PlayControlTipCallback(this@LimitFreePlayImpl))
            }

            ModuleProvider.getPlayQueue().setPlayListener(true, playControlTask)


            SysMediaPlayHelper.playAudio(
                voiceTip,
                App.getInstance(),
                TipPlayerCallback(playControlTask)
            )
        }

        // 语音提示结束，执行挂起的播放控制任务
        private fun onVoicePlayEnd(playControlTask: PendingAction) {
            KwLogManager.infoPlain(
                TAG,
                "LimitFreePlayMusic - playing audio tip - voicePlayEnd - playController Task:${playControlTask.runnable}"
            )
            // The queue listener is cleared before the held runnable runs, so the resumed action
            // goes through the queue directly.
            ModuleProvider.getPlayQueue().setPlayListener(false, null)
            if (playControlTask.runnable != null) {
                playControlTask.runnable!!.run()
            }
        }

        /**
         * Completion and error both end the tip the same way, so a failed tip still releases the
         * held action.
         */
        inner class TipPlayerCallback(val pending: PendingAction) : SysMediaPlayHelper.PlayCallback {
            override fun onComplete() {
                KwLogManager.infoPlain(TAG, "LimitFreePlayMusic - playing audio tip - onComplete")
                onVoicePlayEnd(pending)
            }

            override fun onError() {
                KwLogManager.infoPlain(TAG, "LimitFreePlayMusic - playing audio tip - onFail")
                onVoicePlayEnd(pending)
            }
        }

        // 语音提示播放期间的播放控制操作都会停止语音提示
        inner class PlayControlTipCallback(val impl: LimitFreePlayImpl) : PendingAction.ActionListener {
            /**
             * Every control callback stops the tip; the logs tag them as next, previous, stop and
             * pause.
             */
            override fun onShow() {
                KwLogManager.infoPlain(
                    TAG,
                    "LimitFreePlayMusic - playing audio tip - playControlPlayNext"
                )
                impl.stopPlayVoiceTip()
            }

            override fun onConfirm() {
                KwLogManager.infoPlain(
                    TAG,
                    "LimitFreePlayMusic - playing audio tip - playControlPlayPre"
                )
                impl.stopPlayVoiceTip()
            }

            override fun onDismiss() {
                KwLogManager.infoPlain(
                    TAG,
                    "LimitFreePlayMusic - playing audio tip - playControlStop"
                )
                impl.stopPlayVoiceTip()
            }

            override fun onCancel() {
                KwLogManager.infoPlain(TAG, "LimitFreePlayMusic - playing audio tip - playControlPause")
                impl.stopPlayVoiceTip()
            }
        }
    }

}
