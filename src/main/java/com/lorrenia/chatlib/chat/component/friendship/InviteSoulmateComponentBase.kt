/*
 * Draws a chat cell for an invitation message, with the accepting user's avatar and name, a
 * description and a button. The model copies its fields from InviteSoulmateEntity content, and
 * binding puts them in the views and stores the invitation deep link in the button's tag. A
 * debounced button click hands the jump to commonInteraction.interceptClick. Only when that
 * declines does it route the link and report an analytics click. When the holder is created, the
 * bubble background is mirrored from layout direction and isSelf. Own-side cells show a fixed
 * string resource on the button instead of the message's label.
 */
package com.lorrenia.chatlib.chat.component.friendship

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.InviteSoulmateEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR
import deeplink.DeepLinkRouter

abstract class InviteSoulmateComponentBase<M> : BaseCellComponent<InviteSoulmateComponentBase.ViewHolder, M>()
        where M : InviteSoulmateComponentBase.InviteSoulmateModel {
    /**
     * All fields are nullable strings that default to empty.
     */
    open class InviteSoulmateModel : MessageModel() {
        /**
         * Fixed to messageId's value at construction, so update never changes it.
         */
        val localMessageId: Long = messageId
        var inviteUserId: String? = ""
        var acceptUserId: String? = ""
        var acceptUserAvatar: String? = ""
        var acceptUserName: String? = ""
        var inviteDesc: String? = ""
        var inviteBtn: String? = ""
        var inviteDeeplink: String? = ""

        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            (missive?.content as? InviteSoulmateEntity)?.let {
                inviteUserId = it.inviteUserId
                acceptUserId = it.acceptUserId
                acceptUserAvatar = it.acceptUserAvatar
                acceptUserName = it.acceptUserName
                inviteDesc = it.inviteDesc
                inviteBtn = it.inviteBtn
                inviteDeeplink = it.inviteDeeplink

            }
        }
    }

    /**
     * Each view is looked up lazily through bindView by its resource id.
     */
    open class ViewHolder(itemView: View) : BaseCellComponent.BaseCellHolder(itemView) {
        private val msgContainer: ViewGroup by bindView(R.id.t8)
        val inviteSoulmateAvatar: ImageView by bindView(R.id.B4)
        val inviteSoulmateName: TextView by bindView(R.id.E4)
        val inviteSoulmateDesc: TextView by bindView(R.id.D4)
        val inviteSoulmateBtn: TextView by bindView(R.id.C4)
        val vBackground: View by bindView(R.id.sf)
    }

    override fun createContentViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.G0, parent, false)
        val holder = ViewHolder(itemView)
        // The common interaction may take the click over; otherwise the deep link is opened and the click reported
        holder.inviteSoulmateBtn.setOnDebouncedClick {
            val link = holder.inviteSoulmateBtn.tag as? String ?: return@setOnDebouncedClick
            val jump = {
                DeepLinkRouter.route(holder.inviteSoulmateBtn.context, link)
                Unit
            }
            // The analytics event is sent only on this direct path, so a click the interceptor
            // takes over is not reported here.
            if (!commonInteraction.interceptClick(holder.inviteSoulmateBtn, holder.model, jump)) {
                jump()
                AnalyticsTracker2.report(
                    "social_friendshippage_invitemessage_click",
                    AnalyticsTracker2.EventBuilder().put("show_person", 2)
                )
            }
        }
        // Mirror the bubble background depending on layout direction and message side
        if (ResourceUtils.isRtl() && !isSelf() || !ResourceUtils.isRtl() && isSelf()) {
            // Reached for RTL with the other side, or LTR with the own side. isSelf is fixed per
            // component, so computing this once per holder holds for every bind.
            holder.vBackground.scaleX = -1F
        } else {
            // LTR with the other side, or RTL with the own side, keeps the unmirrored background.
            holder.vBackground.scaleX = 1F
        }
        return holder
    }

    override fun onBindContent(holder: ViewHolder, model: M) {
        // The button tag carries the link the click listener reads, and a null link makes taps do
        // nothing.
        holder.inviteSoulmateBtn.tag = model.inviteDeeplink

        // The avatar loads with the H2 placeholder and no fade. If the view's context is not
        // valid, no load starts.
        holder.inviteSoulmateAvatar.takeIf { it.context.isValid() }
                ?.let { Glide.with(it) }
                ?.load(model.acceptUserAvatar)
                ?.placeholder(ViewR.drawable.H2)
                ?.dontAnimate()
                ?.into(holder.inviteSoulmateAvatar)

        // Null name and description are shown as empty text.
        holder.inviteSoulmateName.text = model.acceptUserName ?: ""
        holder.inviteSoulmateDesc.text = model.inviteDesc ?: ""
        // The own side always shows the zo string, and the other side shows the message's
        // inviteBtn label, or empty text when it is null.
        holder.inviteSoulmateBtn.text = if (isSelf()){
            ResourceUtils.getString(ResourceR.string.zo)
        } else {model.inviteBtn ?: ""}

    }

    /**
     * Supplies GeneralR.color.M as the content background color for this cell.
     */
    override fun getContentBackGround(): Int? {
        return GeneralR.color.M
    }
}
