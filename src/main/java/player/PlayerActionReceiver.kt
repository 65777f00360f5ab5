package player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.notification.PlayerNotifyTransferActivity

/**
 * The player's actions sent as broadcasts ("<package>.action.play", ...): play, pause, next and
 * close go to the player; opening the player and liking go through the notification's transfer page.
 */
class PlayerActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        val player = AudioPlayerController.getInstance()
        when (action.substringAfterLast('.')) {
            "play" -> player.play()
            "pause" -> player.pause()
            "next" -> player.playNext(AudioPlayerController.PlayReason.AUTO)
            "close" -> player.stop()
            "activity", "like" -> context.startActivity(
                Intent(context, PlayerNotifyTransferActivity::class.java)
                    .putExtra("player_action", action)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
