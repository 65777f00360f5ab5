/*
 * Renders seat emoji cells in a LegoComponent list. getViewHolder inflates one SeatEmojiBinding
 * per cell, and onBindData passes each SeatEmojiItemWrapper to its ViewHolder. The holder loads
 * the icon, tags the image with the emoji id, shows a lock on paid emojis not yet unlocked, and
 * forwards taps and long presses to the optional listener.
 */
package com.lorrenia.ktvlib.dialog.seatemoji

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.ktv.bean.SeatEmojiItemBean
import databinding.SeatEmojiBinding
import imageloader.load

/**
 * With a null listener, taps do nothing, but long presses are still consumed.
 */
class RoomSeatEmojiComponent(
    private val actionListener: SeatEmojiListener?
): LegoComponent<RoomSeatEmojiComponent.ViewHolder, RoomSeatEmojiComponent.SeatEmojiItemWrapper>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = SeatEmojiBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: SeatEmojiItemWrapper) {
        viewHolder.bind(model)
    }

    class SeatEmojiItemWrapper(data: SeatEmojiItemBean) {
        @JvmField
        var item: SeatEmojiItemBean = data
        @JvmField
        var unlocked: Boolean = false
    }

    inner class ViewHolder(private val binding: SeatEmojiBinding): RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("ClickableViewAccessibility")
        fun bind(model: SeatEmojiItemWrapper) = with(binding) {
            val item = model.item
            ivEmoji.load(item.icon)
            ivEmoji.tag = item.emojiId
            // The lock is shown only for paid emojis that have not been unlocked
            ivLock.visibility = if (item.isFree == true || model.unlocked) {
                View.GONE
            } else {
                View.VISIBLE
            }
            ivEmoji.setOnClickListener {
                actionListener?.onClick(item)
            }
            ivEmoji.setOnLongClickListener {
                actionListener?.onLongClick(it, item)
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
        }
    }

    interface SeatEmojiListener {
        fun onClick(model: SeatEmojiItemBean)
        fun onLongClick(view: View, model: SeatEmojiItemBean)
    }
}
