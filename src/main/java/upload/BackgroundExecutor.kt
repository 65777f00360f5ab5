/*
 * Runs submitted Runnables on one shared thread pool for the upload package.
 */
package upload

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object BackgroundExecutor {

    /**
     * Because the LinkedBlockingQueue is unbounded, tasks beyond the two core threads wait in the
     * queue rather than starting extra threads.
     */
    private val executor = ThreadPoolExecutor(2,5,60, TimeUnit.SECONDS, LinkedBlockingQueue())

    fun execute(runnable: Runnable) = executor.execute(runnable)
}
