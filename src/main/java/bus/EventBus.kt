package bus

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import rx.RxSchedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's event bus: a posted event reaches every current subscriber of its class. A sticky
 * event is also kept (the latest of each class) and handed to each new sticky subscriber first,
 * until it is removed.
 */
class EventBus {
    private val subject = PublishSubject.create<Any>().toSerialized()
    private val stickyEvents = ConcurrentHashMap<Class<*>, Any>()

    fun post(event: Any?) {
        if (event != null) subject.onNext(event)
    }

    fun dispatch(event: Any?) = post(event)

    /** [post] under the short name some importers of `fz.d_2` call. */
    fun d(event: Any?) = post(event)

    fun postSticky(event: Any?) {
        if (event == null) return
        stickyEvents[event.javaClass] = event
        post(event)
    }

    fun <T : Any> toObservable(type: Class<T>): Observable<T> = subject.ofType(type)
    fun <T : Any> ofType(type: Class<T>): Observable<T> = toObservable(type)
    fun <T : Any> observe(type: Class<T>): Observable<T> = toObservable(type)
    fun <T : Any> observeEvent(type: Class<T>): Observable<T> = toObservable(type)
    fun <T : Any> listen(type: Class<T>): Observable<T> = toObservable(type)
    fun <T : Any> toFlowable(type: Class<T>): Flowable<T> = toObservable(type).toFlowable(BackpressureStrategy.BUFFER)
    fun <T : Any> toMainThreadObservable(type: Class<T>): Observable<T> = toObservable(type).observeOn(RxSchedulers.mainThread())

    /** The kept sticky event of the class (if any), then the events posted from now on. */
    fun <T : Any> toObservableSticky(type: Class<T>): Observable<T> = Observable.defer {
        val kept = stickyEvents[type]
        if (kept != null) toObservable(type).startWith(type.cast(kept)) else toObservable(type)
    }
    fun <T : Any> toStickyObservable(type: Class<T>): Observable<T> = toObservableSticky(type)
    fun <T : Any> observeSticky(type: Class<T>): Observable<T> = toObservableSticky(type)
    fun <T : Any> ofTypeSticky(type: Class<T>): Observable<T> = toObservableSticky(type)

    fun removeStickyEvent(type: Class<*>) {
        stickyEvents.remove(type)
    }
    fun removeSticky(type: Class<*>) = removeStickyEvent(type)
    fun clear(type: Class<*>) = removeStickyEvent(type)

    fun removeAllSticky() {
        stickyEvents.clear()
    }

    /** Lets go of the kept sticky events when the system asks for memory. */
    fun trimMemory() = removeAllSticky()

    companion object {
        private val bus = EventBus()

        @JvmStatic fun getDefault(): EventBus = bus
        @JvmStatic fun getInstance(): EventBus = bus
        @JvmStatic fun get(): EventBus = bus
        @JvmStatic fun instance(): EventBus = bus
        @JvmStatic fun getBus(): EventBus = bus
        /** [getDefault] under the short name some importers of `fz.d_2` call. */
        @JvmStatic fun c(): EventBus = bus
    }
}
