package sendjob

import java.util.concurrent.CopyOnWriteArrayList

/**
 * One piece of work of the publish service (a post, a video upload), run on the job pool. Its
 * listeners hear the start, the progress the work reports, and the result or the failure.
 */
abstract class SendJob(val jobId: Int) : Runnable {

    private val listeners = CopyOnWriteArrayList<JobListener>()

    fun addListener(listener: JobListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: JobListener) {
        listeners.remove(listener)
    }

    /** The job's work; its result goes to onSuccess. */
    protected abstract fun execute(): Any?

    /** Reports how far the work is, from 0 to 1. */
    protected fun publishProgress(progress: Float) {
        listeners.forEach { it.onProgress(jobId, progress) }
    }

    override fun run() {
        listeners.forEach { it.onStart(jobId) }
        val result = try {
            execute()
        } catch (e: Exception) {
            listeners.forEach { it.onFailed(jobId, e) }
            return
        }
        listeners.forEach { it.onSuccess(jobId, result) }
    }
}
