package feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** In-app feedback: a mail with the given subject and text, in the mail app the user picks. */
object FeedbackUtils {
    fun sendFeedback(activity: Activity?, subject: String, content: String) {
        activity ?: return
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, content)
        // With no mail app to take it, nothing opens.
        if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
    }
}
