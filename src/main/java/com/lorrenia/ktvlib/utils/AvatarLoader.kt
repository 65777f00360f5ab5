package com.lorrenia.ktvlib.utils

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import zx.BadgeAvatarHelper

/** Loads a room user's avatar into the chorus room's avatar views; a missing view is skipped. */
object AvatarLoader {

    @JvmStatic
    fun load(view: BadgeAvatarView?, user: UserInfo?) {
        view?.let { BadgeAvatarHelper.setUser(it, user) }
    }
}
