package com.lorrenia.quasato.core.toolkit

import com.lorrenia.quasato.user.UserManager

/**
 * The user's logins and logouts as java.util.Observable events: each observer is told
 * [getLoginEvent] or [getLogoutEvent] as the argument, as [UserManager] reports them.
 */
object UserEventBus : java.util.Observable() {
    private const val LOGIN = 1
    private const val LOGOUT = 2

    init {
        UserManager.loginEvents().subscribe { post(LOGIN) }
        UserManager.logoutEvents().subscribe { post(LOGOUT) }
    }

    @JvmStatic
    fun getLoginEvent(): Int = LOGIN

    @JvmStatic
    fun getLogoutEvent(): Int = LOGOUT

    private fun post(event: Int) {
        setChanged()
        notifyObservers(event)
    }
}
