/*
 * Receives the app's own player-control broadcasts and turns them into PlayerManager calls.
 * register() subscribes this instance through the application context for seven package-prefixed
 * actions. onReceive() drops broadcasts that arrive without network or without an action, then
 * hands the rest to handleAction on a background thread. handleAction maps each action to play or
 * pause, next, previous, stop, opening the player, or the like behaviour that
 * PlayerNotifyTransferActivity duplicates.
 */
package com.lorrenia.quasato.playerold.notification

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ext.ToastUtils
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.playerold.playlist.PlaylistManager
import com.lorrenia.quasato.user.UserManager
import app.AppInfo
import gift.GiftServiceHolder
import thread.ThreadUtils

class PlayerReceiver : BroadcastReceiver() {

    object ActionNames {
        @JvmField
        val ACTION_PLAY = "${AppInfo.packageName()}.action.play"
        @JvmField
        val ACTION_PAUSE = "${AppInfo.packageName()}.action.pause"
        @JvmField
        val ACTION_NEXT = "${AppInfo.packageName()}.action.next"
        @JvmField
        val ACTION_PREV = "${AppInfo.packageName()}.action.prev"
        @JvmField
        val ACTION_CLOSE = "${AppInfo.packageName()}.action.close"
        @JvmField
        val ACTION_ACTIVITY = "${AppInfo.packageName()}.action.activity"
        @JvmField
        val ACTION_LIKE = "${AppInfo.packageName()}.action.like"
    }

    @Volatile
    private var registered = false

    companion object {

        /**
         * Called only from onReceive's background task, so every player call here runs off the
         * main thread.
         */
        private fun handleAction(action: String, intent: Intent, context: Context) {
            when (action) {
                // Play and pause share one branch, and the "type" extra decides what happens
                // rather than the action. For example, ACTION_PAUSE carrying type "resume" resumes
                // playback, while a missing, empty or unknown type does nothing.
                ActionNames.ACTION_PLAY, ActionNames.ACTION_PAUSE -> {
                    val type = intent.getStringExtra("type")
                    if (!TextUtils.isEmpty(type)) {
                        if (TextUtils.equals(type, "resume")) {
                            PlayerManager.get().play()
                        } else if (TextUtils.equals(type, "pause")) {
                            PlayerManager.get().pause()
                        }
                    }
                }
                ActionNames.ACTION_NEXT -> {
                    // When hasNext is false the tap is ignored.
                    if (PlaylistManager.hasNext()) {
                        PlayerManager.get().next(PlayerManager.SwitchMode.SWITCH)
                    }
                }
                ActionNames.ACTION_PREV -> {
                    if (PlaylistManager.hasPrevious()) {
                        PlayerManager.get().previous(PlayerManager.SwitchMode.SWITCH)
                    }
                }
                ActionNames.ACTION_CLOSE -> {
                    PlayerManager.get().stop()
                }
                ActionNames.ACTION_ACTIVITY -> {
                    //仅在Android 12以下发送关闭系统对话框广播
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                    }
                    PlayerHelper.openPlayer(context, "source_notification_control_bar")
                }
                // Logged-in users get a toast built from the current song id and play state, while
                // logged-out users are sent to the player instead. Nothing happens when there is
                // no current player.
                ActionNames.ACTION_LIKE -> {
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
                                context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                            }
                            PlayerHelper.openPlayer(context, "source_notification_control_bar")
                        }
                    }

                }
                else -> {
                    AppLogger
                }
            }
        }
    }

    /**
     * Registers on the application context so the registration does not depend on the caller's
     * lifetime; the null permission means any sender can deliver these actions. The registered
     * flag is set only after registerReceiver returns without throwing.
     */
    fun register(context: Context) {
        val filter = IntentFilter().apply {
            addAction(ActionNames.ACTION_PLAY)
            addAction(ActionNames.ACTION_PAUSE)
            addAction(ActionNames.ACTION_CLOSE)
            addAction(ActionNames.ACTION_NEXT)
            addAction(ActionNames.ACTION_PREV)
            addAction(ActionNames.ACTION_ACTIVITY)
            addAction(ActionNames.ACTION_LIKE)
        }
        ContextCompat.registerReceiver(context.getApplicationContext(), this@PlayerReceiver, filter, null, ThreadUtils.executor(), 2)
        registered = true
    }

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context, intent: Intent) {
        // Every action, including pause and close, is dropped while the device has no network
        // connection.
        if (!NetworkUtils2.isConnected(context)) {
            AppLogger
            return
        }
        val action: String? = intent.action
        // TextUtils.isEmpty is true for null, which is what lets action!! below hold.
        if (TextUtils.isEmpty(action)) {
            AppLogger
            return
        }
        AppLogger
        // onReceive returns right away, and the action is handled later on a background thread.
        ThreadUtils.runOnBackground { handleAction(action!!, intent, context) }
    }
}
