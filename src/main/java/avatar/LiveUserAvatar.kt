package avatar

import com.lorrenia.quasato.general.bean.LiveUserModel
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView

/** Shows a live user's picture with the user's verified mark; no user shows an empty avatar. */
fun BadgeAvatarView.bindLiveUser(user: LiveUserModel?) {
    setAvatarInfo(user?.getProfileImage(), user?.getVerifiedType() ?: -1)
}

/** The same, under the name the live card's anchor bar calls. */
fun BadgeAvatarView.loadAvatar(user: LiveUserModel?) = bindLiveUser(user)
