package zx

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView

/** Binds a room user to a list row's avatar. */
object UserInfoBinder {

    @JvmStatic
    fun bindUserInfo(view: BadgeAvatarView, user: UserInfo?) {
        BadgeAvatarHelper.setUser(view, user)
    }
}
