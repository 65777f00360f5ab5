/*
 * Opens the device's mail app with a prefilled feedback message. A null context, or any exception
 * raised while building or starting the intent, ends the call silently.
 */
package app.feedback

import android.content.Context
import android.content.Intent
import android.net.Uri
import services.GoogleServices
import java.util.Locale

object EmailIntentSender {
    fun sendFeedbackEmail(context: Context?, emailAddress: String, content: String) {
        context ?: return
        try {
            // Lowercased with Locale.ROOT so matching against the lowercase list does not depend
            // on the device locale.
            val brand = GoogleServices.getDeviceBrand().lowercase(Locale.ROOT)
            val devices = arrayListOf("lg", "lge", "samsung", "realme", "oneplus")
            var testContent = "mailto:$emailAddress?body=$content&subject="
            val intent: Intent
            // For brands in the list the body also goes into the mailto query. Other devices get a
            // bare mailto address and rely on the extras alone.
            if (devices.contains(brand)) {
                intent = Intent(Intent.ACTION_SENDTO, Uri.parse(testContent))
            } else {
                intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$emailAddress"))
            }
            intent.run {
                putExtra(Intent.EXTRA_EMAIL, arrayListOf<String>().apply {
                    add(emailAddress)
                })
                putExtra(Intent.EXTRA_TEXT, content)
                putExtra(Intent.EXTRA_HTML_TEXT, content)
                putExtra(Intent.EXTRA_SUBJECT, "")
            }
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }
}
