/*
 * Job service that calls AshesService.start whenever the system runs its job.
 */
package com.lorrenia.quasato.ashes

import android.app.job.JobParameters
import android.app.job.JobService

class AshesJobSchedulerService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        AshesService.start()
        // Returning false reports the job as already finished, so no jobFinished call follows.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        return false
    }
}
