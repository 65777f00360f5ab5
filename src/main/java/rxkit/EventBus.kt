package rxkit

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's event bus: whatever is posted reaches every subscriber of its class. A sticky event is
 * also kept, by class, and handed to those who subscribe later through toStickyObservable.
 */
class EventBus private constructor() {
    private val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized()
    private val stickyEvents = ConcurrentHashMap<Class<*>, Any>()

    fun post(event: Any) {
        subject.onNext(event)
    }

    fun postSticky(event: Any) {
        stickyEvents[event.javaClass] = event
        post(event)
    }

    fun <T> toObservable(eventType: Class<T>): Observable<T> = subject.ofType(eventType)

    /** The kept event of this class first, if there is one, then those posted from now on. */
    fun <T> toStickyObservable(eventType: Class<T>): Observable<T> {
        val sticky = stickyEvents[eventType]
        val events = toObservable(eventType)
        return if (sticky == null) events else events.startWith(eventType.cast(sticky)!!)
    }

    fun <T> removeSticky(eventType: Class<T>): T? = eventType.cast(stickyEvents.remove(eventType))

    fun removeAllSticky() {
        stickyEvents.clear()
    }

    companion object {
        private val DEFAULT = EventBus()

        @JvmStatic
        fun getDefault(): EventBus = DEFAULT
    }
}
