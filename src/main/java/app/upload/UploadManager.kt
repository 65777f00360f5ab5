/*
 * Runs batches of stored upload jobs. upload writes state 1 for every job, then groups the jobs by
 * uploadType and hands type 1 to CosJobPreparer and type 2 to SecondaryJobPreparer. It then builds
 * a worker per job through UploadWorkFactory and submits it to a shared pool, keeping each Future
 * by job id. Each worker reports through a JobCallback, which drops the Future, writes state 3 on
 * success or 4 on failure, and forwards the event. If preparation or submission throws
 * NUploadException, every id in the batch is set to state 4 and reported as failed.
 */
package app.upload

import com.lorrenia.quasato.uploader.v2.exception.NUploadException
import com.lorrenia.quasato.uploader.v2.model.NUploadJobDbUtils
import cosupload.CosJobPreparer
import secondaryupload.SecondaryJobPreparer
import uploadwork.UploadResult
import uploadwork.UploadWork
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object UploadManager {

    /**
     * With an unbounded queue the executor never grows past its one core thread, so uploads run
     * one after another.
     */
    private val executor = ThreadPoolExecutor(1, 3, 60, TimeUnit.SECONDS, LinkedBlockingQueue())

    // ConcurrentHashMap<jobID, Future<?>>
    private val futures = ConcurrentHashMap<Long, Future<*>>()

    fun upload(jobIds: List<Long>, callback: UploadCallback) {
        try {
            splitByUploadType(jobIds)
            submitJobs(jobIds, callback)
        } catch (e: NUploadException) {
            NUploadJobDbUtils.setJobsState(jobIds, 4)
            for (id in jobIds) {
                callback.onFailure(id, e.errorCode, e.errorMsg, null)
            }
        }
    }

    private fun splitByUploadType(jobIds: List<Long>) {
        NUploadJobDbUtils.setJobsState(jobIds, 1)

        val cosUploadJob = ArrayList<Long>()
        // Jobs with no stored record or with another uploadType go to neither preparer; the
        // records are read again for the type 2 pass.
        for (id in jobIds) {
            val job = NUploadJobDbUtils.getUploadJobByID(id)
            if (job?.uploadType == 1) {
                cosUploadJob.add(id)
            }
        }
        if (cosUploadJob.isNotEmpty()) {
            CosJobPreparer().prepare(cosUploadJob)
        }

        val rtcUploadJob = ArrayList<Long>()
        for (id in jobIds) {
            val job = NUploadJobDbUtils.getUploadJobByID(id)
            if (job?.uploadType == 2) {
                rtcUploadJob.add(id)
            }
        }
        if (rtcUploadJob.isNotEmpty()) {
            SecondaryJobPreparer().prepare(rtcUploadJob)
        }
    }

    private fun submitJobs(jobIds: List<Long>, callback: UploadCallback) {
        for (id in jobIds) {
            // A missing record or an unknown uploadType throws with code 90000, which stops
            // submission of the remaining ids in the batch.
            val job = NUploadJobDbUtils.getUploadJobByID(id)
                ?: throw NUploadException(id, 90000,
                    "Can't find $id job when submit")

            val worker = UploadWorkFactory.createWorker(job, JobCallback(id, callback))
                ?: throw NUploadException(id, 90000,
                    "Create UploadWork failed, id: $id")

            val future = executor.submit(worker)
            futures[id] = future
        }
    }

    /**
     * Keeps the id the job was submitted under, so the Future can be removed from futures under
     * the same key.
     */
    private class JobCallback(private val jobId: Long, private val callback: UploadCallback) :
        UploadWork.Callback {
        override fun onProgress(id: Long, uploaded: Long, total: Long) {
            // Log text; built but not output
            "$id progress: ${uploaded * 100 / total} <---> $uploaded <---> $total"
            callback.onProgress(id, uploaded, total)
        }

        override fun onFailure(id: Long, errorCode: Int, msg: String, worker: UploadResult?) {
            // Log text; built but not output
            "$id upload failed"

            // The Future is removed under the constructor's jobId, while the state write and the
            // forwarded call use the id the worker reports.
            futures.remove(jobId)
            NUploadJobDbUtils.setJobsState(listOf(id), 4)
            callback.onFailure(id, errorCode, msg, worker)
        }

        override fun onSuccess(id: Long, worker: UploadResult?) {
            // Log text; built but not output
            "$id upload success"

            futures.remove(jobId)
            NUploadJobDbUtils.setJobsState(listOf(id), 3)
            callback.onSuccess(id, worker)
        }
    }

    interface UploadCallback {
        fun onProgress(jobId: Long, uploaded: Long, total: Long)
        fun onFailure(jobId: Long, errorCode: Int, msg: String, worker: UploadResult?)
        fun onSuccess(jobId: Long, worker: UploadResult?)
    }

}
