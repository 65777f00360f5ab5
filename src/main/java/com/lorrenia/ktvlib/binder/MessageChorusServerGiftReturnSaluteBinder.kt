/*
 * Binds a chorus-room system gift notice that shows the sender's avatar, styled name, tail-light
 * views and rich text, plus an optional return-salute button. bindItem fills the views.
 * bindListeners then stores the item in each clickable view's tag so that the shared onLongClick,
 * implemented by the binder itself, can recover it. bindGiftPlay wires the button to post a
 * GiftReturnSaluteEvent. Analytics events are tracked for the button's click and, once per item,
 * for its display.
 */
package com.lorrenia.ktvlib.binder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.bean.MessageChorusServerGiftReturnSaluteBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import js.BaseChorusItemViewBinder
import online.AvatarLoader as NameStyle
import pq0.AvatarLoader
import ra0.EventBus
import vs.ItemChorusServerGiftReturnSaluteBinding
import wy.GiftReturnSaluteEvent
import com.lorrenia.quasato.shared.resource.R as ResourceR

/**
 *系统通知（礼物消息）
 */
class MessageChorusServerGiftReturnSaluteBinder :
    BaseChorusItemViewBinder<MessageChorusServerGiftReturnSaluteBean, MessageChorusServerGiftReturnSaluteBinder.CommentViewHolder>(),
    View.OnLongClickListener {
    class CommentViewHolder(val binding: ItemChorusServerGiftReturnSaluteBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("CheckResult")
    override fun bindItem(holder: CommentViewHolder, item: MessageChorusServerGiftReturnSaluteBean) {
        val userInfo = item.userBean
        AvatarLoader.bindAvatar(holder.binding.civAvatar, userInfo, true, false, true)
        NameStyle.bindNameStyle(holder.binding.tvName, userInfo, ResourceR.color.M1)
        /**
         * The plain nickName is assigned after bindNameStyle has run on the same view.
         */
        holder.binding.tvName.text = userInfo.nickName
        bindTailLightPreView(item.roomId, holder.binding.tailLightPreView, userInfo)
        bindTailLight(item.roomId, holder.binding.tailLightView, userInfo)
        holder.binding.tvContent.text = item.richContent
        bindListeners(holder, item)
        bindGiftPlay(holder, item)
    }

    /**
     * Tags must be set before any long press, because onLongClick reads the bean back from the
     * view tag. Taps open the profile directly from the captured item instead.
     */
    private fun bindListeners(holder: CommentViewHolder, item: MessageChorusServerGiftReturnSaluteBean) {
        holder.binding.civAvatar.run {
            tag = item
            setOnClickListener {
                openProfile(item.roomId, item.userBean)
            }
            setOnLongClickListener(this@MessageChorusServerGiftReturnSaluteBinder)
        }
        holder.binding.tvName.run {
            tag = item
            setOnClickListener {
                openProfile(item.roomId, item.userBean)
            }
            setOnLongClickListener(this@MessageChorusServerGiftReturnSaluteBinder)
        }
    }

    private fun bindGiftPlay(holder: CommentViewHolder, giftBean: MessageChorusServerGiftReturnSaluteBean) {
        // When giftPlayModel is null, the method returns before touching giftPlayView or tracking
        // anything.
        val model = giftBean.giftPlayModel ?: return
        holder.binding.giftPlayView.visibility = View.VISIBLE
        holder.binding.giftPlayView.setOnClickListener {
            // The posted event carries the model's fromUser and transactionId, read when the click
            // happens.
            EventBus.instance().post(GiftReturnSaluteEvent(fromUserBean = model.fromUser, transactionId = model.transactionId))
            AnalyticsTracker2.track("voice_voiceroom_autogiftmsgbtn_click")
        }
        // hasLogged lives on the bean, so rebinding the same item after scrolling does not repeat
        // the show event.
        if (!giftBean.hasLogged) {
            giftBean.hasLogged = true
            AnalyticsTracker2.track("voice_voiceroom_autogiftmsg_show")
        }
    }

    /**
     * Returns false, leaving the long press unconsumed, when the view is null, when its tag is not
     * this binder's bean, or when its id matches neither listed id.
     */
    override fun onLongClick(v: View?): Boolean {
        val tag = v?.tag
        val bean = if (tag is MessageChorusServerGiftReturnSaluteBean) tag else {
            return false
        }
        val userBean = bean.userBean
        return when (v?.id) {
            R.id.Oz,
            R.id.s2 -> {
                openProfileOnLongClick(bean.roomId, userBean)
                true
            }
            else -> {
                false
            }
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommentViewHolder {
        val root = ItemChorusServerGiftReturnSaluteBinding.inflate(inflater, parent, false)
        return CommentViewHolder(root)
    }
}
