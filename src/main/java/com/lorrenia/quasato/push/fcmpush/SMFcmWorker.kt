/*
 * Runs the push work queued by SMFcmListenerService. It reads the type and the two FCM priorities
 * from the input data, then sends messages to LocalNotificationManager and commands to
 * PushCommandHandler. An exception from either handler is caught and sent to ErrorReporter,
 * wrapped in FCMPushException with the raw payload in its message. Any other type is logged
 * through NotificationShower.logPushForbiddenBackend, with both priorities attached.
 */
package com.lorrenia.quasato.push.fcmpush

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lorrenia.quasato.push.util.LocalNotificationManager
import com.lorrenia.quasato.push.util.NotificationShower
import com.lorrenia.quasato.push.util.PushCommandHandler
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2.EventBuilder
import reporting.ErrorReporter

class SMFcmWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    override fun doWork(): ListenableWorker.Result {
        // -1 means the priority was never put into the data.
        val originalPriority = inputData.getInt("fcm_original_priority", -1)
        val priority = inputData.getInt("fcm_priority", -1)
        when (val type = inputData.getString("type")) {
            "message" -> {
                val message = inputData.getString("message")
                handlePushMessage(message, originalPriority, priority)
                if (DEBUG_LOG) {
                    Log.i("SMFcmWorker", "Message: $message")
                }
            }
            "command" -> {
                val command = inputData.getString("command")
                handlePushCommand(command)
                if (DEBUG_LOG) {
                    Log.i("SMFcmWorker", "Command: $command")
                }
            }
            else -> {
                if (DEBUG_LOG) {
                    Log.e("SMFcmWorker", "Unsupported FCM type: $type")
                }
                // Inside the lambda, this is an EventBuilder, which logPriorityExtras fills with
                // both priorities.
                NotificationShower.logPushForbiddenBackend(null) {
                    logPriorityExtras(originalPriority, priority, this)
                }
            }
        }
        // Returns success even after a caught failure, so failures are reported but never retried.
        return ListenableWorker.Result.success()
    }

    private fun handlePushCommand(command: String?) {
        try {
            PushCommandHandler.handle(command)
        } catch (e: java.lang.Exception) {
            // The failing command text goes into the exception message, so the report shows which
            // payload failed. The original exception is kept as the cause.
            ErrorReporter.report(FCMPushException("handPushCommand:\n$command", e))
            if (DEBUG_LOG) {
                Log.e("SMFcmWorker", "handPushCommand", e)
            }
        }
    }

    private fun handlePushMessage(messageString: String?, originalPriority: Int, priority: Int) {
        try {
            LocalNotificationManager.onPushReceived(messageString, originalPriority, priority)
        } catch (e: java.lang.Exception) {
            // Only Exception is caught here, so a thrown Error still escapes doWork.
            ErrorReporter.report(FCMPushException("handPushMessage:\n$messageString", e))
            if (DEBUG_LOG) {
                Log.e("SMFcmWorker", "handPushMessage", e)
            }
        }
    }

    private fun logPriorityExtras(originalPriority: Int, priority: Int, it: EventBuilder) {
        it.putInt("fcm_original_priority", originalPriority)
        it.putInt("fcm_priority", priority)
    }

    class FCMPushException(message: String, cause: Throwable) : Exception(message, cause)

    companion object {
        /**
         * Constant false, so the Log calls in this worker never run.
         */
        private val DEBUG_LOG = false
    }
}
