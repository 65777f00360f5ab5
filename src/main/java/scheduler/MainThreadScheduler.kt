package scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/** Runs a task on the main thread after a delay (Rx's main-thread scheduler); the task is cancelled by disposing. */
object MainThreadScheduler {
    @JvmStatic
    fun get(): MainThreadScheduler = this

    fun scheduleDelayed(task: () -> Unit, delay: Long, unit: TimeUnit): Disposable =
        AndroidSchedulers.mainThread().scheduleDirect({ task() }, delay, unit)
}
