/*
 * Shows family invites as chat list items and handles the taps on them. createChatViewHolder
 * inflates each row and tints its chat button, and onBindViewHolder2 fills the row through
 * ViewHolder.bind. It then wires three tap targets. The bottom button goes to the optional
 * ItemClickListener. The chat button opens a chat unless the looked-up user is an expanded-friend
 * contact who is not yet a friend. The content area opens the family page.
 */
package com.lorrenia.chatlib.invite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import chatnav.ChatNavigator
import chatuser.ChatUserRepository
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShortRes
import familynav.openFamilyPage
import image.ImageLoader

class FamilyInviteAdapter(private var listener: ItemClickListener?) : BaseChatItemAdapter<FamilyInviteAdapter.ViewHolder, FamilyInviteInfoBean>(null, null) {

    override fun createChatViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_family_invite, parent, false)
        val holder = ViewHolder(view)
        // The tint is applied once here when the holder is created, not on every bind, so reused
        // holders keep it without repeating the call.
        holder.getChatButton().setBackgroundColorRes(R.color.family_invite_chat_button, 0.5f)
        return holder
    }

    override fun onBindViewHolder2(holder: ViewHolder, model: FamilyInviteInfoBean) {
        bindCommon(holder, model)
        holder.bind(model)
        // With a null listener the bottom button still takes taps but does nothing.
        holder.bottomButton.setOnClickListener { listener?.onItemClick(model) }
        // The user is looked up by targetId, but the chat that opens uses senderIMId. When no user
        // is found the chat opens.
        holder.getChatButton().setOnClickListener { view ->
            val user = ChatUserRepository.instance.findUser(model.targetId)
            // Expanded-friend contacts that are not friends yet cannot be chatted with
            if (user != null && user.isExpandFriends && !user.isFriend) {
                showShortRes(R.string.chat_not_friend_tip)
            } else {
                ChatNavigator.openChat(view.context, model.senderIMId)
            }
        }
        // The family id may be null when the invite has no family; it is passed on as is.
        holder.mContent.setOnClickListener { view ->
            openFamilyPage(view.context, model.family?.id)
        }
    }

    /**
     * Views are looked up lazily through bindView. contentView returns the same family_content
     * view that carries the family-page tap.
     */
    class ViewHolder(itemView: View) : BaseChatItemAdapter.BaseViewHolder(itemView) {
        val familyImage by bindView<ImageView>(R.id.family_image)
        val almeLin by bindView<ImageView>(R.id.family_rank)
        val familyName by bindView<TextView>(R.id.family_name)
        val tvAlmeLin by bindView<TextView>(R.id.tv_family_rank)
        val tvFamilyMembers by bindView<TextView>(R.id.tv_family_members)
        val messageDescription by bindView<TextView>(R.id.message_description)
        val bottomButton by bindView<TextView>(R.id.bottom_button)
        val mContent by bindView<View>(R.id.family_content)

        override fun contentView(): View = mContent

        /**
         * Every field goes through the nullable family, so a missing family gives empty images and
         * null arguments rather than a crash.
         */
        fun bind(model: FamilyInviteInfoBean) {
            val family = model.family

            ImageLoader.with(familyImage.context).load(family?.coverUrl).into(familyImage)
            ImageLoader.with(almeLin.context).load(family?.level?.icon).into(almeLin)
            familyName.text = family?.name
            tvAlmeLin.text = ResourceUtils.getString(R.string.family_rank_format, family?.rank)
            // For example, a totalCount of 12 and a maxCount of 50 show as "12/50".
            tvFamilyMembers.text = "${family?.totalCount}/${family?.maxCount}"
            messageDescription.text = ResourceUtils.getString(R.string.family_invite_message, model.user?.name, family?.name)
        }
    }

    interface ItemClickListener {
        fun onItemClick(model: FamilyInviteInfoBean)
    }
}
