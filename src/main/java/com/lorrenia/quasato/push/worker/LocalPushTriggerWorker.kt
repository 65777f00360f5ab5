/*
 * A WorkManager worker that calls LocalPushManager.triggerPush with the fixed argument 1 and
 * returns success whenever that call completes without throwing.
 */
package com.lorrenia.quasato.push.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lorrenia.quasato.push.util.LocalPushManager

internal class LocalPushTriggerWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    override fun doWork(): ListenableWorker.Result {
        LocalPushManager.triggerPush(1)
        return ListenableWorker.Result.success()
    }
}
