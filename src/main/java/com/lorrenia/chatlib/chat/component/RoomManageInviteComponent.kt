/*
 * Renders a chat cell inviting the user to manage a room and sends the user's answer on.
 * RoomInviteModel copies text, room id, inviter, role and cover from a
 * RoomManageInviteContentEntity. onBindContent loads the cover with a rounded drawable as its
 * thumbnail, opens the room link when the cell is tapped, and enables accept and decline only
 * while ChatStore still reports the invite as open for the message's serverId. Either answer marks
 * the invite in ChatStore, disables both buttons and passes the choice to the optional
 * RoomInviteInteraction.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.RoomManageInviteContentEntity
import com.lorrenia.chatlib.utils.ChatStore
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.shared.resource.R
import transformation.RoundedCornersTransform
import interaction.RoomInviteInteraction
import router.CommunityRouter
import router.DeepLinkRouter
import databinding.RoomInviteBinding

class RoomManageInviteComponent(
    private val inviteInteraction: RoomInviteInteraction?
) : BaseCellComponent<RoomManageInviteComponent.Holder, RoomManageInviteComponent.RoomInviteModel>() {

    override fun createContentViewHolder(parent: ViewGroup): Holder {
        return Holder(RoomInviteBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindContent(holder: Holder, model: RoomInviteModel) {
        holder.binding.inviteContent.inviteText.text = model.text
        val itemContext = holder.itemView.context
        // Glide requests are built only when the context reports isAlive; otherwise glide stays
        // null and the ?. chain below does nothing.
        val support = itemContext != null && itemContext.isAlive()
        val glide = if (support) Glide.with(itemContext) else null
        // Request for a local drawable with 8 dp corners, used only as the thumbnail of the cover
        // request so it shows while the cover URL loads.
        val transform = glide?.load(R.drawable.x)
            ?.transform(l_2(), RoundedCorners(8.dp2px()))

        // A second liveness check, because the cover request is bound to the item view rather than
        // to the context.
        val threadSupport = holder.itemView != null && holder.itemView.context.isAlive()
        val thredGlide = if (threadSupport) Glide.with(holder.itemView) else null
        thredGlide?.load(model.cover)
            ?.thumbnail(transform)
            ?.transform(l_2(), RoundedCornersTransform(8.dp2px(), 0))
            ?.into(holder.binding.inviteContent.coverImage)

        // A null roomId becomes an empty string in the link; pageSource comes from the inherited
        // commonInteraction.
        holder.itemView.setOnClickListener {
            DeepLinkRouter.open(
                it.context,
                CommunityRouter.buildRoomLink(model.roomId?.toString() ?: "", commonInteraction.pageSource)
            )
        }
        // Listeners are attached only while the invite is open; otherwise only the disabling call
        // below runs.
        val showManageInvite = ChatStore.showManageInvite(model.serverId)
        if (showManageInvite) {
            // Marking the invite first means any later bind of this message sees showManageInvite
            // as false and keeps the buttons disabled.
            holder.binding.inviteContent.acceptButton.setOnClickListener {
                ChatStore.markManageInvited(model.serverId)
                holder.setActionsEnabled(false)
                inviteInteraction?.onInviteReply(model, true)
            }
            holder.binding.inviteContent.declineButton.setOnClickListener {
                ChatStore.markManageInvited(model.serverId)
                holder.setActionsEnabled(false)
                inviteInteraction?.onInviteReply(model, false)
            }
        }
        // Runs on every bind, so a recycled holder always matches the store state for the current
        // model.
        holder.setActionsEnabled(showManageInvite)
    }

    class Holder(vBinding: RoomInviteBinding) : BaseCellHolder(vBinding.root) {
        val binding: RoomInviteBinding = vBinding

        /**
         * Disabled buttons are dimmed to half opacity as well as made non-clickable.
         */
        fun setActionsEnabled(isEnable: Boolean) {
            binding.inviteContent.acceptButton.apply {
                alpha = if (isEnable) 1f else 0.5f
                isEnabled = isEnable
            }
            binding.inviteContent.declineButton.apply {
                alpha = if (isEnable) 1f else 0.5f
                isEnabled = isEnable
            }
        }
    }

    class RoomInviteModel : MessageModel() {
        @JvmField
        var text: String? = null
        @JvmField
        var roomId: Long? = null
        @JvmField
        var inviterId: Long? = null
        @JvmField
        var role: String? = null
        @JvmField
        var cover: String? = null

        /**
         * Fields are overwritten only when the content is a RoomManageInviteContentEntity; for any
         * other content they keep their earlier values.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            val msg = missive?.messageContent as? RoomManageInviteContentEntity
            if (msg != null) {
                text = msg.text
                roomId = msg.roomId
                inviterId = msg.inviterId
                role = msg.role
                cover = msg.cover
            }
        }
    }

    override fun getModelClass(): Class<out RoomInviteModel> {
        return RoomInviteModel::class.java
    }
}
