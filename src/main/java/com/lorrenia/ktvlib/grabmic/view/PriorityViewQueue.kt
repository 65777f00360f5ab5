/*
 * Keeps prioritized animations in a priority queue ordered by ascending priority(), so peekView
 * returns the one with the smallest value without removing it. enqueue notifies the listener only
 * when the item goes into an empty queue.
 */
package com.lorrenia.ktvlib.grabmic.view

import app.ui.callback.PrioritizedAnimation
import java.util.PriorityQueue

class PriorityViewQueue() {

    private val queue: PriorityQueue<PrioritizedAnimation> = PriorityQueue(11) { view1, view2 ->
        comparePriority(view1, view2)
    }

    private var listener: QueueListener? = null

    private fun comparePriority(view1: PrioritizedAnimation, view2: PrioritizedAnimation): Int {
        return view1.priority().compareTo(view2.priority());
    }

    open interface QueueListener {
        fun onFirstViewAdded()
    }

    fun enqueue(viewInterface: PrioritizedAnimation) {
        if (queue.isEmpty()) {
            queue.add(viewInterface)
            // Called after the add, so a peekView inside the callback already sees the new item.
            listener?.onFirstViewAdded()
        } else {
            queue.add(viewInterface)
        }
    }

    fun peekView(): PrioritizedAnimation? {
        return queue.peek()
    }

    fun clearQueue(view: PrioritizedAnimation){
        queue.clear()
    }
}
