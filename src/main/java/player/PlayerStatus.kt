package player

import com.lorrenia.quasato.player.AudioPlayerController

/** Whether the app's audio player holds a song now (playing or paused). */
object PlayerStatus {
    @JvmStatic
    fun hasPlayingSong(): Boolean = AudioPlayerController.getInstance().let { it.isPlaying() || it.isPaused() }
}
