package joblistener

import sendjob.JobListener

/** A publish job's listener told only how it ended: its success as a dismiss (with the job's result), its failure as an error. */
interface MvpView : JobListener {
    fun onDismiss(type: Int, shareBean: Any?) {}

    fun onError(type: Int, throwable: Throwable) {}

    override fun onSuccess(jobId: Int, result: Any?) = onDismiss(jobId, result)

    override fun onFailed(jobId: Int, throwable: Throwable?) = onError(jobId, throwable ?: IllegalStateException("job $jobId failed"))
}
