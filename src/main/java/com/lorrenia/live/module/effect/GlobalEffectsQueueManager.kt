package com.lorrenia.live.module.effect

/**
 * One full-screen effect at a time over a room (a huge gift, an entrance): an effect that comes
 * while another plays waits, and starts when that one ends.
 */
class GlobalEffectsQueueManager {
    private val waiting = ArrayDeque<() -> Unit>()
    private var playing = false

    fun enqueue(play: () -> Unit) {
        if (playing) {
            waiting.addLast(play)
        } else {
            playing = true
            play()
        }
    }

    /** The effect that played has ended: the next waiting one starts. */
    fun onFinished() {
        playing = false
        waiting.removeFirstOrNull()?.let { enqueue(it) }
    }
}
