package com.lorrenia.quasato.ashes

import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.lorrenia.quasato.core.toolkit.AppContextHolder

/**
 * The app's keep-alive service: once started it asks to be restarted when the system stops it, and
 * [initialize] schedules [AshesJobSchedulerService], whose periodic job starts it again.
 */
class AshesService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    companion object {
        private const val JOB_ID = 0x0A5E5

        /** Every 15 minutes, the least period JobScheduler allows. */
        private const val JOB_PERIOD_MS = 15 * 60 * 1000L

        /** Schedules the periodic job that keeps the service running, once. */
        fun initialize() {
            val context = AppContextHolder.getContext()
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler ?: return
            if (scheduler.getPendingJob(JOB_ID) != null) return
            val job = JobInfo.Builder(JOB_ID, ComponentName(context, AshesJobSchedulerService::class.java))
                .setPeriodic(JOB_PERIOD_MS)
                .build()
            scheduler.schedule(job)
        }

        /** Starts the service; the system may refuse a start from the background, which is left to the next job. */
        fun start() {
            val context = AppContextHolder.getContext()
            try {
                context.startService(Intent(context, AshesService::class.java))
            } catch (e: IllegalStateException) {
                // Background start not allowed now.
            }
        }
    }
}
