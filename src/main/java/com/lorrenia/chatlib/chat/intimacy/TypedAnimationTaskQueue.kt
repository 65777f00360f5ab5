/*
 * Holds the state of a queue of animation tasks tagged with an int type. By default it uses a
 * scope on the immediate main dispatcher with a supervisor job. When given an activity, it
 * observes that activity's lifecycle and resets itself on destroy.
 */
package com.lorrenia.chatlib.chat.intimacy

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 基于[CoroutineScope]的动画任务队列, 任务按type区分
 */
class TypedAnimationTaskQueue constructor(
    private val activity: FragmentActivity? = null,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob()),
    private var maxSameTypePlays: Int = 5,
) : DefaultLifecycleObserver {

    /**
     * Each entry pairs a task's type with the suspend block to run.
     */
    private val taskQueue = ConcurrentLinkedQueue<Pair<Int, suspend () -> Unit>>()
    private var busy = false
    private var lastType: Int? = null
    private var sameTypeCount = 0

    init {
        activity?.lifecycle?.addObserver(this)
    }

    fun reset() {
        // Cancelling the scope is final: coroutines launched in it afterwards are cancelled at
        // once. The queue therefore cannot run new work after a reset.
        scope.cancel()
        taskQueue.clear()
        busy = false
        lastType = null
        sameTypeCount = 0
    }


    override fun onDestroy(owner: LifecycleOwner) {
        reset()
        super.onDestroy(owner)
    }
}
