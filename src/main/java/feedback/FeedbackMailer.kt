package feedback

import android.app.Activity

/** The feedback mail (FeedbackUtils) under the name the customer service settings call. */
object FeedbackMailer {

    @JvmStatic
    fun send(activity: Activity, subject: String, body: String) = FeedbackUtils.sendFeedback(activity, subject, body)
}
