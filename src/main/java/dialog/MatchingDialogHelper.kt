package dialog

import android.content.Context
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog

/** The "matching a game" dialog: a spinner while a match is looked for, with Cancel when closable. */
object MatchingDialogHelper {
    @JvmStatic
    fun create(context: Context, isCloseVisibility: Boolean): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setView(ProgressBar(context))
            .setCancelable(false)
        if (isCloseVisibility) builder.setNegativeButton(android.R.string.cancel, null)
        return builder.show()
    }
}
