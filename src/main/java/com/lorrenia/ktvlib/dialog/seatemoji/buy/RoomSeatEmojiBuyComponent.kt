/*
 * Turns each seat emoji item into a row of the buy list by inflating the row layout and loading
 * the item's icon into its image view.
 */
package com.lorrenia.ktvlib.dialog.seatemoji.buy

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.ktv.bean.SeatEmojiItemBean
import databinding.ItemRoomSeatEmojiBuyBinding
import imageloader.loadImage

class RoomSeatEmojiBuyComponent :
    LegoComponent<RoomSeatEmojiBuyComponent.ViewHolder, SeatEmojiItemBean>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // The row is inflated against the parent for its layout params but not attached, which is
        // left to the RecyclerView.
        val binding = ItemRoomSeatEmojiBuyBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: SeatEmojiItemBean) {
        viewHolder.bindModel(model)
    }

    inner class ViewHolder(
        private val binding: ItemRoomSeatEmojiBuyBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindModel(model: SeatEmojiItemBean) {
            binding.ivEmoji.loadImage(model.icon)
        }



    }

}
