/*
 * Fills the shared invite card from an invite model for the plain, resend and selectable invite
 * rows. It stores the deeplink on the button's tag for click handlers attached when the holder is
 * created, loads the avatar, and sets the texts with null shown as empty. The button label and top
 * margin depend on the resend flag and conversation type.
 */
package com.lorrenia.chatlib.chat.component.friendship

import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.friendship.InviteSoulmateComponent.InviteSoulmateModel
import com.lorrenia.chatlib.chat.component.friendship.InviteSoulmateComponent.InviteSoulmateViewHolder
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setMarginTop
import io.rong.imlib.model.Conversation
import image.ImageLoader

/**
 * 处理建立亲密关系的讯息
 */
object FriendshipMessageBinder {

    fun bind(holder: InviteSoulmateViewHolder, model: InviteSoulmateModel, isResend: Boolean) {
        // 按钮的 tag 保存跳转链接, 点击时读取
        holder.inviteSoulmateBtn.tag = model.inviteDeeplink

        // 头像和名字
        ImageLoader.with(holder.inviteSoulmateAvatar)
            .load(model.acceptUserAvatar)
            .placeholder(CommonR.drawable.E0)
            .dontAnimate()
            .into(holder.inviteSoulmateAvatar)
        holder.inviteSoulmateName.text = model.acceptUserName ?: ""
        // 描述和 Btn
        holder.inviteSoulmateDesc.text = model.inviteDesc ?: ""
        // When isResend is true, the model's own button text is ignored and a fixed string
        // resource is shown; otherwise a null inviteBtn becomes an empty label.
        holder.inviteSoulmateBtn.text = if (isResend) ResourceUtils.getString(R.string.x4) else model.inviteBtn ?: ""
        // Private conversations get no top margin, and every other conversation type gets 5 dp
        // converted to pixels.
        holder.msgContainer.setMarginTop(
            if (model.conversationType == Conversation.ConversationType.PRIVATE) 0
            else ResourceUtils.dp2px(5)
        )
    }

}
