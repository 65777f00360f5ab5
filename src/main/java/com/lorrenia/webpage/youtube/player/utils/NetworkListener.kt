/*
 * Reacts to each broadcast it receives by checking connectivity and running either the connected
 * or the disconnected callback.
 */
package com.lorrenia.webpage.youtube.player.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lorrenia.quasato.core.toolkit.NetworkChecker

class NetworkListener : BroadcastReceiver() {

    /**
     * Callers can replace this callback, and it runs on every broadcast that finds a connection,
     * so it may run many times in a row.
     */
    var onConnected: () -> Unit = ConnectedCallback
    private var onDisconnected: () -> Unit = DisconnectedCallback

    /**
     * The intent's action and contents are ignored, and the choice rests only on the current
     * connectivity check.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (NetworkChecker.isConnected(context))
            onConnected()
        else
            onDisconnected()
    }
}

/**
 * Both defaults do nothing, so until a callback is assigned, a broadcast has no effect.
 */
private val ConnectedCallback: () -> Unit = {

}

private val DisconnectedCallback: () -> Unit = {

}
