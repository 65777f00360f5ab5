/*
 * Renders a family invitation card in a room chat list: a templated sentence with the sender's
 * name colored and an inline avatar image, plus either join and ignore buttons or an applied or
 * joined badge. Join and ignore send fixed message codes through the room controller of the bean's
 * roomId, and join also logs an analytics event. The bean is stored in the comment view's tag so
 * the shared long-click handler can read it back. In chat scene 1 a long press opens a two-item
 * popup; elsewhere it posts an at-user event for the sender, and chatScene also picks the
 * card_source value sent with analytics.
 */
package com.lorrenia.ktvlib.binder

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageFamilyInviteInteractionBean
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedRes
import com.lorrenia.quasato.shared.view.ActionPopup
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import user.CurrentUserIdProvider
import pq0.ViewDecorator
import bus.AppEventBus
import live.event.AtUserEvent
import events.FamilyInviteMessageEvent
import com.lorrenia.ktvlib.utils.AvatarUtils

/**
 * One binder instance is the long-click listener for every bound comment view, so item data
 * reaches the handler through the view tag rather than through fields.
 */
class MessageFamilyInviteInteractionViewBinder(private val chatScene: Int?) : BaseItemViewBinder<MessageFamilyInviteInteractionBean, MessageFamilyInviteInteractionViewBinder.ViewHolder>(), View.OnLongClickListener {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvComment: TextView by bindView(R.id.Kx)
        val tvIgnoreBtn: TextView by bindView(R.id.jx)
        val tvJoinBtn: TextView by bindView(R.id.nx)
        val groupBtnOperation: Group by bindView(R.id.Z7)
        val btnApplied: View by bindView(R.id.ix)
        val btnJoined: View by bindView(R.id.ox)
    }

    private fun createAvatarSpan(tvComment: TextView, keyParam: String): EmojiSpanDrawable {
        return EmojiSpanDrawable(tvComment, keyParam).apply {
            // A square image 15dp on each side.
            val imageSize = dp2px(15)
            setSize(imageSize, imageSize)
        }
    }

    /**
     * Any chatScene other than 1, including null, reports voiceroom_page.
     */
    private fun buildTrackParams(item: MessageFamilyInviteInteractionBean) = AnalyticsTracker2.EventBuilder()
        .putValue("from_user_id", item.fromUserId)
        .putValue("family_id", item.familyId)
        .putValue("to_user_id", CurrentUserIdProvider.getCurrentUserId())
        .putString("card_source", if (chatScene == 1) "@mine_page" else "voiceroom_page")
        .putString("card_type", item.getInteractionTypeString())

    /**
     * The bean itself is the message payload, and the prebuilt tracking params are logged after
     * the message is sent.
     */
    private fun onJoinClick(bean: MessageFamilyInviteInteractionBean, trackParams: AnalyticsTracker2.EventBuilder, view: View) {
        KtvRoomManager.getRoomController(bean.roomId).sendMessage(900412, bean)
        AnalyticsTracker2.logEvent("social_voiceroom_rcmdfamilyjoinbtn_click", trackParams)
    }

    private fun onIgnoreClick(bean: MessageFamilyInviteInteractionBean, view: View) {
        KtvRoomManager.getRoomController(bean.roomId).sendMessage(900413, bean)
    }

    private fun sendFamilyInvite(context: Context, bean: MessageFamilyInviteInteractionBean) {
        try {
            // Nothing is posted when the sender id is missing or when AvatarUtils.shouldIntercept
            // returns true for this context.
            if (bean.fromUserId == null || AvatarUtils.shouldIntercept(context)) {
                return
            }
            val userId = bean.fromUserId ?: 0L
            val event = AtUserEvent(userId, bean.fromUserName)
            AppEventBus.getDefault().post(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindInteractionText(textView: TextView, item: MessageFamilyInviteInteractionBean) {
        // Only interaction types 0, 1 and 2 have a template; any other type clears the text.
        val interactionTextResId = when (item.interactionType) {
            0 -> SharedRes.string.IR
            1 -> SharedRes.string.HR
            2 -> SharedRes.string.GR
            else -> null
        }
        if (interactionTextResId == null) {
            textView.text = ""
            return
        }
        var text: String = ResourceUtils.getString(interactionTextResId).toString()
        var avatarUrl: String = ""
        var selfNameKey: String = ""
        // {self_name} is replaced by its value plus a trailing space and remembered for coloring.
        // {avatar} stays literal in the text so the image span can cover it later, and its value
        // is kept as the image URL. Every other key is a plain replacement.
        item.getMessagePlaceHolderParams().entries.forEach {
            val key = it.key
            val value = it.value
            when (key) {
                "{self_name}" -> {
                    selfNameKey = value
                    text = text.replace(key, "$value ")
                }

                "{avatar}" -> avatarUrl = value
                else -> text = text.replace(key, value)
            }
        }
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(text)
        if (selfNameKey.isNotEmpty()) {
            // Only the first occurrence gets the color. For example, with value Ann, "Hi
            // {self_name}joined" becomes "Hi Ann joined" and the span covers indexes 3 to 6; an
            // earlier identical word would take the color instead.
            var index = spannableStringBuilder.indexOf(selfNameKey)
            if (index >= 0) {
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(-10815248),
                    index,
                    index + selfNameKey.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (avatarUrl.isNotEmpty()) {
            var index = spannableStringBuilder.indexOf("{avatar}")
            // The span is set only when the placeholder starts after index 0; when it is at index
            // 0 or absent, the text stays as built.
            if (index > 0) {
                val span = createAvatarSpan(textView, avatarUrl)
                // the span covers the 8 characters of "{avatar}"
                spannableStringBuilder.setSpan(span, index, index + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView.text = spannableStringBuilder
    }

    private fun onActionMenuItemSelected(popup: ActionPopup, v: View, binder: MessageFamilyInviteInteractionViewBinder, bean: MessageFamilyInviteInteractionBean, view: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
        // The popup closes first. Position 0 calls sendFamilyInvite, position 1 posts a
        // FamilyInviteMessageEvent, and other positions do nothing more.
        popup.dismiss()
        when (position) {
            0 -> {
                binder.sendFamilyInvite(v.context, bean)
            }
            1 -> {
                val event = FamilyInviteMessageEvent(bean)
                AppEventBus.getDefault().post(event)
            }
        }
    }

    private fun showActionMenu(v: View, bean: MessageFamilyInviteInteractionBean) {
        val popup = ActionPopup(v.context)
        // Captured so that the click lambda calls back into this binder.
        val binder = this
        // The order of the items fixes the positions used by onActionMenuItemSelected: St is 0 and
        // Rt is 1.
        popup.addItem(ActionPopup.Item(ResourceUtils.getString(SharedRes.string.St)))
        popup.addItem(ActionPopup.Item(ResourceUtils.getString(SharedRes.string.Rt)))
        popup.setOnItemClickListener { view: AdapterView<*>?, itemView: View?, position: Int, id: Long ->
            onActionMenuItemSelected(popup, v, binder, bean, view, itemView, position, id)
        }
        popup.show(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MessageFamilyInviteInteractionBean) {
        bindInteractionText(holder.tvComment, item)
        ViewDecorator.decorate(holder.tvComment)
        // The tag carries the item to onLongClick, which receives only the view.
        holder.tvComment.tag = item
        holder.tvComment.setOnLongClickListener(this)
        // Built once per bind, so a join click logs the values of the item bound at that moment.
        val trackParams = buildTrackParams(item)
        holder.tvJoinBtn.setOnClickListener { view -> onJoinClick(item, trackParams, view) }
        holder.tvIgnoreBtn.setOnClickListener { view -> onIgnoreClick(item, view) }
        when {
            // Just-applied is checked first, so a status with both flags set shows the applied
            // badge.
            item.joinStatus?.isJustApplied == true -> {
                holder.groupBtnOperation.visibility = View.GONE
                holder.btnApplied.visibility = View.VISIBLE
                holder.btnJoined.visibility = View.GONE
            }

            item.joinStatus?.isApplyAndJoined == true -> {
                holder.groupBtnOperation.visibility = View.GONE
                holder.btnJoined.visibility = View.VISIBLE
                holder.btnApplied.visibility = View.GONE
            }

            else -> {
                holder.btnJoined.visibility = View.GONE
                holder.btnApplied.visibility = View.GONE
                holder.groupBtnOperation.visibility = View.VISIBLE
            }
        }
    }

    override fun onLongClick(v: View?): Boolean {
        if (v == null) return false
        // A view without a bean tag returns false, so the press is not consumed and other
        // long-click handling can proceed.
        val bean = v.tag as? MessageFamilyInviteInteractionBean ?: return false
        // Chat scene 1 always consumes the press with the popup. Elsewhere the press is consumed
        // even when the view is not the comment text.
        if (chatScene == 1) {
            showActionMenu(v, bean)
            return true
        }
        if (v.id == R.id.Kx) {
            sendFamilyInvite(v.context, bean)
        }
        return true
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.ktv_chat_family_invite, parent, false)
        return ViewHolder(view)
    }
}
