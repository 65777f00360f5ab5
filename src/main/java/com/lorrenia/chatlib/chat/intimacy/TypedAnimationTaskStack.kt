/*
 * Runs suspend animation tasks tagged with an integer type one at a time on the given scope.
 * enqueue adds a task and calls tryStartNext, which starts a chain where runNext polls the queue
 * and calls itself after each task ends. The chain stops when the queue is empty. A change of type
 * trims the previous type's pending tasks to its last one and resets the per-type count. The
 * activity's onDestroy cancels everything.
 */
package com.lorrenia.chatlib.chat.intimacy

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class TypedAnimationTaskStack(
    private val activity: FragmentActivity? = null,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob()),
    private var maxSameTypePlays: Int = 5
) : DefaultLifecycleObserver {

    /**
     * Pending tasks in first-in, first-out order, each paired with its type.
     */
    private val taskQueue = ConcurrentLinkedQueue<Pair<Int, suspend () -> Unit>>()
    private var currentType: Int? = null
    /**
     * Counts tasks of currentType started by runNext and is reset when enqueue sees a new type, so
     * it limits plays per run of one type.
     */
    private var sameTypeCount = 0
    /**
     * True while a runNext chain is active, so tryStartNext never starts a second chain alongside
     * it.
     */
    private var running = false

    init {
        activity?.lifecycle?.addObserver(this)
    }

    private fun runNext() {
        val next = taskQueue.poll() ?: run {
            running = false
            return
        }

        val (type, task) = next
        currentType = type
        sameTypeCount++

        scope.launch {
            try {
                task()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Chaining in finally lets the queue move on even when a task throws.
                runNext()
            }
        }
    }

    @Synchronized
    private fun tryStartNext() {
        if (running || taskQueue.isEmpty()) return
        running = true
        runNext()
    }

    fun cancelAll() {
        scope.cancel()
        taskQueue.clear()
        running = false
        currentType = null
        sameTypeCount = 0
    }

    /**
     * 加入任务
     * @param type 特效类型
     * @param task 挂起任务，返回即视为完成
     */
    @Synchronized
    fun enqueue(type: Int, task: suspend () -> Unit) {
        // Example: currentType 1, queue [1a, 2b, 1c], enqueue type 3 gives queue [2b, 1c],
        // currentType 3, count 0.
        if (currentType != null && type != currentType) {
            val lastSameType = taskQueue.lastOrNull { (t, _) -> t == currentType }
            if (lastSameType != null) {
                taskQueue.removeAll { (t, _) -> t == currentType }
                taskQueue.offer(lastSameType)
            }

            currentType = type
            sameTypeCount = 0
        }

        //总规模或该类型特效的总播放数量达到上限就不让入队
        if (taskQueue.size >= maxSameTypePlays || sameTypeCount >= maxSameTypePlays) return

        taskQueue.offer(type to task)
        tryStartNext()
    }

    fun launch(type: Int, block: suspend CancellableContinuation<Unit>.() -> Unit) {
        scope.launch {
            //特效播报的间隔时间
            delay(500)
            enqueue(type) {
                // The task stays suspended until block resumes the continuation, so the next
                // animation waits for that signal; an exception from block resumes it so the queue
                // does not stall.
                suspendCancellableCoroutine {
                    scope.launch {
                        try {
                            block(it)
                        } catch (e: Exception) {
                            it.resume(Unit)
                        }
                    }
                }
            }
        }
    }

    fun setMaxSameTypePlays(maxSameTypePlays: Int) {
        this.maxSameTypePlays = maxSameTypePlays
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cancelAll()
        super.onDestroy(owner)
    }

    companion object {
    }
}
