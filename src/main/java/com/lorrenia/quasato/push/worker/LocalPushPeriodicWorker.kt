/*
 * A WorkManager worker that calls LocalPushManager.triggerPush with the fixed argument 5 and
 * returns success whenever that call completes without throwing.
 */
package com.lorrenia.quasato.push.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lorrenia.quasato.push.util.LocalPushManager

internal class LocalPushPeriodicWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    override fun doWork(): ListenableWorker.Result {
        LocalPushManager.triggerPush(5)
        return ListenableWorker.Result.success()
    }
}
