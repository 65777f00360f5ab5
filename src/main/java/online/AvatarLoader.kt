package online

import android.widget.TextView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** A room user's avatar and the colour of the name beside it. */
object AvatarLoader {
    /** The user's VIP name colour where the user may show it, else [defaultColor] (a colour resource). */
    @JvmStatic
    fun bindNameStyle(view: TextView, user: UserInfo, defaultColor: Int) {
        view.setTextColor(if (user.isCanShowVipNameColor) user.vipNameColor() else ResourceUtils.getColor(defaultColor))
    }

    /** The user's VIP name colour where the user may show it; other names keep their colour. */
    @JvmStatic
    fun bindUserName(view: TextView, user: UserInfo) {
        if (user.isCanShowVipNameColor) view.setTextColor(user.vipNameColor())
    }

    /** [loadAvatar] with the portrait pendant, as the live task's user rows call it. */
    @JvmStatic
    fun bindAvatar(view: StableAvatarView, user: UserInfo, showBadge: Boolean) = loadAvatar(view, user, showBadge, true)

    @JvmStatic
    fun loadAvatar(view: StableAvatarView, user: UserInfo, showBadge: Boolean, showPendant: Boolean) {
        view.loadAvatar(user.profile_image, if (showBadge) user.verifiedType else null, null, null)
    }
}
