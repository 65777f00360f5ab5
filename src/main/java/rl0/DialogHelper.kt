package rl0

import android.app.Activity
import android.content.DialogInterface
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import dialogaction.DialogAction
import dialogs.DialogUtils

/** The KTV room's filter panel's dialogs. */
object DialogHelper {

    /** Asks whether to drop the filters set; [callback] gets the dialog and the button pressed. */
    fun showResetFilterDialog(activity: Activity, callback: (SMAlertDialog, DialogAction) -> Unit) {
        val answer = { which: DialogAction -> DialogInterface.OnClickListener { dialog, _ -> callback(dialog as SMAlertDialog, which) } }
        DialogUtils.createAlertDialog(
            activity, null, activity.getString(R.string.filter_reset_confirm), activity.getString(R.string.confirm),
            answer(DialogAction.POSITIVE), activity.getString(R.string.cancel), answer(DialogAction.NEGATIVE)
        ).show()
    }
}
