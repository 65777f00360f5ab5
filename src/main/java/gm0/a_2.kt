package gm0

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** RxJava's background schedulers under the short name these importers use (a() = computation, b() = io). */
object a_2 {
    @JvmStatic
    fun a(): Scheduler = Schedulers.computation()

    @JvmStatic
    fun b(): Scheduler = Schedulers.io()
}
