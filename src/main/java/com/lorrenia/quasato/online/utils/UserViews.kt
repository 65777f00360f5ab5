package com.lorrenia.quasato.online.utils

import android.widget.TextView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import zx.BadgeAvatarHelper

/** A room user's avatar with the verified mark; [withPendant] adds the user's portrait pendant and honour icon. */
fun bindAvatar(view: BadgeAvatarView, user: UserInfo?, withPendant: Boolean) {
    val pendant = user?.extraBean?.portraitPendantInfo
    if (!withPendant || user == null || pendant == null) {
        BadgeAvatarHelper.setUser(view, user)
        return
    }
    view.setAvatarInfo(user.getUserAvatar(), user.verifiedType, pendant.url, pendant.type, honourIcon = user.extraBean?.honourIcon)
}

fun BadgeAvatarView.loadUserAvatar(user: UserInfo?, withPendant: Boolean) = bindAvatar(this, user, withPendant)

/** [bindAvatar] under the name the seat invite list calls. */
object UserAvatarBinder {
    @JvmStatic
    fun bind(view: BadgeAvatarView, user: UserInfo?, withPendant: Boolean) = bindAvatar(view, user, withPendant)

    /** The online users' rank rows' names for [bind] and [applyNameStyle]. */
    @JvmStatic
    fun bindAvatar(view: BadgeAvatarView, user: UserInfo?, withPendant: Boolean) = com.lorrenia.quasato.online.utils.bindAvatar(view, user, withPendant)

    @JvmStatic
    fun bindNickname(view: TextView, user: UserInfo) = view.applyNameStyle(user)
}

/** A room user's name in the user's VIP name colour, else the Pro name colour, else as it was. */
fun TextView.applyNameStyle(user: UserInfo) {
    when {
        user.isCanShowVipNameColor -> setTextColor(user.vipNameColor())
        user.isCanShowProNameColor -> setTextColor(user.proNameColor())
    }
}

/** A user's avatar on a rank row (the leo rank list). */
fun BadgeAvatarView.bindUserAvatar(user: com.lorrenia.quasato.user.model.UserModel) = setAvatar(user.avatar, null)

/** [applyNameStyle] under the name the anchor rank rows call. */
fun TextView.setUserNameStyle(user: UserInfo) = applyNameStyle(user)

/** The tail lights of a rank row's user (see [TailLightUtils.buildTailLights]). */
fun UserInfo.buildTailLights(withPro: Boolean, vararg types: Int) = TailLightUtils.buildTailLights(this, withPro, *types)

/** [applyNameStyle] under the name the online users' rank header calls (nothing for no user). */
fun TextView.bindNickName(user: UserInfo?) {
    user?.let { applyNameStyle(it) }
}
