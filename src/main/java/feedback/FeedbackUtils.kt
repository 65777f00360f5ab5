package feedback

import android.app.Activity

/** In-app feedback from a web page: a mail with the given subject and text ([FeedbackMailer]). */
object FeedbackUtils {
    fun sendFeedback(activity: Activity?, subject: String, content: String) {
        activity ?: return
        FeedbackMailer.send(activity, subject, content)
    }
}
