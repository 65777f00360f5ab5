package com.lorrenia.quasato.general.publish

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.send.job.JobManager
import sendjob.SendJob

/** The publish service: screens bound to it hand it send jobs, which run on the job pool. */
class SendService : Service() {

    private val binder = SendBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    inner class SendBinder : Binder() {
        /** Runs the job unless another one is running; false when it was not taken. */
        fun dispatch(job: SendJob): Boolean = JobManager.submitJob(job)
    }
}
