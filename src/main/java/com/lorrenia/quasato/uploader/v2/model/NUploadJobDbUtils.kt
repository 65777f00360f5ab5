package com.lorrenia.quasato.uploader.v2.model

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** The upload jobs of this run, by id: created by the job creators, read and updated by the upload manager. */
object NUploadJobDbUtils {

    private val jobs = ConcurrentHashMap<Long, NUploadJob>()
    private val nextId = AtomicLong(1)

    @JvmStatic
    fun createJob(fileInfo: FileInfo): Long {
        val job = NUploadJob(nextId.getAndIncrement(), fileInfo)
        jobs[job.id] = job
        return job.id
    }

    @JvmStatic
    fun getUploadJobByID(id: Long): NUploadJob? = jobs[id]

    @JvmStatic
    fun setJobsState(ids: List<Long>, state: Int) = ids.forEach { jobs[it]?.state = state }

    @JvmStatic
    fun isUploadSuccess(id: Long): Boolean = jobs[id]?.state == 3

    @JvmStatic
    fun getJobAccessUrlById(id: Long): String? = jobs[id]?.takeIf { it.state == 3 }?.accessUrl

    /** The links of the jobs that were sent, in the order of [ids]. */
    @JvmStatic
    fun getAccessUrlsByID(ids: List<Long>): List<String> = ids.mapNotNull { getJobAccessUrlById(it) }
}
