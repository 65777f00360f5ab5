/*
 * Defines the plain invite-soulmate message row: its model, its view holder and the adapter that
 * builds and binds it. The model copies the invite fields from a missive whose content is an
 * InviteSoulmateEntity, and the holder exposes the card views. The adapter inflates the layout,
 * wires the sender and button clicks once per holder, and on each bind tags the sender view and
 * hands the model to the shared friendship binder. The click handlers read their data from view
 * tags written during binding, so a reused holder acts on the message it currently shows.
 */
package com.lorrenia.chatlib.chat.component.friendship

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.deeplink.DeeplinkRouter
import chat.group.AlbumNavigator
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.chatlib.chat.component.base.CellInteraction
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.InviteSoulmateEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/**
 * 发出一个要求对方建立亲密关系的讯息
 */
class InviteSoulmateComponent(
    interceptInteraction: InterceptInteraction?,
    cellInteraction: CellInteraction?,
    private val pageSource: String?
) : BaseChatItemAdapter<InviteSoulmateComponent.InviteSoulmateViewHolder, InviteSoulmateComponent.InviteSoulmateModel>(
    interceptInteraction, cellInteraction
) {

    override fun onBindViewHolder2(viewHolder: InviteSoulmateViewHolder, data: InviteSoulmateModel) {
        super.bindBase(viewHolder, data)
        // The sender's IM id goes on the sender view's tag, where openDeepLink reads it on click.
        viewHolder.senderView().tag = data.senderIMId
        FriendshipMessageBinder.bind(viewHolder, data, false)
    }

    override fun createChatViewHolder(parent: ViewGroup): InviteSoulmateViewHolder {
        // 邀请亲密关系的讯息
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.chat_item_invite_soulmate,
            parent, false
        )
        val viewHolder = InviteSoulmateViewHolder(view)

        // Set once per holder; the value used comes from the tag of the latest bind.
        viewHolder.senderView().setOnClickListener { openDeepLink(it) }
        viewHolder.inviteSoulmateBtn.onClick {
            val dpLink = viewHolder.inviteSoulmateBtn.tag as? String ?: return@onClick
            val intercepted = interceptInteraction?.intercept(
                viewHolder.inviteSoulmateBtn,
                viewHolder.itemData(),
                {
                    DeeplinkRouter.open(viewHolder.inviteSoulmateBtn.context, dpLink)
                }
            ) ?: false
            // Logs show_person 2, where the resend row logs 1 for the same event.
            if (!intercepted) {
                DeeplinkRouter.open(viewHolder.inviteSoulmateBtn.context, dpLink)
                AnalyticsTracker.logEvent(
                    "social_friendshippage_invitemessage_click",
                    AnalyticsTracker.AnalyticsEventBuilder().put("show_person", 2)
                )
            }
        }

        return viewHolder
    }

    companion object {

        private fun openDeepLink(view: View) {
            // Only a String tag leads to navigation; a null tag or one of any other type is
            // ignored.
            val deeplink = view.tag as? String
            if (deeplink != null) {
                AlbumNavigator.launch(view.context, deeplink)
            }
        }
    }

    /**
     * Base model for all four invite rows; each invite field starts as an empty string and may
     * become null when update copies from the entity.
     */
    open class InviteSoulmateModel : MessageModel() {
        @JvmField
        val savedMessageId: Long
        @JvmField
        var inviteUserId: String? = ""
        @JvmField
        var acceptUserId: String? = ""
        @JvmField
        var acceptUserAvatar: String? = ""
        @JvmField
        var acceptUserName: String? = ""

        @JvmField
        var inviteDesc: String? = ""
        @JvmField
        var inviteBtn: String? = ""
        @JvmField
        var inviteDeeplink: String? = ""

        /**
         * savedMessageId keeps the value messageId has at construction; later calls to update do
         * not change it.
         */
        init {
            savedMessageId = messageId
        }

        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            // If the missive is null or its content is another type, only the base update runs and
            // the invite fields keep their previous values.
            val content = missive?.content as? InviteSoulmateEntity ?: return
            inviteUserId = content.inviteUserId
            acceptUserId = content.acceptUserId
            acceptUserAvatar = content.acceptUserAvatar
            acceptUserName = content.acceptUserName
            inviteDesc = content.inviteDesc
            inviteBtn = content.inviteBtn
            inviteDeeplink = content.inviteDeeplink
        }
    }

    /**
     * Views are looked up lazily by id, and the card container is reported as the content
     * container.
     */
    open class InviteSoulmateViewHolder(itemView: View) :
        BaseChatItemAdapter.BaseViewHolder(itemView) {
        val msgContainer: ViewGroup by bindView(R.id.S4)
        val inviteSoulmateAvatar: ImageView by bindView(R.id.o2)
        val inviteSoulmateName: TextView by bindView(R.id.r2)
        val inviteSoulmateDesc: TextView by bindView(R.id.q2)
        val inviteSoulmateBtn: TextView by bindView(R.id.p2)
        override fun contentContainer(): ViewGroup {
            return msgContainer
        }
    }
}
