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

    /** A queue row's avatar (no user: none): with [showVerified] the verified mark, [blur] blurs it. */
    @JvmStatic
    fun loadAvatar(view: BadgeAvatarView, user: UserInfo?, showVerified: Boolean, blur: Boolean) {
        if (user == null) load(view, null) else bindAvatar(view, user, showVerified, blur, false)
    }

    /** The user card's avatar: with [showVerified] the verified mark, with [showPendant] the portrait pendant as its badge ([blur] blurs it). */
    @JvmStatic
    fun bindAvatar(view: BadgeAvatarView, user: UserInfo, showVerified: Boolean, blur: Boolean, showPendant: Boolean) {
        val pendant = if (showPendant) user.extraBean?.portraitPendantInfo?.url else null
        view.setAvatarInfo(user.getUserAvatar(), if (showVerified) user.verifiedType else -1, pendant, blur = blur)
    }
}
