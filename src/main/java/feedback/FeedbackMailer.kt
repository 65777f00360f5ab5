package feedback

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.melodi.android.melodi.R

/** Sends the user's feedback by e-mail: the mail app opens with the subject and body written. */
object FeedbackMailer {

    @JvmStatic
    fun send(activity: Activity, subject: String, body: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show(R.string.feedback_no_mail_app)
        }
    }
}
