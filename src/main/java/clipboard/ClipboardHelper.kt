package clipboard

import android.content.Context
import com.lorrenia.quasato.util.ActivityUtils

/** Copies a text to the clipboard ([ActivityUtils.copyText]). */
object ClipboardHelper {
    @JvmStatic
    fun copy(context: Context, text: CharSequence) = ActivityUtils.copyText(context, text)
}
