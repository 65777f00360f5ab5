package userinfo

import android.widget.TextView
import chattag.ChatCommentTagProvider
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.applyNameStyle as applyUserNameStyle
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView

/** A room user's row as the seat application list binds it: the name's colour, avatar and tail lights, as the room's online list shows them. */
fun applyNameStyle(view: TextView, user: UserInfo) = view.applyUserNameStyle(user)

fun loadAvatar(view: BadgeAvatarView, user: UserInfo, withPendant: Boolean) =
    com.lorrenia.quasato.online.utils.bindAvatar(view, user, withPendant)

fun getTailLights(user: UserInfo) = ChatCommentTagProvider.getTailLights("room_online_list", user)
