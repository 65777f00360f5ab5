package ra0

import io.reactivex.Observable

/**
 * The app's event bus under the short name and call forms that this package's importers use:
 * c() the bus, e posts an event, f posts one meant also for the app's other processes (this host
 * runs one process, so its receivers are the current subscribers), g posts a sticky event and i
 * observes the events of a class.
 */
class e_2 private constructor(private val bus: bus.EventBus) {

    fun e(event: Any?) = bus.post(event)

    fun f(event: Any?) = bus.post(event)

    fun g(event: Any?) = bus.postSticky(event)

    fun <T : Any> i(type: Class<T>): Observable<T> = bus.toObservable(type)

    companion object {
        private val instance = e_2(bus.EventBus.getDefault())

        @JvmStatic
        fun c(): e_2 = instance
    }
}
