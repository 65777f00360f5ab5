package viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.player.AudioPlayerController

/**
 * The player's progress as the player page shows it: position and duration in ms, whether it
 * plays, and when playback stopped. It reads the player every half second while the page lives.
 */
open class ProgressViewModel : ViewModel() {

    val progress = MutableLiveData<Pair<Long, Long>>()
    val isPlaying = MutableLiveData<Boolean>()
    val playbackStopped = MutableLiveData<Boolean>()

    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            update()
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    init {
        handler.post(tick)
    }

    fun progressData(): MutableLiveData<Pair<Long, Long>> = progress

    protected open fun update() {
        val player = AudioPlayerController.getInstance()
        val playing = player.isPlaying()
        val wasPlaying = isPlaying.value == true
        if (isPlaying.value != playing) isPlaying.value = playing
        if (wasPlaying && !playing && !player.isPaused()) playbackStopped.value = true
        val now = player.position() to player.duration()
        if (progress.value != now) progress.value = now
    }

    override fun onCleared() {
        handler.removeCallbacks(tick)
        super.onCleared()
    }

    companion object {
        private const val INTERVAL_MS = 500L
    }
}
