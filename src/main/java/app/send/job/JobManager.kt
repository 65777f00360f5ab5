/*
 * Keeps a registry of send jobs and hands a new job to a three-thread pool only while no other job
 * is registered as active, so the active list holds at most one job. A job stays in the active
 * list until removeJob drops it, whether or not it has finished running. Lookups, listener changes
 * and queueing all find the job by id through findActiveJob. A second, waiting list holds active
 * jobs copied there by queueJob, and getCurrentJob picks from it the job whose id matches the one
 * stored in UserPrefs.
 */
package app.send.job

import sendjob.JobListener
import sendjob.SendJob
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import app.session.UserPrefs

/**
 * 任务管理器，负责分发任务到线程池执行，同一时间只允许一个任务在执行
 */
object JobManager {

    /**
     * Threads come from JobThreadFactory, so each one is named with the pool prefix and a running
     * number and runs as a non-daemon thread at normal priority.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(3, JobThreadFactory())

    /**
     * Holds jobs handed to the executor. An entry stays until removeJob, so being listed here does
     * not mean the job is still running.
     */
    private val activeJobs: ArrayList<SendJob> = ArrayList(3)

    /**
     * Holds active jobs added by queueJob, with no duplicates. removeJob does not touch this list,
     * so a job can stay here after it leaves the active list.
     */
    private var waitingJobs: ArrayList<SendJob> = ArrayList()

    @Synchronized
    fun isIdle(): Boolean {
        return activeJobs.size < 1
    }

    /**
     * 通过唯一id获取对应任务的对象
     *
     * @param jobId
     * @return [task][Runnable]
     */
    @Synchronized
    fun findActiveJob(jobId: Int): SendJob? {
        for (task in activeJobs) {
            if (task.jobId == jobId)
                return task
        }
        return null
    }

    fun getActiveJobs(): MutableList<SendJob> {
        // Returns a copy, so callers can iterate over it or change it without touching the
        // manager's own list.
        return ArrayList(this.activeJobs)
    }

    /**
     * 通过唯一id获取对应任务的对象
     *
     * @param jobId
     * @return [task][SendJob]
     */
    fun getJob(jobId: Int): SendJob? {
        return findActiveJob(jobId)
    }

    @Synchronized
    fun getCurrentJob(): SendJob? {
        // A stored id of -1 means no id is stored. Otherwise the first waiting job with that id is
        // returned, or null if none matches.
        return if (UserPrefs.lastFailedJobId2 == -1 || waitingJobs.isEmpty()) {
            null
        } else waitingJobs.firstOrNull {
            it.jobId == UserPrefs.lastFailedJobId2
        }
    }

    /**
     * 为某个任务添加监听
     */
    fun addListener(jobId: Int, listener: JobListener) {
        findActiveJob(jobId)?.addListener(listener)
    }

    @Synchronized
    fun clearWaitingJobs() {
        if (waitingJobs.isNotEmpty()) waitingJobs.removeAll(waitingJobs.toList())
    }

    /**
     * 从池中移除任务
     *
     * @param jobId key
     */
    @Synchronized
    fun removeJob(jobId: Int): Int {
        // Returns the removed id, or 0 when no active job has that id.
        return findActiveJob(jobId)?.let {
            activeJobs.remove(it)
            jobId
        } ?: 0

    }

    @Synchronized
    fun queueJob(id: Int) {
        //将任务移入等待队列中
        findActiveJob(id)?.let {
            // Only a job already in the active list can be queued, and contains compares jobs with
            // the job's equals.
            if (!waitingJobs.contains(it)) {
                waitingJobs.add(it)
            }
        }

    }

    /**
     * 提交一个新的任务并分发至线程池
     *
     * @param task SendJob
     */
    @Synchronized
    fun submitJob(task: SendJob): Boolean {
        // Rejects the task whenever any job is registered, including the same one. For example,
        // submitting A returns true and then submitting B returns false; after removeJob(A.jobId),
        // submitting B returns true.
        return if (isIdle() && activeJobs.contains(task).not()) {
            // The task is sent to the pool and then recorded. Both steps run under the monitor, so
            // no other synchronized call sees one without the other.
            executor.submit(task)
            activeJobs.add(task)
            true
        } else {
            false
        }
    }

    fun removeListener(jobId: Int, listener: JobListener) {
        findActiveJob(jobId)?.removeListener(listener)
    }

    private class JobThreadFactory : ThreadFactory {
        private val group: ThreadGroup
        private val threadNumber = AtomicInteger(1)
        private val namePrefix: String = "send_job_pool-thread-"

        init {
            val s = System.getSecurityManager()
            // Threads join the security manager's thread group when one is installed, and
            // otherwise the group of the thread that created the factory.
            group = if (s != null) s.threadGroup else Thread.currentThread().threadGroup
        }

        override fun newThread(r: Runnable): Thread {
            val t = Thread(
                group, r,
                namePrefix + threadNumber.getAndIncrement(),
                0
            )
            // A new thread inherits daemon status and priority from the thread that creates it, so
            // both are reset: non-daemon workers keep the JVM alive while a job runs.
            if (t.isDaemon) t.isDaemon = false
            if (t.priority != Thread.NORM_PRIORITY) t.priority = Thread.NORM_PRIORITY
            return t
        }
    }
}
