/*
 * Holds lazily bound references to the inbox row's child views and the model currently shown in
 * that row. The adapter writes these views in onBindViewHolder, and its click handlers read item.
 */
package app.chat.inbox

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.inbox.InboxItemModel
import com.lorrenia.chatlib.view.OnTouchFixRelativeLayout
import com.lorrenia.common.view.UnReadCountView
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ext.bindView

open class ChatInboxViewHolder<M : InboxItemModel>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val rootView: OnTouchFixRelativeLayout by bindView(R.id.inbox_root)

    val userIcon: AvatarView by bindView(R.id.inbox_avatar)

    val msgNum: UnReadCountView by bindView(R.id.inbox_msg_num)

    val msgDot: View by bindView(R.id.inbox_msg_dot)

    val userName: TextView by bindView(R.id.inbox_user_name)

    val lastTime: TextView by bindView(R.id.inbox_last_time)

    val lastMsg: TextView by bindView(R.id.inbox_last_msg)

    val ivPin: View by bindView(R.id.inbox_pin)

    /**
     * Runs once per holder, not per bind, so the avatar border and the badge limit carry over
     * every reuse. msgNum stays invisible until the adapter's first bind sets its visibility.
     */
    init {
        userIcon.setBorder(R.color.inbox_avatar_border, 0.5f)
        msgNum.visibility = View.INVISIBLE
        msgNum.maxNum = 99
    }

    /**
     * Null until the first bind, and the click callbacks forward it unchanged.
     */
    var item: M? = null
        set(value) {
            field = value
        }

}
