/*
 * Shows a family-invitation entry as one inbox row. getViewHolder inflates the row layout and
 * attaches a click listener, and onBindData fills the row from a FamilyInviteEntrance. The
 * listener reads the holder's entrance only when a click happens, so it always forwards whichever
 * item onBindData stored last. The title and icon are fixed, and only the unread dot, time and
 * last message come from the item.
 */
package com.lorrenia.chatlib.familyinvite.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteEntrance
import interaction.InboxItemInteraction as ConversationInteraction
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.UnReadCountView
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import timeformat.TimeUtils
import java.util.concurrent.TimeUnit
import com.lorrenia.quasato.shared.resource.R as SharedR

class InboxFamilyInviteComponent(var interaction: ConversationInteraction?) :
        LegoComponent<InboxFamilyInviteComponent.ViewHolder, FamilyInviteEntrance>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_inbox_family_invite, viewGroup, false)
        val viewHolder = ViewHolder(view)
        // The listener is attached once per holder. Rebinding to another item redirects clicks
        // without registering again, and a click before the first bind passes null.
        viewHolder.itemView.setOnClickListener { v ->
            interaction?.clickCall(v, viewHolder.entrance)
        }
        return viewHolder
    }

    override fun onBindData(holder: ViewHolder, item: FamilyInviteEntrance) {
        holder.entrance = item
        holder.userName.setText(SharedR.string.family_invitation)
        holder.userIcon.setDecorationImage(R.drawable.ic_family_invite)
        // A null unread count is treated as zero, so the dot shows only for a positive count. The
        // numeric badge is left invisible here.
        holder.msgDot.visibility = if ((item.unread ?: 0) > 0) View.VISIBLE else View.GONE
        // lastTime is read as seconds. When it is null, the current time converted from
        // milliseconds to seconds is shown instead.
        holder.lastTime.setText(TimeUtils.formatTime(item.lastTime
                ?: TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()), TimeUnit.SECONDS))
        // TextUtils.isEmpty is true for both null and empty, so either gives an empty text. Any
        // other value goes through ResourceUtils.toDisplayText.
        holder.lastMsg.text = if (TextUtils.isEmpty(item.last)) "" else ResourceUtils.toDisplayText(item.last)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var entrance: FamilyInviteEntrance? = null

        val userIcon by bindView<AvatarView>(R.id.user_icon)//头像
        val msgNum by bindView<UnReadCountView>(R.id.msg_num)//未读消息数量
        val msgDot by bindView<View>(R.id.msg_dot)//未读消息红点
        val userName by bindView<TextView>(R.id.user_name)//名称
        val lastTime by bindView<TextView>(R.id.last_time)//消息时间
        val lastMsg by bindView<TextView>(R.id.last_msg)//消息

        /**
         * Setup that is the same for every bound item, done once when the holder is created rather
         * than on each bind.
         */
        init {
            userIcon.setBorder(R.color.avatar_border, 0.5f)
            msgNum.visibility = View.INVISIBLE
            msgNum.maxNum = 99
        }
    }
}
