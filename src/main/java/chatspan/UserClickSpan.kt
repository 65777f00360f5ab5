package chatspan

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import bus.EventBus
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import event.OpenProfileEvent

/**
 * A user's name in a live chat line: a tap asks the room to open the user's profile card (none for
 * no user); drawn bold when asked. In a party room's chat line (its room given) the tap opens the user's card in that
 * room instead.
 */
open class UserClickSpan(private val user: UserInfo?, private val bold: Boolean = false, private val roomId: Long = 0L) : ClickableSpan() {
    override fun onClick(widget: View) {
        val user = user ?: return
        if (roomId != 0L) zx.FragmentFactory.createUserSpan(user, roomId = roomId).onClick(widget)
        else EventBus.getInstance().post(OpenProfileEvent(user))
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.isFakeBoldText = bold
    }
}
