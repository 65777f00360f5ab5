/*
 * Invisible trampoline activity for notification actions, which always finishes in onCreate. It
 * reads the "player_action" extra and either opens the player or toggles the collect state of the
 * current media. Logged-out users are sent to the player instead.
 */
package com.lorrenia.quasato.player.notification

import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import account.UserManager

import collectapi.addCollect
import collectapi.removeCollect

import com.lorrenia.quasato.core.toolkit.ext.execute
import com.lorrenia.quasato.player.PlayerHelper

import playback.PlayingHelper

/**
 * 这里进行中转实现播放器相关的 Activity 跳转
 *
 */
class PlayerNotifyTransferActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing or the action is unknown, nothing runs and the activity just
        // finishes.
        if (intent.hasExtra("player_action")) {
            when (intent.getStringExtra("player_action")) {
                "com.melodi.android.melodi.action.activity" -> {
                    // The close-system-dialogs broadcast is sent only below Android 12 (S). On S
                    // and later it is skipped.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                    }
                    PlayerHelper.openPlayer(this, "source_notification_control_bar")
                }
                "com.melodi.android.melodi.action.like" -> {
                    // When nothing is playing, currentMedia() is null and the action does nothing.
                    PlayingHelper.currentMedia()?.apply {
                        if (UserManager.isLoggedIn()) {
                            // This toggles the state: already collected media is removed,
                            // otherwise it is added.
                            if(isCollected){
                                removeCollect(mediaId).execute()
                            }else{
                                addCollect(mediaId).execute()
                            }
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                            }
                            // The qualified this is needed because the apply receiver is the
                            // media, not the activity.
                            PlayerHelper.openPlayer(this@PlayerNotifyTransferActivity, "source_notification_control_bar")
                        }
                    }


                }
            }
        }
        // This is reached on every path, so the activity never stays on screen.
        finish()
    }
}
