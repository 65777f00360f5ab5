/*
 * Wraps one confirm-or-cancel alert around the outside-link notice; the listener is read when
 * confirm is clicked, so the one set last before the click is the one told.
 */
package dv

import android.content.Context
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import qz0.DialogHelper

/** Tells that the video plays from an outside link; its confirm lets it play. */
class LinkDialog(private val context: Context) {
    private var listener: Listener? = null
    private var dialog: SMAlertDialog? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun showDialog() {
        // Each call builds a new dialog and keeps only the latest, which is the one dismissDialog
        // and isDialogShowing act on; the cancel handler does nothing itself.
        dialog = DialogHelper.createAlertDialog(context, null, context.getString(R.string.watch_video_link_notice),
            context.getString(R.string.watch_video_link_confirm), { _, _ -> listener?.onConfirm() },
            context.getString(R.string.c), { _, _ -> }).also { it.show() }
    }

    /**
     * False before the first showDialog, since no dialog exists yet.
     */
    fun isDialogShowing() = dialog?.isShowing == true

    fun dismissDialog() {
        dialog?.dismiss()
    }

    interface Listener {
        fun onConfirm()
    }
}
