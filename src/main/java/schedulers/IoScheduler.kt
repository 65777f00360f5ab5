package schedulers

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * The io pool (RxJava's io scheduler) as the app names it: a Scheduler for streams, which also runs
 * plain tasks there, now or after a delay.
 */
class IoScheduler private constructor() : Scheduler(), Executor {
    private val delegate = Schedulers.io()

    override fun createWorker(): Worker = delegate.createWorker()

    override fun execute(command: Runnable) {
        delegate.scheduleDirect(command)
    }

    fun schedule(task: Runnable): Disposable = scheduleDirect(task)
    fun schedule(task: Runnable, delay: Long, unit: TimeUnit): Disposable = scheduleDirect(task, delay, unit)

    companion object {
        private val instance = IoScheduler()

        @JvmStatic fun get(): IoScheduler = instance
        @JvmStatic fun io(): IoScheduler = instance
        @JvmStatic fun instance(): IoScheduler = instance
        @JvmStatic fun getInstance(): IoScheduler = instance
        @JvmStatic fun background(): IoScheduler = instance
    }
}
