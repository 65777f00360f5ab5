package zx

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView

/** Shows a room user's avatar with the user's verified mark; no user shows an empty avatar. */
object BadgeAvatarHelper {

    @JvmStatic
    fun setUser(view: BadgeAvatarView, user: UserInfo?) {
        view.setAvatarInfo(user?.getUserAvatar(), user?.verifiedType ?: -1)
    }
}
