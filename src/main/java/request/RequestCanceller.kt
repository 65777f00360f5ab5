package request

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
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

    /** From the app's start: an activity's requests are cancelled when it is destroyed. */
    fun init(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(activity: Activity) = cancel(activity, "destroyed")
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    companion object {
        private val INSTANCE = RequestCanceller()

        @JvmStatic
        fun getInstance(): RequestCanceller = INSTANCE
    }
}
