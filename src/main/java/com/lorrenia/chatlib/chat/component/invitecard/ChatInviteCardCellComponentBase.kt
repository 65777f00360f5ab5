/*
 * Renders an invite card chat cell and lets the viewer act on it. createContentViewHolder wires
 * the listeners once per holder. onBindContent stores the current model in inviteTitle's tag, and
 * the listeners read it back from there, so they always act on the most recently bound model.
 * Binding greys the images when inviteStatus is 1 or 2, loads images through Glide only while the
 * context is alive, and shows either a sender status line or receiver buttons depending on isSelf.
 * Accept and reject post the choice through optInvite, whose outcome is reported only by toasts.
 */
package com.lorrenia.chatlib.chat.component.invitecard

import android.app.Activity
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.bean.ChatInviteCardResult
import com.lorrenia.chatlib.entity.InviteCardEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityDestroyed
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as SharedR
import mq.ApiClient
import ra0.RxSchedulers
import t90.ApiSubscriber
import x90.DeepLinkRouter

/**
 * Subclasses supply isSelf and the model class; because M extends InviteCardModel, the listeners'
 * cast of the tag succeeds for any bound model.
 */
abstract class ChatInviteCardCellComponentBase<M : ChatInviteCardCellComponentBase.InviteCardModel> :
    BaseCellComponent<ChatInviteCardCellComponentBase.ViewHolder, M>() {

    /**
     * Saturation 0 renders every colour as grey; one filter instance is shared by the three image
     * views of a handled invite.
     */
    val grayColorFilter: ColorMatrixColorFilter =
        ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })

    /**
     * The buttons pass 1 for accept and 2 for reject; the event records cardbtn 1 for accept and 0
     * for anything else.
     */
    private fun optInvite(status: Int, model: InviteCardModel) {
        AnalyticsTracker.logEvent(
            "common_singlechatboxpage_invitecard_click", AnalyticsTracker.EventBuilder()
                .put("from_uid", model.senderId)
                .put("invitecard_id", model.inviteId)
                .putInt("cardbtn", if (status == 1) 1 else 0)
                .putString("send_source", model.sendSource)
        )
        // A null inviteId is sent as 0L. The request runs on the io scheduler with results
        // delivered on the main thread, and this method changes neither the model nor the view.
        ApiClient.getApiService().chatInviteCard(model.serverId, status, model.inviteId ?: 0L)
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(InviteCardCallback())
    }

    override fun createContentViewHolder(parent: ViewGroup): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.F0, parent, false)
        return ViewHolder(view).apply {
            inviteImage.setOnClickListener {
                // Nothing happens until a model has been bound to this holder.
                val model = inviteTitle.tag as? InviteCardModel ?: return@setOnClickListener
                // Handled invites no longer open their link.
                if (model.inviteStatus == 1 || model.inviteStatus == 2) {
                    return@setOnClickListener
                }
                // expirationTime is in seconds
                val expirationTime = model.expirationTime
                // expirationTime is in seconds, so it is scaled to milliseconds; for example, 100
                // becomes 100000 ms, and any click after that instant shows the expiry toast. A
                // null expiration never expires.
                if (expirationTime != null && System.currentTimeMillis() > expirationTime * 1000) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.D5))
                    return@setOnClickListener
                }
                val action: () -> Unit = {
                    DeepLinkRouter.openLink(it.context, model.inviteLink)
                }
                // checkLoginThen is handed the action; when it returns false, the link opens right
                // away here.
                if (!commonInteraction.checkLoginThen(it, this.model, action)) {
                    action.invoke()
                }
            }
            // The buttons are visible only to receivers whose status is not 1 or 2, so only expiry
            // is checked here.
            inviteReceiverButtonReject.setOnDebouncedClick {
                val model = inviteTitle.tag as? InviteCardModel
                val expirationTime = model?.expirationTime
                if (expirationTime != null && System.currentTimeMillis() > expirationTime * 1000) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.D5))
                    return@setOnDebouncedClick
                }
                // The elvis return skips the request when no model has been bound.
                optInvite(2, model ?: return@setOnDebouncedClick)
            }
            inviteReceiverButtonAccept.setOnDebouncedClick {
                val model = inviteTitle.tag as? InviteCardModel
                val expirationTime = model?.expirationTime
                if (expirationTime != null && System.currentTimeMillis() > expirationTime * 1000) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.D5))
                    return@setOnDebouncedClick
                }
                // Accept mirrors reject but sends status 1.
                optInvite(1, model ?: return@setOnDebouncedClick)
            }
        }
    }

    override fun onBindContent(holder: ViewHolder, model: M) {
        // The tag is set before the early returns, so the listeners see this model even when the
        // rest of binding is skipped.
        holder.inviteTitle.tag = model
        val context = holder.itemView.context ?: return
        if (context is Activity && context.isActivityDestroyed()) {
            return
        }
        // The else branch clears the filter because a holder bound again would otherwise keep the
        // grey from an earlier handled card.
        if (model.inviteStatus == 1 || model.inviteStatus == 2) {
            holder.inviteImage.colorFilter = grayColorFilter
            holder.inviteIcon.colorFilter = grayColorFilter
            holder.inviteFinger.colorFilter = grayColorFilter
            // Each Glide load is guarded separately; a dead context skips the image, but text and
            // buttons are still bound.
            context.takeIf { it.isContextAlive() }
                ?.let { Glide.with(it).load(model.inviteImage).placeholder(R.drawable.R).into(holder.inviteImage) }
            val inviteIcon = model.inviteIcon
            // A missing or empty icon hides the view instead of loading it.
            if (inviteIcon.isNullOrEmpty()) {
                holder.inviteIcon.visibility = View.GONE
            } else {
                holder.inviteIcon.visibility = View.VISIBLE
                context.takeIf { it.isContextAlive() }
                    ?.let {
                        Glide.with(it).load(inviteIcon).into(holder.inviteIcon)
                    }
            }
            // The finger image shows only when there is a link for the image click to open.
            if (model.inviteLink.isNullOrEmpty()) {
                holder.inviteFinger.visibility = View.GONE
            } else {
                holder.inviteFinger.visibility = View.VISIBLE
                context.takeIf { it.isContextAlive() }
                    ?.let { Glide.with(it).load(R.drawable.S).into(holder.inviteFinger) }
            }
        } else {
            // reset grayColorFilter
            holder.inviteImage.colorFilter = null
            holder.inviteIcon.colorFilter = null
            holder.inviteFinger.colorFilter = null
            context.takeIf { it.isContextAlive() }
                ?.let { Glide.with(it).load(model.inviteImage).placeholder(R.drawable.R).into(holder.inviteImage) }
            val inviteIcon = model.inviteIcon
            if (inviteIcon.isNullOrEmpty()) {
                holder.inviteIcon.visibility = View.GONE
            } else {
                holder.inviteIcon.visibility = View.VISIBLE
                context.takeIf { it.isContextAlive() }
                    ?.let { Glide.with(it).load(inviteIcon).into(holder.inviteIcon) }
            }
            if (model.inviteLink.isNullOrEmpty()) {
                holder.inviteFinger.visibility = View.GONE
            } else {
                holder.inviteFinger.visibility = View.VISIBLE
                context.takeIf { it.isContextAlive() }
                    ?.let { Glide.with(it).load(R.drawable.S).into(holder.inviteFinger) }
            }
        }
        holder.inviteTitle.text = model.inviteTitle
        holder.inviteDesc.text = model.inviteDesc

        if (isSelf()) {
            holder.inviteReceiverButtonContainer.visibility = View.GONE
            holder.inviteSenderStatus.visibility = View.VISIBLE
            // Status 0, null and any unknown value all show I5 in colour j; 1 and 2 show G5 and H5
            // in colour l.
            when (model.inviteStatus) {
                0 -> {
                    holder.inviteSenderStatus.text = ResourceUtils.getString(SharedR.string.I5)
                    holder.inviteSenderStatus.setTextColor(ResourceUtils.getColor(R.color.j))
                }
                1 -> {
                    holder.inviteSenderStatus.text = ResourceUtils.getString(SharedR.string.G5)
                    holder.inviteSenderStatus.setTextColor(ResourceUtils.getColor(R.color.l))
                }
                2 -> {
                    holder.inviteSenderStatus.text = ResourceUtils.getString(SharedR.string.H5)
                    holder.inviteSenderStatus.setTextColor(ResourceUtils.getColor(R.color.l))
                }
                else -> {
                    holder.inviteSenderStatus.text = ResourceUtils.getString(SharedR.string.I5)
                    holder.inviteSenderStatus.setTextColor(ResourceUtils.getColor(R.color.j))
                }
            }
        } else { // receiver
            holder.inviteReceiverButtonContainer.visibility = View.VISIBLE
            // Status 0, null or unknown keeps the buttons and hides the result text; 1 shows E5
            // and 2 shows F5, each hiding the buttons.
            when (model.inviteStatus) {
                0 -> {
                    holder.inviteReceiverStatus.setTextColor(ResourceUtils.getColor(R.color.j))
                    holder.inviteReceiverStatus.visibility = View.GONE
                    holder.inviteReceiverButtonContainer.visibility = View.VISIBLE
                }
                1 -> {
                    holder.inviteReceiverStatus.visibility = View.VISIBLE
                    holder.inviteReceiverStatus.text = ResourceUtils.getString(SharedR.string.E5)
                    holder.inviteReceiverStatus.setTextColor(ResourceUtils.getColor(R.color.i))
                    holder.inviteReceiverButtonContainer.visibility = View.GONE
                }
                2 -> {
                    holder.inviteReceiverStatus.visibility = View.VISIBLE
                    holder.inviteReceiverStatus.text = ResourceUtils.getString(SharedR.string.F5)
                    holder.inviteReceiverStatus.setTextColor(ResourceUtils.getColor(R.color.k))
                    holder.inviteReceiverButtonContainer.visibility = View.GONE
                }
                else -> {
                    holder.inviteReceiverStatus.setTextColor(ResourceUtils.getColor(R.color.j))
                    holder.inviteReceiverStatus.visibility = View.GONE
                    holder.inviteReceiverButtonContainer.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Fields are plain mutable values filled by update from the message content.
     */
    open class InviteCardModel : MessageModel() {
        /**
         * Captured once from messageId when the model is constructed; update does not refresh it.
         */
        @JvmField
        var cachedMessageId = messageId

        @JvmField
        var inviteId: Long? = null
        @JvmField
        var inviteImage: String? = null
        @JvmField
        var inviteIcon: String? = null
        @JvmField
        var inviteTitle: String? = null
        @JvmField
        var inviteDesc: String? = null
        @JvmField
        var inviteLink: String? = null
        /**
         * Seconds since the epoch, multiplied by 1000 before comparing with the clock.
         */
        @JvmField
        var expirationTime: Long? = null
        /**
         * 1 and 2 are the values sent by accept and reject; binding treats any other value,
         * including null, like 0.
         */
        @JvmField
        var inviteStatus: Int? = null
        @JvmField
        var sendSource: String? = null

        /**
         * If missive is null or its content is not an InviteCardEntity, every invite field keeps
         * its previous value.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            (missive?.content() as? InviteCardEntity)?.let { entity ->
                inviteId = entity.inviteId
                inviteImage = entity.inviteImage
                inviteIcon = entity.inviteIcon
                inviteTitle = entity.inviteTitle
                inviteDesc = entity.inviteDesc
                inviteLink = entity.inviteLink
                expirationTime = entity.expirationTime
                inviteStatus = entity.inviteStatus
                sendSource = entity.sendSource
            }
        }

        companion object
    }

    /**
     * Each property maps one card view by id; the listeners are attached once in
     * createContentViewHolder.
     */
    class ViewHolder(itemView: View) : BaseCellComponent.BaseCellHolder(itemView) {
        val inviteImage by bindView<ImageView>(R.id.v4)
        val inviteIcon by bindView<ImageView>(R.id.u4)
        val inviteFinger by bindView<ImageView>(R.id.s4)
        val inviteTitle by bindView<TextView>(R.id.F4)
        val inviteDesc by bindView<TextView>(R.id.r4)
        val inviteSenderStatus by bindView<TextView>(R.id.A4)
        val inviteReceiverStatus by bindView<TextView>(R.id.z4)
        val inviteReceiverButtonContainer by bindView<View>(R.id.x4)
        val inviteReceiverButtonReject by bindView<TextView>(R.id.y4)
        val inviteReceiverButtonAccept by bindView<TextView>(R.id.w4)
    }

    /**
     * Reports outcomes only as toasts: a non-empty error message inside a successful response, a
     * generic network error, or the API's own message.
     */
    internal class InviteCardCallback : ApiSubscriber<ChatInviteCardResult>() {

        override fun onFinish() {}

        override fun onSuccess(model: ChatInviteCardResult) {
            if (!model.error?.message.isNullOrEmpty()) {
                ToastUtils.show(model.error?.message)
            }
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.show(ResourceUtils.getString(SharedR.string.OL))
        }

        override fun onApiError(code: Int, message: String) {
            ToastUtils.show(message)
        }
    }
}
