/*
 * Binds one ChatSkinItem per list row: it loads the icon, shows the expire time as a short
 * duration, and highlights the row whose id matches currentId. Row taps go to the
 * OnSkinClickListener. currentId is read on every bind, so the highlight follows the latest
 * selection once rows are rebound.
 */
package com.lorrenia.chatlib.chat.skin.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.chat.skin.bean.ChatSkinItem
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.resource.R
import databinding.ChatSkinItemBinding

class ChatSkinComponent(
    private val interaction: OnSkinClickListener,
    var currentId: () -> String,
) : LegoComponent<ChatSkinComponent.Holder, ChatSkinComponent.ChatSkinModel>() {

    class Holder(val binding: ChatSkinItemBinding) : RecyclerView.ViewHolder(binding.root)

    class ChatSkinModel(val bean: ChatSkinItem)

    interface OnSkinClickListener {
        fun onSkinClick(bean: ChatSkinItem)
    }

    // 在ChatSkinComponent中封装所有格式化方法
    fun formatDurationMillis(ms: Long): String {
        // Anything under one minute, including zero, negative values and the default expireTime of
        // 0, shows "＜1m".
        if (ms < 60 * 1000) return "＜1m"

        val totalSeconds = ms / 1000
        val days = totalSeconds / 86400
        val hours = (totalSeconds % 86400) / 3600
        // The modulo by 3600 keeps only the minutes within the current hour.
        val minutes = (totalSeconds % 3600) / 60

        // Only the two largest units are shown. For example, 90061000 ms is 90061 s, which gives
        // "1d 1h" with the minute dropped, while 3720000 ms gives "1h2m".
        return when {
            days >= 1 -> "$days" + "d " + "${hours}h"
            hours >= 1 -> "${hours}h" + "${minutes}m"
            minutes >= 1 -> "${minutes}m"
            else -> "＜1m"
        }
    }

    fun formatDurationSeconds(seconds: Long): String {
        // Scales to milliseconds so the same thresholds apply.
        return formatDurationMillis(seconds * 1000)
    }

    override fun onBindData(holder: ChatSkinComponent.Holder, model: ChatSkinComponent.ChatSkinModel) {
        val item = model.bean
        holder.binding.run {
            root.setOnClickListener {
                interaction.onSkinClick(item)
            }

            ivSkin.run {
                // Skips the load when isContextValid rejects the view's context, leaving ivSkin
                // untouched.
                val requestManager = if (isContextValid(context)) Glide.with(this) else null
                requestManager?.load(item.skinIcon)?.into(ivSkin)
            }

            // expireTime is treated as a remaining duration in milliseconds, not as a timestamp.
            tvExpire.text = formatDurationMillis(item.expireTime)
            ivActive.isVisible = item.id == currentId()

            // The selected row uses theme colour A1 for the check and the expire text; other rows
            // use a fixed opaque grey.
            val color = if (item.id == currentId()) ResourceUtils.getColor(R.color.A1) else 0xff858694.toInt()
            ivCheck.setColorFilter(color)
            tvExpire.setTextColor(color)

            ivActive.shapeDrawableBuilder.apply {
                // Mirrors which corner of the active marker gets the 8dp radius in right-to-left
                // layouts.
                if (ResourceUtils.isRtl()) {
                    setRadius(0f, 0f, 8.dp.toFloat(), 0f)
                } else {
                    setRadius(0f, 0f, 0f, 8.dp.toFloat())
                }
            }.intoBackground()
        }
    }

    override fun getViewHolder(parent: ViewGroup): ChatSkinComponent.Holder {
        // Passes false because RecyclerView attaches item views to the parent itself.
        val binding = ChatSkinItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }
}
