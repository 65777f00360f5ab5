/*
 * Renders a system chat cell that asks the user to turn on notifications. bindBean copies the
 * image, text and click label from a ChatNotificationPermissionMsgBean into the model. onBindData
 * loads the optional bell image, then builds the message from a format string, using string
 * resources for any missing text. The click label becomes a link that logs an analytics event and
 * opens the notification settings. The holder installs LinkMovementMethod once so the link
 * responds to taps.
 */
package com.lorrenia.chatlib.chat.component.system

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.quasato.chatinterfacelib.bean.ChatNotificationPermissionMsgBean
import com.lorrenia.quasato.core.toolkit.DialogLauncher
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import linktext.LinkTextUtils
import imageloader.ImageLoader
import databinding.ChatNotificationPermissionBinding

class ChatNotificationPermissionMessageComponent :
    LegoComponent<ChatNotificationPermissionMessageComponent.Holder, ChatNotificationPermissionMessageComponent.NotificationPermissionModel>() {

    override fun getViewHolder(container: ViewGroup): Holder {
        val binding = ChatNotificationPermissionBinding.inflate(
            LayoutInflater.from(container.context), container, false
        )
        return Holder(binding)
    }

    override fun onBindData(viewHolder: Holder, model: NotificationPermissionModel) {
        // With no imageUrl, nothing is loaded into the bell view.
        model.imageUrl?.let {
            ImageLoader.load(viewHolder.binding.ivBell, it)
        }
        // Each fallback applies on its own, so a bean can override only the title, only the click
        // text, or both.
        val title = model.title
            ?: ResourceUtils.getString(R.string.chat_notification_permission_text)
        val clickText = model.clickText
            ?: ResourceUtils.getString(R.string.chat_notification_permission_click_text)
        // The format string receives the title first and then the click text.
        val message =
            String.format(ResourceUtils.getString(R.string.chat_notification_permission_format), title, clickText)
        // The click text is passed again so the helper can find that substring inside the message
        // and turn it into the colored link.
        viewHolder.binding.tvMessage.text =
            LinkTextUtils.buildClickableText(
                message,
                clickText,
                Color.parseColor("#1D9BF0")
            ) {
                AnalyticsTracker2.trackEvent("social_messagefollowpage_sysnotificationopen_click")
                DialogLauncher.openNotificationSettings(viewHolder.binding.tvMessage.context)
            }
    }

    class NotificationPermissionModel : MessageModel() {

        @JvmField
        var imageUrl: String? = null

        @JvmField
        var title: String? = null

        @JvmField
        var clickText: String? = null

        /**
         * All three fields are overwritten, nulls included, and the model itself is returned for
         * chaining.
         */
        fun bindBean(bean: ChatNotificationPermissionMsgBean): NotificationPermissionModel {
            this.imageUrl = bean.img
            this.title = bean.text
            this.clickText = bean.clickText
            return this
        }
    }

    class Holder(binding: ChatNotificationPermissionBinding) :
        BindingViewHolder<ChatNotificationPermissionBinding>(binding) {

        /**
         * This is done once per holder because clickable spans only respond to taps when a link
         * movement method is set, and it does not depend on the model.
         */
        init {
            binding.tvMessage.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
