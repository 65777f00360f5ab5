/*
 * Binds invitation-notice cells. NoticeModel.update pulls an InviteSecondaryNoticeEntity and the
 * message user's name and avatar from a message. onBindContent then writes the title, avatar and
 * inviter name into the layout. setData shows the authorize block only when its text is non-empty
 * and hides the remaining sections. Subclasses supply the model class and isSelf. When isSelf is
 * true, the avatar and name come from the entity's showAvatar and showName instead of the message
 * user's.
 */
package com.lorrenia.chatlib.chat.component.secondagent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.InviteSecondaryNoticeEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import databinding.CommonItemChatInviteNoticeBinding
import imageloader.loadAvatar

abstract class ChatInviteSecondaryNoticeBase<M : ChatInviteSecondaryNoticeBase.NoticeModel> : BaseCellComponent<ChatInviteSecondaryNoticeBase.Holder, M>() {

    private fun setData(holder: Holder, data: InviteSecondaryNoticeEntity?) {
        holder.binding.run {
            val authorize = data?.authorize
            // The authorize block is visible only when its text is non-null and non-empty. A null
            // entity or a null authorize hides it.
            clAuthorizeGold.visibleTransform(authorize?.text?.isNotEmpty() == true)
            title.text = authorize?.title
            ivAuthorizeGoldIcon.loadAvatar(authorize?.icon)
            subTitle.text = authorize?.text

            // These sections are set to GONE on every bind, whatever the entity holds.
            tvDescription.visibleTransform(false)
            llAgreement.visibleTransform(false)
            vDividerHorizontal.visibleTransform(false)
            llButtonGroup.visibleTransform(false)
            tvSingleBtn.visibleTransform(false)
        }
    }

    /**
     * GONE also removes the view from layout. The receiver is returned so calls can be chained.
     */
    private fun View.visibleTransform(visible: Boolean): View {
        visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    override fun createContentViewHolder(parent: ViewGroup): Holder {
        val binding = CommonItemChatInviteNoticeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindContent(holder: Holder, model: M) {
        // If update found no notice entity, binding stops here and leaves the views unchanged.
        val entity = model.entity ?: return
        holder.binding.let {
            // For self cells the entity's showAvatar and showName are used; otherwise the message
            // user's avatar and name are used.
            val avatar = if (isSelf()) model.entity?.showAvatar else model.avatar
            val name = if (isSelf()) model.entity?.showName else model.name

            // 设置内容
            it.name.text = if (isSelf()) entity.title else entity.title

            // 对方昵称
            it.ivUser.loadAvatar(avatar)
            it.nameInvite.text = name
            if (isSelf()) {
                setData(holder, model.entity)
            } else {
                setData(holder, model.entity)
            }

        }
    }

    open class NoticeModel : MessageModel() {
        var entity: InviteSecondaryNoticeEntity? = null
            private set

        var avatar: String? = null
            private set

        var name: String? = null
            private set

        /**
         * Content of any other type makes entity null, and the cell then skips binding. The
         * private setters mean only update changes these fields.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            entity = missive?.getContent() as? InviteSecondaryNoticeEntity
            name = missive?.getUser()?.title
            avatar = missive?.getUser()?.avatar
        }
    }

    class Holder(val binding: CommonItemChatInviteNoticeBinding) : BaseCellComponent.BaseCellHolder(binding.root)
}
