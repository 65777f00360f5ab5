/*
 * Inflates, binds and handles taps on one kind of chat request row inside a delegate-based
 * RecyclerView adapter. onBindViewHolder2 stores each bound RequestItem as the row view's tag. The
 * listeners attached once in createViewHolder read the item back from that tag rather than from an
 * adapter position. A tap posts a ChatTargetEvent and opens ChatActivity for the item's target,
 * and a long press hands the item's entityId to the optional RequestInteractionListener.
 */
package com.lorrenia.chatlib.request

import account.AccountManager2
import adapter.ViewHolderDelegate
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bus.MessageBus
import chat.group.AlbumNavigator
import com.lorrenia.chatlib.ChatTracker
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatRequestItemModel
import com.lorrenia.chatlib.chat.ChatActivity
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.date.ChatTimeFormatter as DateTextUtils
import event.ChatTargetEvent
import java.util.concurrent.TimeUnit

class RequestAdapter(private val interaction: RequestInteractionListener?) :
    ViewHolderDelegate<RequestAdapter.RequestViewHolder, RequestAdapter.RequestItem>() {

    class RequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: AvatarView by lazy { findView(R.id.avatar) as AvatarView }
        val nameView: TextView by lazy { findView(R.id.name) as TextView }
        val timeView: TextView by lazy { findView(R.id.time) as TextView }
        val messageView: TextView by lazy { findView(R.id.message) as TextView }
        val badgeView: TextView by lazy { findView(R.id.badge) as TextView }
        val unreadView: View by lazy { findView(R.id.unread_dot) as View }

        /**
         * Reading the lazy views here resolves them at construction; the badge stays hidden for
         * every row, while the unread dot is only a default that onBindViewHolder2 overrides.
         */
        init {
            badgeView.visibility = View.GONE
            unreadView.visibility = View.VISIBLE
        }

        fun findView(viewId: Int): View? = itemView.findViewById(viewId)
    }

    /**
     * Mutable row model whose update methods change the fields in place, so new values appear only
     * after the row is bound again.
     */
    class RequestItem(
        @JvmField var entityId: Long,
        @JvmField var avatarUrl: String?,
        @JvmField var isRead: Boolean,
        @JvmField var targetId: String,
        @JvmField var name: String?,
        @JvmField var time: Long,
        @JvmField var message: String,
        @JvmField var isSender: Boolean,
        @JvmField var type: String,
        @JvmField var key: String
        ) : ChatRequestItemModel() {
        override fun getEntityId() = entityId
        override fun getRequestTargetId(): String = targetId
        override fun getRequestType(): String = type

        override fun updateAvatar(avatarUrl: String) {
            this.avatarUrl = avatarUrl
        }

        override fun updateName(name: String) {
            this.name = name
        }

        override fun setIsRequestRead(isRead: Boolean) {
            this.isRead = isRead
        }
    }

    private fun onItemClick(holder: RequestViewHolder, view: View) {
        // Tracking runs on every tap, before checking whether the tag holds a usable item.
        ChatTracker.trackClick(AccountManager2.instance().userId(), ChatTracker.newParams().apply {
            put("chat_message_group", "group")
        })
        val item = view.tag
        if (item is RequestItem) {
            // Rows without a target id do nothing beyond the tracking call.
            if (!TextUtils.isEmpty(item.targetId)) {
                MessageBus.instance().post(ChatTargetEvent(item.type, item.targetId))
                val context = holder.itemView.context
                // isSender selects between the two literal mode values passed to ChatActivity.
                ChatActivity.start(
                    context,
                    "",
                    item.targetId,
                    AlbumNavigator.toChatType(item.type),
                    if (item.isSender) 2 else 5,
                    item.message,
                    item.key
                )
            }
        }
    }

    private fun onItemLongClick(view: View): Boolean {
        val item = view.tag
        if (item is RequestItem) {
            interaction?.onRequestLongClick(item.entityId)
        }
        // Returning true consumes the long press so no click follows, even when the tag is not a
        // RequestItem.
        return true
    }

    override fun createViewHolder(parent: ViewGroup): RequestViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_request, parent, false)
        val holder = RequestViewHolder(view)
        // Listeners are attached once per holder and take their row from the view tag at event
        // time, so recycled holders need no rewiring.
        holder.itemView.setOnClickListener { onItemClick(holder, it) }
        holder.itemView.setOnLongClickListener { onItemLongClick(it) }
        holder.avatarView.setBorder(R.color.avatar_border, 0.5f)
        return holder
    }

    override fun onBindViewHolder2(viewHolder: RequestViewHolder, item: RequestItem) {
        // The tag must be set here, since both click handlers depend on it.
        viewHolder.itemView.tag = item
        viewHolder.avatarView.loadAvatarWithDefault(item.avatarUrl, R.drawable.avatar_placeholder)
        viewHolder.unreadView.visibility = if (item.isRead) View.GONE else View.VISIBLE
        // A null name falls back to the target id; for example, name null and targetId "u42" shows
        // "u42".
        viewHolder.nameView.text = item.name ?: item.targetId
        // The stored time is treated as milliseconds.
        viewHolder.timeView.text = DateTextUtils.format(item.time, TimeUnit.MILLISECONDS)
        viewHolder.messageView.text = if (TextUtils.isEmpty(item.message)) "" else item.message
    }
}
