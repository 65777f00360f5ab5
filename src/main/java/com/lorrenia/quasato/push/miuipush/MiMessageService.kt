/*
 * Background worker that passes the push payload from the "key_data" extra to
 * LocalNotificationManager, ignoring null intents.
 */
package com.lorrenia.quasato.push.miuipush

import android.app.IntentService
import android.content.Intent

import com.lorrenia.quasato.push.util.LocalNotificationManager

class MiMessageService : IntentService("MiMessageService") {
    override fun onHandleIntent(intent: Intent?) {
        intent?.run {
            LocalNotificationManager.onPushReceived(getStringExtra("key_data"))
        }
    }
}
