package request

import io.reactivex.disposables.Disposable
import java.util.WeakHashMap

/**
 * Requests that belong to a screen: each is registered under its owner, and cancelled with all the
 * owner's others when the owner goes away.
 */
class RequestCanceller private constructor() {
    private val requests = WeakHashMap<Any, MutableList<Disposable>>()

    @Synchronized
    fun register(owner: Any, request: Disposable) {
        requests.getOrPut(owner) { mutableListOf() }.add(request)
    }

    /** Cancels what [owner] still has running; [reason] names who asked. */
    @Synchronized
    fun cancel(owner: Any, reason: String) {
        requests.remove(owner)?.forEach { if (!it.isDisposed) it.dispose() }
    }

    companion object {
        private val INSTANCE = RequestCanceller()

        @JvmStatic
        fun getInstance(): RequestCanceller = INSTANCE
    }
}
