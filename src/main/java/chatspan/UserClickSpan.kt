package chatspan

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import bus.EventBus
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import event.OpenProfileEvent

/**
 * A user's name in a live chat line: a tap asks the room to open the user's profile card (none for
 * no user); drawn bold when asked.
 */
open class UserClickSpan(private val user: UserInfo?, private val bold: Boolean = false) : ClickableSpan() {
    override fun onClick(widget: View) {
        user?.let { EventBus.getInstance().post(OpenProfileEvent(it)) }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.isFakeBoldText = bold
    }
}
