/*
 * Runs work on a shared cached thread pool and keeps each running task's Future under its id until
 * the task ends, normally or by throwing, so that cancelTask can find it.
 */
package taskutil

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Background tasks kept by an id, so that their caller can cancel them. */
object ThreadUtils {
    private val executor = Executors.newCachedThreadPool()
    private val tasks = ConcurrentHashMap<String, Future<*>>()

    @JvmStatic
    fun execute(taskId: String, task: () -> Unit) {
        tasks[taskId] = executor.submit {
            try {
                task()
            } finally {
                tasks.remove(taskId)
            }
        }
    }

    @JvmStatic
    fun cancelTask(taskId: String, mayInterrupt: Boolean) {
        // An id with no entry left does nothing.
        tasks.remove(taskId)?.cancel(mayInterrupt)
    }
}
