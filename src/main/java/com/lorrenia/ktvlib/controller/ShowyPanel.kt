package com.lorrenia.ktvlib.controller

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** A showy page's gift panel: it sends to the user picked. */
interface ShowyPanel {
    /** The page that hears of a user tapped on the panel (a gift's sender). */
    interface Listener {
        fun onUserClick(toUser: UserInfo?)
    }

    /** The panel's gifts go to this user. */
    fun selectUser(user: UserInfo?)
}
