/*
 * Shows an invite message row that also reports its send state and lets a failed message be
 * resent. Binding runs the base adapter binding, then the shared friendship binder in resend mode,
 * then shows the spinner or failure icon for the sent status. The message id is written to the
 * failure icon's tag on each bind, so the one click listener set at creation reads the current id
 * and passes it to the resend interaction.
 */
package com.lorrenia.chatlib.chat.component.friendship

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import app.deeplink.DeeplinkRouter
import chat.menu.ChatInteraction
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.chatlib.chat.component.base.CellInteraction
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import io.rong.imlib.model.Message

class InviteResendComponent(
    interceptInteraction: InterceptInteraction?,
    cellInteraction: CellInteraction?,
    private val resendInteraction: ChatInteraction?,
    private val pageSource: String?
) : BaseChatItemAdapter<InviteResendComponent.InviteResendViewHolder, InviteResendComponent.InviteResendModel>(
    interceptInteraction, cellInteraction
) {

    override fun onBindViewHolder2(holder: InviteResendViewHolder, model: InviteResendModel) {
        super.bindBase(holder, model)

        FriendshipMessageBinder.bind(holder, model, true)

        // The id is kept on the tag because the listener is attached once per holder while the
        // holder is reused for different messages.
        holder.fail.setTag(GeneralR.id.P0, model.messageId)

        // Each branch sets both views so a reused holder never keeps a stale indicator: SENDING
        // shows the spinner, FAILED shows the failure icon, and any other status hides both.
        when (model.status) {
            Message.SentStatus.SENDING -> {
                holder.loading.visibility = View.VISIBLE
                holder.fail.visibility = View.GONE
            }
            Message.SentStatus.FAILED -> {
                holder.loading.visibility = View.GONE
                holder.fail.visibility = View.VISIBLE
            }
            else -> {
                holder.loading.visibility = View.GONE
                holder.fail.visibility = View.GONE
            }
        }
    }

    companion object {
        private fun onResendClick(component: InviteResendComponent, view: View) {
            // An unbound icon has no tag, so the click does nothing; otherwise the tag holds the
            // Long message id written in onBindViewHolder2.
            val id = view.getTag(GeneralR.id.P0) ?: return
            component.resendInteraction?.onResend(id as Long)
        }
    }

    /**
     * Adds the spinner and failure icon to the plain invite holder; the selectable status holder
     * extends this one.
     */
    open class InviteResendViewHolder(itemView: View) :
        InviteSoulmateComponent.InviteSoulmateViewHolder(itemView) {

        val loading: ProgressBar by bindView(R.id.d6)
        val fail: ImageView by bindView(R.id.N2)
    }

    override fun createChatViewHolder(parent: ViewGroup): InviteResendViewHolder {
        // 邀请亲密关系的讯息, 带发送状态
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.chat_item_invite_resend,
            parent, false
        )
        val viewHolder = InviteResendViewHolder(view)
        viewHolder.inviteSoulmateBtn.onClick {
            // The link comes from the tag written by FriendshipMessageBinder, so a click before
            // binding, or on a null link, is ignored.
            val dpLink = viewHolder.inviteSoulmateBtn.tag as? String ?: return@onClick
            // With no interceptor, or one that returns false, the row opens the link itself and
            // logs the click with show_person 1; when intercepted, opening is left to the block
            // handed over and no event is logged.
            val intercepted = interceptInteraction?.intercept(
                viewHolder.inviteSoulmateBtn,
                viewHolder.itemData(),
                {
                    DeeplinkRouter.open(viewHolder.inviteSoulmateBtn.context, dpLink)
                }
            ) ?: false
            if (!intercepted) {
                DeeplinkRouter.open(viewHolder.inviteSoulmateBtn.context, dpLink)
                AnalyticsTracker.logEvent(
                    "social_friendshippage_invitemessage_click",
                    AnalyticsTracker.AnalyticsEventBuilder().put("show_person", 1)
                )
            }
        }
        viewHolder.fail.setOnClickListener { onResendClick(this, it) }
        return viewHolder
    }

    class InviteResendModel : InviteSoulmateComponent.InviteSoulmateModel()
}
