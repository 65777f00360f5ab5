package quickgame

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.lorrenia.quasato.feature.party.bean.QuickGameBean
import settings.AppSettings

/**
 * The party square's quick game picker: the games offered as a single choice (the one picked last
 * checked, else the default), kept as the selected game; Play confirms the pick.
 */
class QuickGameDialog(private val activity: Activity) {

    interface OnConfirmListener {
        fun onConfirm(dialog: DialogInterface)
    }

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    /** Shows the games of [bean]; nothing without games. */
    fun setQuickGame(bean: QuickGameBean?) {
        val options = bean?.options.orEmpty()
        if (options.isEmpty() || activity.isFinishing) return
        val stored = AppSettings.getSelectedGameIndex()
        val checked = if (stored in options.indices) stored else bean!!.defaultOption.coerceIn(0, options.size - 1)
        AppSettings.setSelectedGameIndex(checked)
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(options.map { it.name ?: it.gameName ?: "" }.toTypedArray(), checked) { _, which ->
                AppSettings.setSelectedGameIndex(which)
            }
            .setPositiveButton(android.R.string.ok) { dialog, _ -> listener?.onConfirm(dialog) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
