/*
 * Plays one audio URL at a time through a single shared MediaPlayer, driven by coroutines on the
 * main dispatcher. playAudio gets a new player from getPlayerAndStop, which first tears down the
 * previous one. It then prepares the player on the IO dispatcher inside a CancellableAction, and
 * that action's completion handler starts playback or reports an error or a cancel. The fields
 * player, currentUrl and currentAction hold the shared state, and stopPlayAndRelease clears the
 * player and cancels the pending action.
 */
package cn.zenrevik.base.util

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.StringDecoder

object SysMediaPlayHelper {

    init {
        StringDecoder.decode("C+dlVafvIZcI8ndhiu4khj3s\n", "WJ4WGMKLSPY=\n")
    }

    /**
     * Main.immediate skips a redispatch when the caller is already on the main thread, and
     * launched blocks read and write the shared fields on that thread.
     */
    private val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main.immediate)

    private var player: MediaPlayer? = null

    private var currentUrl: String? = null
    private var currentAction: CancellableAction<PlaybackSession>? = null

    interface PlayCallback {
        fun onStart() {}
        fun onError() {}
        fun onComplete() {}
        fun onCancel() {}
    }

    /**
     * 存储一次播放
     */
    class PlaybackSession(
        val player: MediaPlayer,
        val url: String,
        val callback: PlayCallback?
    ) {
        /**
         * Set on the IO thread when prepare throws, then read in the completion handler to pick
         * the error branch.
         */
        var failed: Boolean = false
    }

    private fun getPlayerAndStop(url: String, context: Context, callback: PlayCallback?): MediaPlayer? {
        MainThreadRunner.requireLazyMsg { "SysMediaPlayHelper#getPlayerAndStop() must call in Main thread" }
        try {

            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            if (audioManager == null) {
                callback?.onError()
                return null
            }

            stopPlayAndRelease()

            val mediaPlayer = MediaPlayer()

            mediaPlayer.setAudioSessionId(audioManager.generateAudioSessionId())
            mediaPlayer.setDataSource(url)

            // Returning false tells MediaPlayer the error was not handled, so it also invokes the
            // completion listener below.
            mediaPlayer.setOnErrorListener { _, _, _ ->
                stopPlayAndRelease()
                callback?.onError()
                false
            }

            mediaPlayer.setOnCompletionListener {
                stopPlayAndRelease()
                callback?.onComplete()
            }

            return mediaPlayer
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Stop and release are guarded separately so that stop throwing on an unprepared or errored
     * player cannot skip the release.
     */
    private fun releasePlayer(mediaPlayer: MediaPlayer?) {
        if (mediaPlayer == null) return
        try {
            mediaPlayer.stop()
        } catch (e: Exception) {

        }
        try {
            mediaPlayer.release()
        } catch (e: Exception) {

        }
    }

    /**
     * 播放音频
     */
    fun playAudio(url: String, context: Context, callback: PlayCallback?) {
        scope.launch {
            // url相同 && （正在缓冲或正在播放） 则忽略播放
            if (url == currentUrl && currentAction?.isRunning() == true) return@launch

            currentUrl = url
            // 取消上个缓冲
            currentAction?.cancel()

            // A null result covers both a missing AudioManager and any exception while setting the
            // data source.
            val mediaPlayer = getPlayerAndStop(url, context, callback)

            if (mediaPlayer == null) {
                callback?.onError()
                return@launch
            }

            val session = PlaybackSession(mediaPlayer, url, callback)

            currentAction = CancellableAction<PlaybackSession>()
            currentAction
                ?.doAction {
                    // prepare blocks until the source is buffered, so it runs off the main thread,
                    // and its exception is recorded in the session instead of thrown.
                    withContext(Dispatchers.IO) {
                        try {
                            mediaPlayer.prepare()
                        } catch (e: Exception) {
                            session.failed = true
                        }
                        session
                    }
                }
                ?.onComplete = { s, cancelled ->

                    if (cancelled) {
                        releasePlayer(s?.player)
                        s?.callback?.onCancel()
                    } else if (s != null && s.failed) {
                        releasePlayer(s.player)
                        s.callback?.onError()
                    } else {
                        callback?.onStart()
                        // Only this branch puts the player into the shared field, where
                        // stopPlayAndRelease can reach it later.
                        player = s?.player
                        player?.start()
                    }

                    if (s?.url == currentUrl) {
                        currentUrl = null
                    }
                }

        }
    }

    /**
     * Called from getPlayerAndStop and from the player's error and completion listeners. It clears
     * the shared player and cancels the current action.
     */
    fun stopPlayAndRelease() {
        MainThreadRunner.runOnMainThread {
            releasePlayer(player)
            currentAction?.cancel()
            player = null
        }
    }

}
