/*
 * Renders a family-invite entrance as one inbox row. A delegate inflates the row layout and
 * attaches a click listener once per holder. Each bind stores the current item on the holder and
 * fills in a fixed name and avatar, an unread dot, a formatted time and a parsed last message.
 * Clicks pass the holder's most recently bound item to the optional interaction delegate.
 */
package com.lorrenia.chatlib.inbox

import adapter.ViewHolderDelegate
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteEntrance
import com.lorrenia.common.view.UnReadCountView
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.TimeFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import java.util.concurrent.TimeUnit

class FamilyInviteAdapter(private val interaction: ChatInboxItemDelegate?) : ViewHolderDelegate<FamilyInviteAdapter.FamilyInviteViewHolder, FamilyInviteEntrance>() {

    override fun createViewHolder(viewGroup: ViewGroup): FamilyInviteViewHolder {
        val viewHolder = FamilyInviteViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_inbox_family_invite_row, viewGroup, false))
        // The listener reads viewHolder.entrance at click time instead of capturing an item, so a
        // recycled holder reports whatever was bound last. Before any bind it passes null, and
        // with a null interaction the click does nothing.
        viewHolder.itemView.setOnClickListener { interaction?.onFamilyInviteClick(it, viewHolder.entrance) }
        return viewHolder
    }

    override fun onBindViewHolder2(viewHolder: FamilyInviteViewHolder, item: FamilyInviteEntrance) {
        viewHolder.entrance = item
        viewHolder.userName.setText(R.string.n4)
        viewHolder.userIcon.loadAvatarResource(R.drawable.R)
        // A null unread count is treated as 0, so only a positive count shows the dot; the numeric
        // count view stays hidden.
        viewHolder.msgDot.visibility = if ((item.unread ?: 0) > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // When lastTime is null, the current clock reading is formatted instead, with
        // TimeUnit.SECONDS given as the unit.
        viewHolder.lastTime.text = TimeFormatUtils.formatTime(item.lastTime
            ?: System.currentTimeMillis(), TimeUnit.SECONDS)
        // Null or empty text gives an empty string without calling parseMessage.
        viewHolder.lastMsg.text = if (TextUtils.isEmpty(item.last)) {
            ""
        } else {
            ResourceUtils.parseMessage(item.last)
        }
    }

    class FamilyInviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var entrance: FamilyInviteEntrance? = null
        val userIcon: AvatarView by bindView(R.id.f1)
        val msgNum: UnReadCountView by bindView(R.id.a1)
        val msgDot: View by bindView(R.id.Z0)
        val userName: TextView by bindView(R.id.g1)
        val lastTime: TextView by bindView(R.id.Y0)
        val lastMsg: TextView by bindView(R.id.X0)


        /**
         * Runs once per holder at creation, so the border, the hidden count view and its cap of 99
         * are not reapplied on each bind.
         */
        init {
            userIcon.setBorder(R.color.c, 0.5f)
            msgNum.visibility = View.INVISIBLE
            msgNum.maxNum = 99
        }
    }
}
