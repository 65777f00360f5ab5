package com.lorrenia.quasato.feature.login.util

import android.app.Activity
import app.prefs.AppPrefs
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import config.AppConfig

/** The terms a login must accept first: the check box on the login page and the dialog that asks. */
object PolicyDialogHelper {

    /** Whether the login page asks with a check box (the server's setting login_policy_check) rather than a line of text. */
    @JvmStatic
    fun isPolicyCheckEnabled(): Boolean =
        AppConfig.AppSettings.getValue("login_policy_check", Boolean::class.javaObjectType) == true

    /** Asks the user to accept the terms; on accept, keeps the consent and runs [onAgree]. */
    @JvmStatic
    fun showPolicyDialog(activity: Activity?, onAgree: () -> Unit) {
        if (activity == null || activity.isFinishing) return
        SMAlertDialog.Builder(activity)
            .setTitleRes(R.string.login_policy_dialog_title)
            .setMessageRes(R.string.login_policy_dialog_message)
            .setPositiveButtonRes(R.string.login_policy_dialog_agree)
            .setNegativeButtonRes(R.string.login_policy_dialog_cancel)
            .setPositiveListener { dialog, _ ->
                AppPrefs.setPrivacyAccepted(true)
                dialog.dismiss()
                onAgree()
            }
            .setNegativeListener { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
