/*
 * Receives Firebase Cloud Messaging callbacks and hands each one to WorkManager instead of
 * handling it inline. A new token is wrapped as input data for SMFcmTokenRegisterWorker. An
 * incoming message is sorted by its "type" data field, and its payload and both priorities are
 * packed for SMFcmWorker. The DEBUG_LOG flag gates the logging.
 */
package com.lorrenia.quasato.push.fcmpush

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.a
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.push.util.NotificationShower

class SMFcmListenerService : FirebaseMessagingService() {

    /**
     * Runs for each token Firebase issues. The token is handed straight to the registration
     * worker.
     */
    override fun onNewToken(token: String) {
        if (DEBUG_LOG) {
            AppLogger.i("onNewToken:$token")
        }
        enqueueTokenWork(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (DEBUG_LOG) {
            AppLogger.i("onMessageReceived()::remoteMessage=$remoteMessage")
        }
        val type = remoteMessage.data["type"]
        // Every received message goes to NotificationShower.trackRemoteMessage before the type
        // branch, so untyped and unknown messages are tracked too.
        NotificationShower.trackRemoteMessage(remoteMessage)
        when (type) {
            // A missing or empty type is treated as "message", so the worker still receives it as
            // a message.
            null, "", "message" -> {
                // 消息类型的
                val message = remoteMessage.data["message"]
                enqueueMessageWork(
                    "message", remoteMessage.originalPriority, remoteMessage.priority,
                    message, ""
                )
            }
            "command" -> {
                // 命令类型的
                val command = remoteMessage.data["command"]
                // A command sends an empty message string, and the message branch does the
                // reverse, so the worker only reads the field that matches the type.
                enqueueMessageWork(
                    "command", remoteMessage.originalPriority, remoteMessage.priority,
                    "", command
                )
            }
            else -> {
                // Unknown types are still queued, with empty payloads, so SMFcmWorker sees the raw
                // type and takes its fallback branch.
                enqueueMessageWork(
                    type, remoteMessage.originalPriority, remoteMessage.priority,
                    "", ""
                )
            }
        }
    }

    override fun onDeletedMessages() {
        if (DEBUG_LOG) {
            AppLogger.i("onDeletedMessages")
        }
    }

    private fun enqueueMessageWork(
        type: String, originalPriority: Int, priority: Int,
        message: String?, command: String?
    ) {
        // Both priorities come straight from RemoteMessage. A message or command key missing from
        // the payload arrives as null, and the worker's handlers receive that null.
        val data = Data.Builder()
                .putString("type", type)
                .putInt("fcm_original_priority", originalPriority)
                .putInt("fcm_priority", priority)
                .putString("message", message)
                .putString("command", command)
                .build()

        val request = OneTimeWorkRequest.Builder(SMFcmWorker::class.java)
                .setInputData(data)
                .build()

        WorkManager.getInstance(this)
                .a(request)
                .a()
    }

    /**
     * Registration runs later as a WorkManager job rather than inside the callback. An empty token
     * makes the worker refresh instead of register.
     */
    private fun enqueueTokenWork(token: String) {
        val data = Data.Builder()
                .putString("token", token)
                .build()

        val request = OneTimeWorkRequest.Builder(SMFcmTokenRegisterWorker::class.java)
                .setInputData(data)
                .build()

        WorkManager.getInstance(this)
                .a(request)
                .a()
    }

    companion object {
        /**
         * Constant false, so the AppLogger calls in this service never run.
         */
        private val DEBUG_LOG = false
    }
}
