/*
 * Drives the shared AudioPlayerManager player for a recording view and reports its state and
 * progress to that view. playRecording opens the recording's URL, starts a progress loop that runs
 * every 100 ms and pushes the current state to the view; pause and resume stop and restart that
 * loop. The lifecycle hooks detach the state listener on pause and remember whether playback was
 * running. onResume4 then re-attaches the listener and resumes only playback that the pause itself
 * stopped.
 */
package app.guide3

import android.os.Handler
import android.os.Message
import android.view.Surface
import app.player.core.AudioPlayerManager
import app.player.core.VideoPlayer
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.Recordings

class RecordingPlayerPresenterImpl : RecordingPlayerPresenter(), VideoPlayer.PlayerStateListener {

    /**
     * True only between an onPause4 that paused a playing player and the next onResume4.
     */
    private var pausedByLifecycle: Boolean = false

    /**
     * Message 0 reads the player and reposts itself 100 ms later, so once started it repeats until
     * stopProgressUpdates removes the queued message.
     */
    private val progressHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val player = AudioPlayerManager.getPlayer()
                view?.updateProgress(player.isPlaying, player.duration.toInt(), player.progress.toInt())
                sendEmptyMessageDelayed(0, 100L)
            }
        }
    }

    override fun onStop4() {
        super.onStop4()
    }

    override fun onResume4() {
        super.onResume4()
        AudioPlayerManager.getPlayer().addStateListener(this)
        if (pausedByLifecycle) {
            pausedByLifecycle = false
            resumePlayback()
        }
    }

    override fun onPause4() {
        AudioPlayerManager.getPlayer().removeStateListener(this)
        // If the player was not playing, the flag stays false and onResume4 will not start
        // playback.
        if (AudioPlayerManager.getPlayer().isPlaying) {
            pausedByLifecycle = true
            pausePlayback()
        }
        super.onPause4()
    }

    override fun addPlayerListener(videoSizeListener: VideoPlayer.VideoSizeListener) {
        AudioPlayerManager.getPlayer().addVideoSizeListener(videoSizeListener)
    }

    override fun setSurface(view: Surface) {
        AudioPlayerManager.getPlayer().setSurface(view)
    }

    // Maps the player's state codes to the view's playback state
    override fun onStateChanged(player: VideoPlayer, state: Int) {
        // Codes not listed here, such as 0, leave the view unchanged; 21 is the only code reported
        // with playing true, giving showPlaybackState(2, true).
        when (state) {
            -1 -> notifyPlaybackState(0, false)
            11 -> notifyPlaybackState(1, false)
            12 -> notifyPlaybackState(2, false)
            21 -> notifyPlaybackState(2, true)
            23 -> notifyPlaybackState(2, false)
            31 -> notifyPlaybackState(2, false)
        }
    }

    override fun stopPlayback(view: Surface?) {
        if (view != null) {
            clearSurface(view)
        }
        AudioPlayerManager.getPlayer().stop()
    }

    override fun playRecording(data: Recordings?, autoplay: Boolean) {
        // A null data or a null recording does nothing: no URL is opened and the progress loop is
        // not started.
        val recording = if (data != null) data.recording else null
        if (recording != null) {
            playRecordingBean(recording, autoplay)
            startProgressUpdates()
            AudioPlayerManager.getPlayer().setFinished(true)
            // Passing the current state through onStateChanged updates the view at once instead of
            // waiting for the next listener callback.
            onStateChanged(AudioPlayerManager.getPlayer(), AudioPlayerManager.getPlayer().state)
        }
    }

    override fun pausePlayback() {
        AudioPlayerManager.getPlayer().pause()
        stopProgressUpdates()
    }

    override fun resumePlayback() {
        AudioPlayerManager.getPlayer().resume()
        startProgressUpdates()
    }

    override fun isIdle(): Boolean {
        return AudioPlayerManager.getPlayer().state == -1
    }

    override fun isInitialized(): Boolean {
        return AudioPlayerManager.getPlayer().state == 0
    }

    override fun isStarted3(): Boolean {
        return AudioPlayerManager.getPlayer().state == 23
    }

    override fun clearSurface(view: Surface) {
        AudioPlayerManager.getPlayer().clearSurface(view)
    }

    private fun playRecordingBean(data: RecordingBean, autoplay: Boolean) {
        if (autoplay) {
            // media_url must be non-null here, because the !! throws otherwise. The player is
            // rewound to 0 and started only when it reports state 23 right after opening.
            AudioPlayerManager.getPlayer().openUrl(data.media_url!!, true)
            if (AudioPlayerManager.getPlayer().state == 23) {
                AudioPlayerManager.getPlayer().seekTo(0)
                AudioPlayerManager.getPlayer().start()
            }
        } else {
            AudioPlayerManager.getPlayer().openUrl(data.media_url!!, false)
        }
    }

    private fun stopProgressUpdates() {
        progressHandler.removeCallbacksAndMessages(null)
    }

    private fun startProgressUpdates() {
        // Clearing first keeps a single loop running; without it, two start calls would queue two
        // self-reposting messages and double the update rate.
        stopProgressUpdates()
        progressHandler.sendEmptyMessageDelayed(0, 100L)
    }

    private fun notifyPlaybackState(state: Int, isPlaying: Boolean) {
        // The view property is read once into a local, so the null check and the call use the same
        // value.
        val view = view
        view?.showPlaybackState(state, isPlaying)
    }

    companion object
}
