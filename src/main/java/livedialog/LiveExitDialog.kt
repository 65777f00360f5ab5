package livedialog

import android.app.Activity
import android.content.DialogInterface
import com.lorrenia.livelib.R
import dialogs.DialogUtils

/** Asks a user who is in a live whether to leave it for another page; [onConfirm] hears the confirm. */
object LiveExitDialog {
    @JvmStatic
    fun show(activity: Activity, onConfirm: DialogInterface.OnClickListener) {
        DialogUtils.showAlertDialog(
            activity, null, activity.getString(R.string.live_exit_confirm), activity.getString(R.string.ok), onConfirm,
            activity.getString(R.string.cancel), null
        )
    }
}
