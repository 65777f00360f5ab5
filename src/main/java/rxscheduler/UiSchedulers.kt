package rxscheduler

import io.reactivex.Scheduler

/** The main thread's scheduler under the name the hot goods page uses. */
object UiSchedulers {
    @JvmStatic
    fun main(): Scheduler = rx.RxSchedulers.mainThread()
}
