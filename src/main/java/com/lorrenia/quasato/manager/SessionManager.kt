package com.lorrenia.quasato.manager

import user.UserManager

/** The signed-in user's session: cleared after repeated crashes so the next start begins signed out. */
object SessionManager {
    @JvmStatic
    fun clearSession() = UserManager.logout()
}
