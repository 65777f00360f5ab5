package publishtask

import publish.PublishState

/** Hears the publish tasks of recordings: a task's new state, and its upload progress in percent. */
interface PublishTaskListener {
    fun onPublishStateChanged(recordingDbId: Long, publishState: PublishState?)

    fun onPublishProgress(recordingDbId: Long, progress: Int)
}
