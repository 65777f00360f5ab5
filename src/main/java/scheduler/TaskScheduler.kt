package scheduler

import android.os.Handler
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor

/** The main thread's handler, under the name the live chat view posts its entry banner through. */
object TaskScheduler {
    @JvmStatic
    fun main(): Handler = TaskExecutor.mainHandler()
}
