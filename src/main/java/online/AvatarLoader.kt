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

    @JvmStatic
    fun loadAvatar(view: StableAvatarView, user: UserInfo, showBadge: Boolean, showPendant: Boolean) {
        view.loadAvatar(user.profile_image, if (showBadge) user.verifiedType else null, null, null)
    }
}
