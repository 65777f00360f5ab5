package com.lorrenia.quasato.user

import com.lorrenia.quasato.feature.login.util.LoginEmailManager

/** The user's data cleared when a web page logs the user out. */
object AlbumDayViewModel {
    /**
     * The task that logs [userId] out if that is the current user: the account stays in the e-mail
     * login history, as the settings' logout keeps it by default.
     */
    @JvmStatic
    fun clearUserData(userId: String?): () -> Unit = {
        if (userId != null && userId == UserManager.getUserId()) {
            LoginEmailManager.saveCurrentAccount(false)
            UserManager.logout()
        }
    }
}
