package threadpool

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** A shared background pool for network work. */
object ThreadPoolHelper {
    private val executor by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun getExecutor(): Executor = executor
}
