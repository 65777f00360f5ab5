package executor

import android.os.Handler
import android.os.Looper

/** Runs tasks on the main thread, one after another in the order they are posted. */
class MainThreadExecutor private constructor() {
    private val handler = Handler(Looper.getMainLooper())

    fun post(task: () -> Unit) {
        handler.post(task)
    }

    companion object {
        private val instance by lazy { MainThreadExecutor() }

        @JvmStatic
        fun get(): MainThreadExecutor = instance
    }
}
