/*
 * Receives Firebase Cloud Messaging callbacks and passes their contents to WorkManager jobs, so
 * the work runs outside the service callback. A data message is routed by its "type" field to one
 * SMFcmWorker job. A new token becomes one SMFcmTokenRegisterWorker job.
 */
package com.lorrenia.quasato.push

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class SMFcmListenerService : FirebaseMessagingService() {
    companion object {
        private const val DEBUG_LOG = false
    }

    /**
     * message and command default to an empty string, so the worker gets an empty value for
     * whichever one the caller leaves out.
     */
    private fun enqueueMessageWork(type: String, message: String? = "", command: String? = "") {
        val data = Data.Builder()
                .putString("type", type)
                .putString("message", message)
                .putString("command", command)
                .build()
        val refreshTokenWork = OneTimeWorkRequest.Builder(SMFcmWorker::class.java)
                .setInputData(data)
                .build()
        WorkManager.getInstance(this)
                .beginWith(refreshTokenWork)
                .enqueue()
    }

    private fun enqueueTokenWork(token: String) {
        val data = Data.Builder()
                .putString("token", token)
                .build()
        val refreshTokenWork = OneTimeWorkRequest.Builder(SMFcmTokenRegisterWorker::class.java)
                .setInputData(data)
                .build()
        WorkManager.getInstance(this)
                .beginWith(refreshTokenWork)
                .enqueue()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val from = remoteMessage.from
        if (DEBUG_LOG) StringBuilder().append("From: ").append(from)
        val params = remoteMessage.data
        val type: String = params["type"] ?: ""
        // A message with no type is handled as "message"; a "command" passes only the command; any
        // other type passes just its name.
        when (type) {
            ""         -> enqueueMessageWork("message", params["message"])
            "message"  -> enqueueMessageWork(type, params["message"])
            "command"  -> enqueueMessageWork(type, command = params["command"])
            else       -> enqueueMessageWork(type) // 其他类型不传递消息
        }
    }

    override fun onDeletedMessages() {}

    override fun onNewToken(token: String) {
        if (DEBUG_LOG) StringBuilder().append("Refreshed token: ").append(token)
        enqueueTokenWork(token)
    }
}
