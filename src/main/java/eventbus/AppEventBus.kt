package eventbus

import io.reactivex.Observable
import rxkit.EventBus

/**
 * The app's event bus under this name: posts and subscriptions go to rxkit.EventBus's default bus.
 */
class AppEventBus private constructor() {

    fun post(event: Any) = EventBus.getDefault().post(event)

    fun <T> toObservable(eventType: Class<T>): Observable<T> = EventBus.getDefault().toObservable(eventType)

    fun <T> observe(eventType: Class<T>): Observable<T> = EventBus.getDefault().toObservable(eventType)

    companion object {
        private val INSTANCE = AppEventBus()

        @JvmStatic
        fun getInstance(): AppEventBus = INSTANCE

        @JvmStatic
        fun getDefault(): AppEventBus = INSTANCE

        @JvmStatic
        fun instance(): AppEventBus = INSTANCE

        @JvmStatic
        fun get(): AppEventBus = INSTANCE
    }
}
