/*
 * Shows a StarLeo chat message cell with an optional title, body, link line and image, and hides
 * each part whose string is empty. StarLeoMessageModel.update copies these strings from the
 * StarLeoMessageEntity carried in the missive content. onBindContent reads them to set visibility,
 * text, color and image on the ViewHolder's views. Tapping the message container opens the
 * deeplink through DeepLinkRouter and logs a click event. The first bind of each model logs a show
 * event and marks that model as shown.
 */
package com.lorrenia.chatlib.chat.component.starleo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.StarLeoMessageEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import router.DeepLinkRouter

class StarLeoMessageComponent : BaseCellComponent<StarLeoMessageComponent.ViewHolder, StarLeoMessageComponent.StarLeoMessageModel>() {

    override fun getModelClass(): Class<*> = StarLeoMessageModel::class.java

    override fun createContentViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.p0, parent, false))
    }

    /**
     * Each optional view is set explicitly to either gone or visible, because holders are
     * recycled: a view hidden for one message must reappear when the holder binds a message that
     * has that part.
     */
    override fun onBindContent(holder: ViewHolder, model: StarLeoMessageModel) {
        if (model.title.isEmpty()) {
            holder.tvMessageTitle.gone()
        } else {
            holder.tvMessageTitle.visible()
            holder.tvMessageTitle.text = model.title
        }
        if (model.content.isEmpty()) {
            holder.tvMessageContent.gone()
        } else {
            holder.tvMessageContent.visible()
            holder.tvMessageContent.text = model.content
        }
        if (model.linkTitle.isEmpty()) {
            holder.tvLinkTitle.gone()
        } else {
            holder.tvLinkTitle.visible()
            holder.tvLinkTitle.text = model.linkTitle
            // With an empty linkColor, the text color is left as it is instead of passing an empty
            // string to parseColor. The color may therefore stay from an earlier bind of the same
            // holder.
            if (model.linkColor.isNotEmpty()) {
                holder.tvLinkTitle.setTextColor(ResourceUtils.parseColor(model.linkColor))
            }
        }
        // The whole container takes the tap, not just the link line. With an empty deeplink, a tap
        // neither navigates nor logs anything.
        holder.messageContainer.setOnDebouncedClick {
            if (model.deeplink.isNotEmpty()) {
                // Any view in the holder can supply the context; here the link title's is used
                // even when that view is gone.
                DeepLinkRouter.open(holder.tvLinkTitle.context, model.deeplink)
                AnalyticsTracker.logEventWithParams(
                    "common_messagechatpage_reachingmsg_click",
                    AnalyticsTracker.EventBuilder().put("link", model.deeplink)
                )
            }
        }
        if (model.image.isEmpty()) {
            holder.ivImage.gone()
        } else {
            holder.ivImage.visible()
            // The load is skipped when the context is no longer alive. The same drawable is shown
            // as the placeholder while loading and as the error image if the load fails.
            holder.ivImage.takeIf { it.context.isContextAlive() }?.let { Glide.with(it) }?.load(model.image)
                ?.transform(l_2(), RoundedCorners(dp(8)))
                ?.error(ResourceUtils.getDrawable(R.drawable.a))
                ?.placeholder(ResourceUtils.getDrawable(R.drawable.a))
                ?.into(holder.ivImage)
        }
        // shown is stored on the model, not the holder. Rebinding the same model instance after
        // scrolling does not log the show event again, but a new model instance for the same
        // message would log it again.
        if (!model.shown) {
            model.shown = true
            AnalyticsTracker.logEvent("common_messagechatpage_reachingmsg_show")
        }
    }

    open class StarLeoMessageModel : MessageModel() {
        var shown: Boolean = false
        @JvmField
        var messageKey: Long = messageId
        @JvmField
        var title: String = ""
        @JvmField
        var linkTitle: String = ""
        @JvmField
        var linkColor: String = ""
        @JvmField
        var content: String = ""
        @JvmField
        var deeplink: String = ""
        @JvmField
        var image: String = ""

        /**
         * super.update runs first, so the base fields are set even when the content is not a
         * StarLeoMessageEntity. In that case, and for a null missive, the StarLeo fields keep
         * their previous values.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            val entity = missive?.content as? StarLeoMessageEntity ?: return
            title = entity.title
            content = entity.content
            linkTitle = entity.linkTitle
            linkColor = entity.linkColor
            deeplink = entity.deeplink
            image = entity.image
        }
    }

    open class ViewHolder(itemView: View) : BaseCellHolder(itemView) {
        val tvMessageTitle: TextView by bindView(R.id.Gd)
        val tvMessageContent: TextView by bindView(R.id.Ed)
        val tvLinkTitle: TextView by bindView(R.id.Bd)
        val ivImage: ImageView by bindView(R.id.K5)
        val messageContainer: ConstraintLayout by bindView(R.id.t8)
    }

}
