/*
 * Keeps one publish task per recording id in insertion order, so the last added is the current
 * one; the map's reads and writes share the instance's lock. Listeners sit in a copy-on-write list
 * and are called outside that lock.
 */
package publishtask

import com.lorrenia.quasato.shared.publish.upload.PublishTask
import java.util.concurrent.CopyOnWriteArrayList
import publish.PublishState

/**
 * The recordings being published, one task each under the recording's id; the last one added is
 * the current task. Listeners hear each task's state and progress.
 */
class PublishTaskManager private constructor() {

    private val tasks = LinkedHashMap<Long, PublishTask>()
    private val listeners = CopyOnWriteArrayList<PublishTaskListener>()

    fun addListener(listener: PublishTaskListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: PublishTaskListener) {
        listeners.remove(listener)
    }

    @Synchronized
    fun addTask(task: PublishTask) {
        // Putting an existing key keeps its old place in the map; removing it first moves the
        // re-added task to the end, making it current.
        tasks.remove(task.id)
        tasks[task.id] = task
    }

    @Synchronized
    fun getTask(recordingDbId: Long): PublishTask? = tasks[recordingDbId]

    fun getTaskByRecordingDbId(recordingDbId: Long): PublishTask? = getTask(recordingDbId)

    @Synchronized
    fun getCurrentTask(): PublishTask? = tasks.values.lastOrNull()

    @Synchronized
    fun removeTask(recordingDbId: Long): PublishTask? = tasks.remove(recordingDbId)

    /**
     * The task, if any, is updated, and listeners are told even when no task has that id.
     */
    fun updateState(recordingDbId: Long, state: PublishState) {
        getTask(recordingDbId)?.state = state
        listeners.forEach { it.onPublishStateChanged(recordingDbId, state) }
    }

    fun updateProgress(recordingDbId: Long, progress: Int) {
        getTask(recordingDbId)?.currentProgress = progress
        listeners.forEach { it.onPublishProgress(recordingDbId, progress) }
    }

    companion object {
        private val instance = PublishTaskManager()

        @JvmStatic
        fun getInstance(): PublishTaskManager = instance
    }
}
