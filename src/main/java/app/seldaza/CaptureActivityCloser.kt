/*
 * Finishes every live activity of the capture and media-picking flow held by ActivityStackManager,
 * then optionally posts a CaptureFinishedEvent. The classes to close live in one private list.
 * getCaptureActivities returns that same list object, so a caller that changes it also changes
 * what later calls close.
 */
@file:JvmName("CaptureActivityCloser")

package app.seldaza

import androidx.appcompat.app.AppCompatActivity
import bus.EventBus
import com.quasato.lorrenia.capturelib.capture.ui.CaptureActivity
import com.quasato.lorrenia.capturelib.talrivia.TalriViaActivity
import com.quasato.lorrenia.capturelib.previewandedit.ui.CaptureEditActivity
import com.quasato.lorrenia.capturelib.previewandedit.ui.CapturePreviewActivity
import com.quasato.lorrenia.capturelib.trimmer.TrimmerActivity
import com.lorrenia.photoalbum.MatisseActivity
import com.lorrenia.quasato.mixrecord.ui.MixRecordActivity
import event.CaptureFinishedEvent
import stack.ActivityStackManager

/*
 * 关闭录音相关的 Activity
 */
private val captureActivities: ArrayList<Class<out AppCompatActivity>> = arrayListOf(
    (MatisseActivity::class.java),
    (TalriViaActivity::class.java),
    (CaptureActivity::class.java),
    (CapturePreviewActivity::class.java),
    (CaptureEditActivity::class.java),
    (MixRecordActivity::class.java),
    (TrimmerActivity::class.java)
)

fun finishCaptureActivities(postEvent: Boolean = true) {
    with(ActivityStackManager.getInstance().activities.iterator()) {
        while (hasNext()) {
            // Entries whose get() returns null are skipped and stay in the stack.
            val activity = next().get() ?: continue
            // Matching is by exact runtime class, so a subclass of a listed activity is not
            // closed.
            if (captureActivities.contains(activity.javaClass)) {
                activity.finish()
                // Removal goes through the same iterator that is walking the stack.
                remove()
            }
        }
    }
    // Pass false to close the screens without notifying EventBus subscribers.
    if (postEvent) {
        EventBus.getInstance().post(CaptureFinishedEvent())
    }
}

fun getCaptureActivities(): ArrayList<Class<out AppCompatActivity>> {
    return captureActivities
}
