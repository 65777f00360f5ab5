package com.lorrenia.quasato.core.toolkit.executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs work on the main thread (post, postDelayed, runOnMainThread: at once when already on it)
 * or on a shared background pool (execute).
 */
object TaskExecutor {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val background: ExecutorService by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Runs in the background pool. */
    @JvmStatic
    fun execute(task: Runnable) {
        background.execute(task)
    }

    @JvmStatic
    fun execute(task: () -> Unit) = execute(Runnable(task))

    @JvmStatic
    fun runOnBackground(task: () -> Unit) = execute(Runnable(task))

    /** [runOnBackground] under the name the music square calls it by. */
    @JvmStatic
    fun runInBackground(task: () -> Unit) = execute(Runnable(task))

    /** Runs in the background pool after the delay. */
    @JvmStatic
    fun executeDelayed(task: () -> Unit, delayMillis: Long) {
        mainHandler.postDelayed({ execute(task) }, delayMillis)
    }

    @JvmStatic
    fun runOnMainThread(task: Runnable) {
        if (isMainThread()) task.run() else mainHandler.post(task)
    }

    @JvmStatic
    fun runOnMainThread(task: () -> Unit) = runOnMainThread(Runnable(task))

    @JvmStatic
    fun runOnMain(task: Runnable) = runOnMainThread(task)

    @JvmStatic
    fun runOnMain(task: () -> Unit) = runOnMainThread(Runnable(task))

    @JvmStatic
    fun runOnUiThread(task: () -> Unit) = runOnMainThread(Runnable(task))

    @JvmStatic
    fun post(task: Runnable) {
        mainHandler.post(task)
    }

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(task, delayMillis)
    }

    @JvmStatic
    fun runOnMainThreadDelayed(task: () -> Unit, delayMillis: Long) {
        mainHandler.postDelayed(task, delayMillis)
    }

    @JvmStatic
    fun runDelayed(task: () -> Unit, delayMillis: Long) {
        mainHandler.postDelayed(task, delayMillis)
    }

    @JvmStatic
    fun remove(task: Runnable) {
        mainHandler.removeCallbacks(task)
    }

    @JvmStatic
    fun removeCallbacks(task: Runnable) = remove(task)

    /** The main thread's handler, for receivers and callbacks that run there. */
    @JvmStatic
    fun mainHandler(): Handler = mainHandler

    @JvmStatic
    fun handler(): Handler = mainHandler

    /** The main thread and the background pool as executors. */
    @JvmStatic
    fun main(): Executor = Executor { post(it) }

    @JvmStatic
    fun executor(): Executor = background

    @JvmStatic
    fun postToMainThread(task: () -> Unit) = post(Runnable(task))

    @JvmStatic
    fun postOnMainThread(task: () -> Unit, delayMillis: Long) = postDelayed(Runnable(task), delayMillis)

    @JvmStatic
    fun runOnUi(task: () -> Unit) = runOnMainThread(Runnable(task))
}
