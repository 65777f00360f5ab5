package com.lorrenia.quasato.general.publish

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.send.job.JobManager
import sendjob.JobListener
import sendjob.SendJob

/** The publish service: screens bound to it hand it send jobs, which run on the job pool. */
class SendService : Service() {

    private val binder = SendBinder()

    /** A job that has ended leaves the pool's active jobs, so the next one is taken; a failed one waits for a retry. */
    private val ended = object : JobListener {
        override fun onSuccess(jobId: Int, result: Any?) {
            JobManager.removeJob(jobId)
        }

        override fun onFailed(jobId: Int, throwable: Throwable?) {
            JobManager.queueJob(jobId)
            JobManager.removeJob(jobId)
        }
    }

    override fun onBind(intent: Intent?): IBinder = binder

    inner class SendBinder : Binder() {
        /** Runs the job unless another one is running; false when it was not taken. */
        fun dispatch(job: SendJob): Boolean {
            job.addListener(ended)
            return JobManager.submitJob(job)
        }
    }
}
