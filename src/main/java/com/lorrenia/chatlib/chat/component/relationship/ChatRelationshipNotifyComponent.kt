/*
 * Shows an intimacy-state notice in the chat list, made of a timestamp, a text line and an
 * optional underlined button. The Model takes these values from the missive's IntimacyStateEntity
 * content in update, and onBindData copies them into the view binding on every bind. Tapping the
 * button logs an analytics event tagged with the model's scene, then opens the intimacy deep link.
 */
package com.lorrenia.chatlib.chat.component.relationship

import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.IntimacyStateEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import timeformat.TimeUtils
import deeplink.DeepLinkRouter
import databinding.RelationshipNotifyBinding
import java.util.concurrent.TimeUnit

class ChatRelationshipNotifyComponent : LegoComponent<ChatRelationshipNotifyComponent.Holder, ChatRelationshipNotifyComponent.Model>() {
    override fun getModelClass() = Model::class.java

    override fun getViewHolder(container: ViewGroup): Holder =
        Holder(RelationshipNotifyBinding.inflate(LayoutInflater.from(container.context), container, false))

    override fun onBindData(holder: Holder, model: Model) {
        // messageTime is formatted as a value in milliseconds.
        holder.binding.tvTime.text = TimeUtils.formatTime(model.messageTime, TimeUnit.MILLISECONDS)
        holder.binding.tvContent.highlightColor = Color.TRANSPARENT
        holder.binding.tvContent.text = model.text
        holder.binding.tvBtn.text = model.intimacyBrightText
        // Assigning flags replaces every existing paint flag with underline alone, which is why
        // anti-aliasing is switched back on in the next line.
        holder.binding.tvBtn.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        holder.binding.tvBtn.paint.isAntiAlias = true
        // The button is hidden when its text is null or empty, but its click listener is still
        // set.
        holder.binding.tvBtn.isVisible = !model.intimacyBrightText.isNullOrEmpty()
        holder.binding.tvBtn.setOnDebouncedClick {
            AnalyticsTracker2.logEvent(
                "social_messagechatpage_friendshipnoticemsg_click", AnalyticsTracker2.EventBuilder().put("msg_type", model.scene)
            )
            // The application context is used here rather than the clicked view's context.
            DeepLinkRouter.open(AppContextHolder.appContext(), model.intimacyDeeplink)
        }
    }

    class Holder(val binding: RelationshipNotifyBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * update copies fields only when the content is an IntimacyStateEntity; otherwise the earlier
     * values stay.
     */
    class Model : MessageModel() {

        private var intimacyTime: Long? = null
        var text: String? = null
            private set

        var intimacyDeeplink: String? = null
            private set

        var intimacyBrightText: String? = null
            private set

        var scene: String? = null
            private set



        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            val content = (missive?.content as? IntimacyStateEntity)
            content?.let {
                text = it.intimacyText
                intimacyBrightText = it.intimacyBrightText
                intimacyTime = it.intimacyTime
                intimacyDeeplink = it.intimacyDeeplink
                scene = it.scene
            }
        }
    }
}
