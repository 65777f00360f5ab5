/*
 * Renders one friend avatar in a list built on LegoComponent. getViewHolder inflates the binding,
 * and onBindData loads the avatar and level images and picks an avatar background from the item's
 * type. It also shifts every item except the first by a negative start margin and forwards each
 * click to the single onItemClick callback, which receives no item data.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setStartMarginPx
import com.lorrenia.quasato.general.R
import databinding.IntimateFriendBinding
import imageloader.load

class IntimateFriendComponent(val onItemClick: () -> Unit) : LegoComponent<IntimateFriendComponent.ViewHolder, IntimateFriendComponent.IntimateFriendModel>() {
    override fun onBindData(holder: ViewHolder, item: IntimateFriendModel) {
        // Items after the first overlap the previous one
        val offset = if (holder.bindingAdapterPosition == 0) 0 else -6.dpToPx()
        // The margin is set on every bind in both cases, so a recycled view that moves to or from
        // position 0 gets the right offset.
        holder.itemView.setStartMarginPx(offset)
        holder.binding.also { binding ->
            binding.itemUserAvatar.load(item.avatarUrl)
            binding.itemFriendshipLevel.load(item.levelIcon)
            // Types 1 to 4 each map to their own drawable; any other value gives 0, and
            // setBackgroundResource(0) clears the avatar background.
            val bg = when (item.type) {
                1 -> R.drawable.n
                2 -> R.drawable.k
                3 -> R.drawable.l
                4 -> R.drawable.m
                else -> 0
            }
            binding.itemUserAvatar.setBackgroundResource(bg)
        }
        // Every item triggers the same callback, so the receiver cannot tell which friend was
        // tapped.
        holder.itemView.setOnClickListener {
            onItemClick()
        }
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(IntimateFriendBinding.inflate(LayoutInflater.from(container.context), container, false))
    }

    class ViewHolder(val binding: IntimateFriendBinding) : RecyclerView.ViewHolder(binding.root)

    class IntimateFriendModel(@JvmField val avatarUrl: String?, @JvmField val levelIcon: String?, @JvmField val type: Int)
}
