/*
 * Runs start steps for one start call. start keeps the steps meant for this process and orders
 * them with sorted. It then gives each step a one-count latch in finished, keyed by class name,
 * and hands each step to run on the main thread or on the shared pool. run waits on its
 * dependencies' latches, calls create, and counts its own latch down even when create fails, so
 * dependents and start still wake up.
 */
package com.lorrenia.startup

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.lorrenia.startup.execption.StartupException
import com.lorrenia.startup.model.LoggerLevel
import initorder.InitFrom
import startupconfig.Priority
import startupconfig.Process
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Runs the app's start steps ([AppInitializer]) once: those whose [Process] names this process,
 * each after the steps it names in dependenciesByName, lower [Priority] first among the rest. A
 * step runs on the main thread or on a background thread as it asks; [start] returns after the
 * steps that ask the main thread to wait for them (each wait bounded by the config's timeout).
 */
class StartupManager private constructor(
    private val context: Context,
    private val initializers: List<AppInitializer<*>>,
    private val config: StartupConfig,
) {
    /**
     * Maps a class name to a latch that is counted down when that step's run ends, failed or not;
     * a name absent here, such as a step filtered out or never given, is not waited for.
     */
    private val finished = HashMap<String, CountDownLatch>()

    fun start(): StartupManager {
        val steps = sorted(initializers.filter { runsInThisProcess(it) })
        // The latches are made for every step before any step is dispatched, so a step that runs
        // early still finds its dependencies' latches.
        steps.forEach { finished[name(it)] = CountDownLatch(1) }
        val waits = ArrayList<CountDownLatch>()
        for (step in steps) {
            val task = Runnable { run(step) }
            if (step.callCreateOnMainThread()) {
                // When start is called on the main thread, a main-thread step runs inline and in
                // order, so its main-thread dependencies have already finished; from another
                // thread the step is posted and runs later.
                if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
            } else {
                executor.execute(task)
            }
            if (step.waitOnMainThread()) waits += finished.getValue(name(step))
        }
        // Each wait gives up after the timeout and its result is ignored, so start can return
        // before a waited step has finished; with two waited steps it can take up to twice the
        // timeout.
        waits.forEach { it.await(config.timeout, TimeUnit.MILLISECONDS) }
        return this
    }

    private fun run(step: AppInitializer<*>) {
        val name = name(step)
        try {
            // The waits run one after another, each up to the timeout: 3 dependencies at 10,000 ms
            // can hold this step for 30 s, and create then runs whether or not they finished.
            step.dependenciesByName().forEach { finished[it]?.await(config.timeout, TimeUnit.MILLISECONDS) }
            val begin = SystemClock.uptimeMillis()
            step.create(context)
            if (config.loggerLevel == LoggerLevel.DEBUG) {
                Log.d(TAG, "$name took ${SystemClock.uptimeMillis() - begin} ms")
            }
        } catch (e: Exception) {
            if (config.loggerLevel != LoggerLevel.NONE) Log.e(TAG, "$name failed", e)
            // This is thrown after the finally block below counts down, out of this task's thread;
            // in debug mode the error listener is not told.
            if (config.debug) throw StartupException(e)
            config.errorListener?.onError(name, StartupException(e))
        } finally {
            finished.getValue(name).countDown()
        }
    }

    private fun runsInThisProcess(step: AppInitializer<*>): Boolean {
        // A step without the annotation runs in every process.
        val processes = step.javaClass.getAnnotation(Process::class.java)?.process ?: return true
        val processName = Application.getProcessName() ?: context.packageName
        // Compares the part of the process name after the package name: a process named package +
        // ":push" gives ":push" and the main process gives "", and that part must appear in the
        // annotation's list.
        return processName.removePrefix(context.packageName) in processes
    }

    /** List order, then priority; a step comes after every step it depends on. */
    private fun sorted(steps: List<AppInitializer<*>>): List<AppInitializer<*>> {
        // sortedBy is stable and ascending: lower numbers come first, an unannotated step counts
        // as 0, and equal ones keep their list order.
        val byPriority = steps.sortedBy {
            it.javaClass.getAnnotation(Priority::class.java)?.priority
                ?: it.javaClass.getAnnotation(InitFrom::class.java)?.priority ?: 0
        }
        val byName = byPriority.associateBy { name(it) }
        val out = LinkedHashSet<AppInitializer<*>>()
        val visiting = HashSet<String>()
        fun visit(step: AppInitializer<*>) {
            if (step in out) return
            // Seeing a name again before its step is in out means a loop; a second step of the
            // same class also lands here.
            if (!visiting.add(name(step))) throw StartupException("start steps depend on each other: ${name(step)}")
            // Names that match no step here are skipped, so such a dependency affects no order.
            step.dependenciesByName().mapNotNull { byName[it] }.forEach { visit(it) }
            out += step
        }
        byPriority.forEach { visit(it) }
        return out.toList()
    }

    /**
     * This key is used for the latches and for dependencies, so dependenciesByName must give fully
     * qualified class names.
     */
    private fun name(step: AppInitializer<*>): String = step.javaClass.name

    class Builder {
        private var context: Context? = null
        private var initializers: List<AppInitializer<*>> = emptyList()
        private var config: StartupConfig = StartupConfig.Builder().build()

        fun setContext(context: Context) = apply { this.context = context.applicationContext ?: context }

        fun setConfig(config: StartupConfig) = apply { this.config = config }

        fun setInitializers(initializers: List<AppInitializer<*>>) = apply { this.initializers = initializers }

        fun build(): StartupManager =
            StartupManager(checkNotNull(context) { "StartupManager needs a context" }, initializers, config)
    }

    private companion object {
        const val TAG = "StartupManager"
        /**
         * Shared by every manager: one main-thread handler and a cached pool that makes threads as
         * steps need them.
         */
        val mainHandler = Handler(Looper.getMainLooper())
        val executor = Executors.newCachedThreadPool()
    }
}
