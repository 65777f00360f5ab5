package com.lorrenia.quasato.feature.login.util

import com.lorrenia.quasato.user.model.UserModel
import java.lang.ref.WeakReference

/**
 * Handed by a login screen to the code that logs in by e-mail: once such a login succeeds, the
 * account goes into the e-mail login history (LoginEmailManager), as long as the screen is still
 * there.
 */
class EmailHistoryCallback(host: Any) {

    private val host = WeakReference(host)

    fun onLoginSuccess(user: UserModel, email: String, password: String) {
        if (host.get() != null) {
            LoginEmailManager.saveLoginAccount(user, email, password)
        }
    }
}
