package jd0

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import com.melodi.android.melodi.R
import dialogs.DialogUtils

/** The app's confirm dialogs under the name these importers use ([DialogUtils]). */
object AlertDialogHelper {
    /** A failed step's dialog: retry or cancel. */
    @JvmStatic
    fun createConfirmDialog(
        activity: Activity,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ): Dialog = DialogUtils.createConfirmDialog(
        activity, null, activity.getString(R.string.tip_unknown_error), activity.getString(R.string.retry),
        positiveListener, activity.getString(R.string.cancel), negativeListener
    )
}
