package com.lorrenia.quasato.util

import android.content.Context
import login.LoginDialogHelper

/** Opens the app's pages from the settings screens. */
object RouteUtils {
    /** Opens the login page; the caller checks the login again when it comes back. */
    @JvmStatic
    fun showLogin(context: Context?) {
        LoginDialogHelper.showLoginDialog(context) { _, _ -> }
    }
}
