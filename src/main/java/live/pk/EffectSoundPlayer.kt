/*
 * Plays one short sound effect from the app assets, chosen by an integer type. The single
 * MediaPlayer field is released before each play, on any error and on completion, so at most one
 * player is held at a time.
 */
package live.pk

import android.media.MediaPlayer
import com.lorrenia.quasato.core.toolkit.App

object EffectSoundPlayer {

    private var mediaPlayer: MediaPlayer? = null

    fun play(type: Int) {
        release()

        val path = effectPath(type)
        // Unknown types, such as 0, map to an empty path and return here, after any earlier player
        // is already released.
        if (path.isEmpty()) return

        val player = MediaPlayer()
        // Stored before the try, so the catch's release() can free this player if opening or
        // preparing the asset fails.
        mediaPlayer = player
        try {
            val afd = App.INSTANCE.assets.openFd(path)

            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            player.prepare()
            player.start()

            player.setOnCompletionListener {onPlaybackComplete(it)}
        } catch (e: Exception) {
            release()
        }
    }

    private fun release() {
        mediaPlayer?.let {
            try {
                it.stop()
                it.release()
            } catch (e: Exception) {
            } finally {
                mediaPlayer = null
            }
        }
    }

    private fun effectPath(type: Int): String = when (type) {
        1 -> "aeffect/challenge_success.m4a"
        2 -> "aeffect/challenge_failed.m4a"
        3 -> "aeffect/game_over_normal.m4a"
        else -> ""
    }

    private fun onPlaybackComplete(player: MediaPlayer) {
        release()
    }
}
