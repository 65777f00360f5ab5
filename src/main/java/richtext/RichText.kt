package richtext

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Shows [text] with its HTML markup applied; [linksClickable] lets its links be tapped. */
fun TextView.setRichText(text: String?, linksClickable: Boolean) {
    this.text = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    if (linksClickable) movementMethod = LinkMovementMethod.getInstance()
}
