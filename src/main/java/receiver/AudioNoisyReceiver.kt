package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.lorrenia.quasato.player.AudioPlayerController

/** Pauses the player when the sound is about to come out of the speaker (headphones unplugged). */
class AudioNoisyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != AudioManager.ACTION_AUDIO_BECOMING_NOISY) return
        val player = AudioPlayerController.getInstance()
        if (player.isPlaying) player.pause()
    }
}
