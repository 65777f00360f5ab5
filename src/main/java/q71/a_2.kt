package q71

import io.reactivex.Scheduler
import rx.RxSchedulers

/** The main thread's scheduler under the short name these importers use (a() = mainThread). */
object a_2 {
    @JvmStatic
    fun a(): Scheduler = RxSchedulers.mainThread()
}
