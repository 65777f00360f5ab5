/*
 * Renders game entries as image tiles that open a deep link when tapped and log show and click
 * analytics tagged with the item's type. getViewHolder only inflates the layout, and onBindData
 * does the per-bind work. It loads the image with a color placeholder, replaces the debounced
 * click handler so it captures the current model, then logs a show event. GameItem is a mutable
 * holder whose three fields all start as null and are passed on unchanged.
 */
package com.lorrenia.chatlib.chat.function

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

import router.DeepLinkRouter

class ChatGameComponent : LegoComponent<ChatGameComponent.ViewHolder, ChatGameComponent.GameItem>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.chat_game_item, parent, false).let {
                ViewHolder(it)
            }
    }

    override fun onBindData(holder: ViewHolder, model: GameItem) {
            // The image load is skipped entirely when the view's context is not alive, leaving
            // whatever the view last showed.
            holder.ivIcon?.let {
                if (!it.context.isContextAlive) return@let null
                Glide.with(it)
            }?.load(model.imageUrl)?.placeholder(com.lorrenia.quasato.shared.resource.R.color.p1)?.into(holder.ivIcon)
            // The handler is re-registered on every bind so that a recycled view opens this
            // model's link and reports this model's type, not those of the item it showed before.
            holder.itemView.setOnDebouncedClick {
                DeepLinkRouter.openLink(holder.itemView.context, model.link)
                AnalyticsTracker.logEvent(
                    "social_familychatboxpage_gamecollection_click",
                    AnalyticsTracker.EventBuilder().put("type", model.type)
                )
            }
        // The event is logged on each bind, so one tile can log it several times as it leaves and
        // re-enters the screen.
        AnalyticsTracker.logEvent(
            "social_familychatboxpage_gamecollection_show",
            AnalyticsTracker.EventBuilder().put("type", model.type)
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView by bindView(R.id.I5)
    }

    class GameItem {
        var imageUrl: String? = null
        var link: String? = null
        var type: String? = null
    }
}
