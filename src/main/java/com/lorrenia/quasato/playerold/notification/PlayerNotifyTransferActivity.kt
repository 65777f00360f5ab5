/*
 * Invisible trampoline activity that carries out a notification button's action and then closes
 * itself. It reads the "player_action" extra and handles only the open-player and like actions,
 * repeating the same branches as PlayerReceiver.handleAction. The open-player action dismisses
 * system dialogs on older Android and opens the player. The like action either shows a toast for
 * the current song or, when the user is logged out, opens the player instead.
 */
package com.lorrenia.quasato.playerold.notification

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorrenia.quasato.core.toolkit.ext.ToastUtils
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.playerold.playlist.PlaylistManager
import com.lorrenia.quasato.user.UserManager
import gift.GiftServiceHolder

class PlayerNotifyTransferActivity  : AppCompatActivity() {
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra, or any other action value, does nothing except finish.
        if (intent.hasExtra("player_action")) {
            val action = intent.getStringExtra("player_action")
            if (action == PlayerReceiver.ActionNames.ACTION_ACTIVITY) {
                //仅在Android 12以下发送关闭系统对话框广播
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                }
                PlayerHelper.openPlayer(this, "source_notification_control_bar")
            } else if (action == PlayerReceiver.ActionNames.ACTION_LIKE ) {
                // With no current player the like tap is ignored.
                PlaylistManager.currentPlayer()?.let { player ->
                    if (UserManager.isLoggedIn()) {
                        if (player.isPlaying) {
                            ToastUtils.show(GiftServiceHolder.playingIntent(player.songId()))
                        } else {
                            ToastUtils.show(GiftServiceHolder.pausedIntent(player.songId()))
                        }
                    } else {
                        //仅在Android 12以下发送关闭系统对话框广播
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                        }
                        PlayerHelper.openPlayer(this, "source_notification_control_bar")
                    }
                }
            }
        }
        // Runs on every path, so the activity never stays on screen.
        finish()
    }
}
