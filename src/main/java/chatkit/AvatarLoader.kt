package chatkit

import android.view.View
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView

/** Loads a room chat row's sender into the row: its avatar view (`s2`) shows the user's avatar and verified mark. */
object AvatarLoader {

    @JvmStatic
    fun load(row: View, user: UserInfo?) {
        row.findViewById<StableAvatarView>(R.id.s2)?.let { decorateAvatar(it, user) }
    }

    /** The avatar view shows the user's avatar and verified mark. */
    @JvmStatic
    fun decorateAvatar(view: StableAvatarView, user: UserInfo?) {
        view.setAvatarWithBadge(user?.getUserAvatar(), user?.verifiedType ?: -1)
    }
}
