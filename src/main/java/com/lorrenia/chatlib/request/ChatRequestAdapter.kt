/*
 * Renders request rows in a list through a view-holder delegate. createViewHolder inflates each
 * row and wires its click and long-click listeners once. onBindViewHolder then stores the bound
 * item in itemView.tag, which is how those listeners find the item later. A tap logs a tracking
 * event, posts a MessageReadEvent and opens ChatActivity, while a long press hands the item's
 * entity id to the optional interaction listener. ChatRequestItem is the mutable row model whose
 * avatar, name and read flag the presenter changes in place.
 */
package com.lorrenia.chatlib.request

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import chat.group.AlbumNavigator
import com.lorrenia.chatlib.ChatTracker
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatRequestItemModel
import com.lorrenia.chatlib.chat.ChatActivity
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.date.ChatTimeFormatter as DateUtils
import util.EventBus
import event.MessageReadEvent
import account.AccountManager2
import java.util.concurrent.TimeUnit

// request列表的adapter
class ChatRequestAdapter(private val interaction: RequestInteractionListener?) : ViewHolderDelegate<ChatRequestAdapter.ChatRequestViewHolder, ChatRequestAdapter.ChatRequestItem>() {

    /**
     * The tracking event is logged on every tap, even when the tag is not a ChatRequestItem or its
     * targetId is empty. Navigation needs both conditions. The MessageReadEvent is posted before
     * the chat opens so that the presenter marks the request read.
     */
    private fun onItemClick(view: View){
        val params = ChatTracker.params()
        params["chat_message_group"] = "private"
        ChatTracker.track(AccountManager2.get().trackSource(), params)
        // go to chat activity
        val tag = view.tag
        if (tag is ChatRequestItem) {
            if(!TextUtils.isEmpty(tag.targetId)){
                EventBus.getDefault().post(MessageReadEvent(tag.type, tag.targetId))
                // source: 2 when sent by the user, 5 otherwise
                ChatActivity.start(view.context, "", tag.targetId, AlbumNavigator.getChatType(tag.type), if(tag.isSender) 2 else 5, tag.message, "", "", false, true, tag.shareContent)
            }
        }
    }

    /**
     * Always returns true, which consumes the long press even when there is no listener or the tag
     * is not an item.
     */
    private fun onItemLongClick(view: View): Boolean{
        val tag = view.tag
        if (tag is ChatRequestItem) {
            interaction?.onRequestLongClick(tag.getEntityId())
        }
        return true
    }


    /**
     * The listeners are attached once per holder, not on each bind. They read the current item
     * from view.tag, so rebinding a holder to another item needs no new listeners.
     */
    override fun createViewHolder(parent: ViewGroup): ChatRequestViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_request_row, parent, false)
        val viewHolder = ChatRequestViewHolder(view)
        viewHolder.itemView.setOnClickListener {
            onItemClick(it)
        }
        viewHolder.itemView.setOnLongClickListener {
            onItemLongClick(it)
        }
        viewHolder.avatarView.setBorder(R.color.c, 0.5f)
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: ChatRequestViewHolder, model: ChatRequestItem) {
        // This tag must be set here, because onItemClick and onItemLongClick recover the item only
        // from it.
        viewHolder.itemView.tag = model
        val avatar = model.avatar
        // A null or empty avatar falls back to the bundled drawable.
        if(avatar.isNullOrEmpty()){
            viewHolder.avatarView.loadAvatarResource(R.drawable.F)
        } else {
            viewHolder.avatarView.loadAvatar(avatar)
        }

        viewHolder.unreadView.visibility = if(model.isRead) View.GONE else View.VISIBLE
        // Only a null name falls back to targetId. An empty name such as the default "" is shown
        // as blank text.
        viewHolder.nameView.text = model.name ?: model.targetId
        // model.time is epoch milliseconds, so the MILLISECONDS unit must match how the presenter
        // fills it.
        viewHolder.timeView.text = DateUtils.formatTime(model.time, TimeUnit.MILLISECONDS)
        viewHolder.messageView.text = if(TextUtils.isEmpty(model.message)) "" else model.message
    }

    /**
     * The views are looked up lazily on first access. The init block touches badgeView and
     * unreadView, so those two are resolved when the holder is built. The badge stays hidden
     * because binding never shows it. The unread dot starts visible until binding sets it from
     * isRead.
     */
    class ChatRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView by lazy {
            itemView.findViewById<View>(R.id.f1) as AvatarView
        }
        val badgeView by lazy {
            itemView.findViewById<View>(R.id.a1) as TextView
        }
        val nameView by lazy { itemView.findViewById<View>(R.id.g1) as TextView }
        val timeView by lazy { itemView.findViewById<View>(R.id.Y0) as TextView }
        val messageView by lazy { itemView.findViewById<View>(R.id.X0) as TextView }
        val unreadView by lazy { itemView.findViewById<View>(R.id.Z0) as View }

        init {
            badgeView.visibility = View.GONE
            unreadView.visibility = View.VISIBLE
        }
    }

    /**
     * entityId is the stored database id and is exposed only through getEntityId. With the default
     * targetId of "", onItemClick will not navigate and the presenter's isDuplicate rejects the
     * item. time defaults to the moment of construction.
     */
    class ChatRequestItem(private var entityId: Long,
                          var avatar: String?,
                          var isRead: Boolean,
                          var targetId: String = "",
                          var name: String? = "",
                          var time: Long = System.currentTimeMillis(),
                          var message: String = "",
                          var isSender: Boolean = false, // 标识信息是否是由用户发出
                          var type: String = "chat",
                          var shareContent: String? = "") : ChatRequestItemModel() {

        override fun getEntityId(): Long {
            return entityId
        }

        override fun getRequestTargetId(): String {
            return targetId
        }

        override fun getRequestType(): String {
            return type
        }

        override fun updateAvatar(avatarUrl: String) {
            avatar = avatarUrl
        }

        override fun updateName(name: String) {
            this.name = name
        }

        override fun setIsRequestRead(isRequestRead: Boolean) {
            this.isRead = isRequestRead
        }
    }

}
