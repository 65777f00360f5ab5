/*
 * Fills one room card from a `TopicExtraRoom`. `bind` sets a white rounded layer and loads the
 * cover through Glide with a placeholder. It then shows the formatted online count, the members'
 * stacked avatars, an optional tag and a "name:description" line, and makes the whole item open
 * the room's deeplink.
 */
package com.lorrenia.quasato.contentclassify.topic.detail.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.live.R as LiveR
import com.lorrenia.quasato.contentclassify.topic.detail.model.TopicExtraRoom
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.view.StackAvatarView
import com.lorrenia.starmakerapp.R
import deeplink.DeepLinkRouter

class TopicDetailGroupPageHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val ivBackground by bindView<ImageView>(R.id.Ff)
    private val viewLayer by bindView<View>(R.id.hR)
    private val ivAvatar by bindView<ImageView>(R.id.pf)
    private val tvName by bindView<TextView>(R.id.AI)
    private val tvOnlineNum by bindView<TextView>(R.id.gJ)
    private val layoutAvatars by bindView<StackAvatarView>(R.id.Dl)
    private val tvTag by bindView<TextView>(R.id.hM)
    fun bind(item: TopicExtraRoom?) {
        // A null item returns at once and leaves the views unchanged.
        if (item == null) return
        viewLayer.background = createCircleBackground()
        // The cover loads only when the avatar view's context is valid; otherwise the null chain
        // skips the load.
        ivAvatar?.context?.takeIf { it.isContextValid() }?.let {
            Glide.with(ivAvatar)
        }?.load(item.cover)?.placeholder(LiveR.drawable.A)?.transform(l_2(), g0_2(ResourceUtils.dpToPx(8)))?.into(ivAvatar)
        // A null count becomes 0 and is turned into an `Int` before formatting.
        tvOnlineNum.text = NumberFormatUtils.formatNumber((item.onlineNum ?: 0).toInt())
        layoutAvatars.setPad(5)
        // A null member list becomes an empty list and a null avatar becomes "", so `setAvatar`
        // always gets a non-null list of strings.
        layoutAvatars.setAvatar(item.usres?.map { it.avatar ?: "" } ?: emptyList())
        // A null or empty tag hides the tag view.
        if (item.tag.isNullOrEmpty()) {
            tvTag.visibility = View.GONE
        } else {
            tvTag.text = item.tag
        }
        // Name "Room" with description "Chat" gives "Room:Chat"; the string template prints a null
        // field as "null".
        tvName.text = "${item.name}:${item.description}"
        itemView.setOnClickListener {
            openRoomDeeplink(item, it)
        }
    }

    /**
     * Builds a white rectangle with an 8dp corner radius, not a circle.
     */
    private fun createCircleBackground(): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(Color.WHITE)
        drawable.cornerRadius = ResourceUtils.dpToPx(8).toFloat()
        return drawable
    }

    private fun openRoomDeeplink(room: TopicExtraRoom, itemRoot: View) {
        // Passes `room.deeplink` to the router as is, even when it is null.
        DeepLinkRouter.open(itemRoot.context, room.deeplink)
    }
}
