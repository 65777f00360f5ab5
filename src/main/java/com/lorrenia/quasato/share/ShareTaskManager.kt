/*
 * Keeps one pending share task per activity and runs it the first time that activity resumes. The
 * lifecycle listener is registered in the object's init block, so it is installed on first use,
 * which putTask itself triggers. On resume the task's type picks one action: post an event, fetch
 * a recording result, or one of three report calls. The task is then removed whatever its type,
 * including types with no branch, so each stored task fires once.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.share.model.ShareRecordingResultEvent
import com.lorrenia.quasato.share.model.ShareRecordingResultModel
import com.lorrenia.quasato.share.model.ShareSubscriberTaskModel
import event.ActivityTaskEvent
import app.util.collections.a_2
import network.ResponseCallback
import rx.EventBus
import java.lang.ref.WeakReference

object ShareTaskManager {

    /**
     * Keys are activity hash codes rather than activity references, so the collection keeps no
     * activity reachable.
     */
    private val taskMap: a_2<Int, ShareSubscriberTaskModel> = a_2()
    private val lifecycleCallbacks = ActivityTaskLifecycleCallbacks()

    init {
        App.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun putTask(activity: Activity, task: ShareSubscriberTaskModel) {
        taskMap[activity.hashCode()] = task
    }

    /**
     * Returns the live collection itself, so callers that change it change the pending tasks.
     */
    fun getTasks(): a_2<Int, ShareSubscriberTaskModel> {
        return taskMap
    }

    fun removeTask(activity: Activity) {
        taskMap.remove(activity.hashCode())
    }

    class ActivityTaskLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            // With no task stored for this activity, the method returns here and the removeTask
            // below is skipped.
            val shareSubscriberTaskModel = getTasks()[activity.hashCode()] ?: return
            when (shareSubscriberTaskModel.taskType) {
                0 -> {
                    // The event carries the activity's hash code so a subscriber can tell whether
                    // the task belongs to its own screen.
                    EventBus.getDefault().post(ActivityTaskEvent(activity.hashCode(), shareSubscriberTaskModel.typeId))
                }
                1 -> {
                    // Only a weak reference reaches the network callback, so a slow response does
                    // not keep a finished activity in memory.
                    ShareItemProvider.getShareRecordingResult(shareSubscriberTaskModel.id, shareSubscriberTaskModel.typeId).subscribe(RecordingResultSubscriber(WeakReference(activity)))
                }
                2 -> {
                    ShareItemProvider.reportShareTask(shareSubscriberTaskModel.id, shareSubscriberTaskModel.typeId)
                }
                3 -> {
                    ShareItemProvider.reportShareTaskWithSmType(shareSubscriberTaskModel.id, shareSubscriberTaskModel.typeId, shareSubscriberTaskModel.smType)
                }
                4 -> {
                    // A null id is sent as 0. An id that is not a decimal number makes toLong
                    // throw before removeTask runs, so that task stays stored.
                    ShareItemProvider.reportShareTaskById((shareSubscriberTaskModel.id ?: "0").toLong(), shareSubscriberTaskModel.typeId)
                }

            }
            // Removal comes after the dispatch, so an unknown task type is also dropped without
            // any action.
            removeTask(activity)
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStopped(activity: Activity) {
        }
    }

    /**
     * Posts the recording result only if its activity still exists. Error, failure and completion
     * are ignored.
     */
    class RecordingResultSubscriber constructor(private val activityWeak: WeakReference<Activity>) :
        ResponseCallback<ShareRecordingResultModel>() {

        override fun onError(code: Int, message: String?) {
        }

        override fun onComplete() {
        }

        override fun onFailure(tr: Throwable) {
        }

        override fun onSuccess(t: ShareRecordingResultModel?) {
            val weakRefactivity = activityWeak
            // The event is posted only while the activity is still referenced, is an
            // AppCompatActivity, is not destroyed and has a live fragment manager. A null result
            // still posts, with null fields.
            weakRefactivity.get()?.let { activity ->
                if (activity is AppCompatActivity &&
                    !ActivityUtils.isActivityDestroyed(activity)) {
                    if (!activity.supportFragmentManager.isDestroyed) {
                        val event = ShareRecordingResultEvent(
                            t?.needUpdate,
                            t?.recordingId, activity.hashCode()
                        )
                        EventBus.getDefault().post(event)
                    }

                }
            }
        }
    }

}
