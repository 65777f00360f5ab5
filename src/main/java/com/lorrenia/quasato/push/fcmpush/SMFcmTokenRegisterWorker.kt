/*
 * Runs the token registration queued by SMFcmListenerService. It registers the token it was given,
 * or asks PushTokenManager to refresh when none came in.
 */
package com.lorrenia.quasato.push.fcmpush

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lorrenia.quasato.push.util.PushTokenManager

class SMFcmTokenRegisterWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    companion object {

    }

    override fun doWork(): ListenableWorker.Result {
        val token = inputData.getString("token")
        // A null or empty token falls back to refreshToken. Both paths report success, so
        // WorkManager never retries this work.
        if (token.isNullOrEmpty()) {
            PushTokenManager.refreshToken()
        } else {
            PushTokenManager.registerToken(token)
        }
        return ListenableWorker.Result.success()
    }


}
