package com.lorrenia.quasato.general.publish

import android.content.Context
import app.send.job.SendBindHelper
import sendjob.SendJob

/**
 * The publish service as a publishing page uses it: bound while the page is open, and the page's
 * jobs handed to it.
 */
object PublishManager {
    @JvmStatic
    fun register(context: Context) {
        SendBindHelper.bindService(context.applicationContext)
    }

    @JvmStatic
    fun unregister(context: Context) {
        SendBindHelper.unbindService(context.applicationContext)
    }

    /** False when the service isn't bound (the job is not kept). */
    @JvmStatic
    fun submit(job: SendJob): Boolean = SendBindHelper.dispatchJob(job)
}
