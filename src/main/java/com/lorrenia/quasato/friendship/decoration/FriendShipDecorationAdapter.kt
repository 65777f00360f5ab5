/*
 * Renders each intimacy decoration tool as a selectable tile in a RecyclerView through a
 * ViewHolderDelegate. Each tool is wrapped in a DecorationItem. The delegate inflates one binding
 * per holder, and every bind copies the tool's descriptions, icons, red dot, state, selection and
 * validity onto that binding. Taps on tiles that are not selected go back through the constructor
 * callback, so the caller owns any change of selection.
 */
package com.lorrenia.quasato.friendship.decoration

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import binding.ItemFriendShipDecorationBinding
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool
import image.ImageLoader

class FriendShipDecorationAdapter(
    private val onItemClick: (DecorationItem) -> Unit
) : ViewHolderDelegate<FriendShipDecorationAdapter.DecorationViewHolder, FriendShipDecorationAdapter.DecorationItem>() {

    /**
     * Wraps a tool. The key comes from the wrapper's own inherited hashCode rather than from the
     * tool's fields, so it is tied to this instance.
     */
    class DecorationItem(private val intimacyTool: IntimacyTool) {
        @JvmField
        var tool: IntimacyTool = intimacyTool
        @JvmField
        var key: String = hashCode().toString()
    }

    class DecorationViewHolder(private val binding: ItemFriendShipDecorationBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DecorationItem?, clickCallback: (DecorationItem) -> Unit) {
            // A null item or a null tool returns before any view is touched, so a recycled holder
            // keeps whatever the last bind showed.
            val tool = item?.tool ?: return
            binding.tvUnlockDesc.text = tool.unlockDesc ?: ""
            // The unlock icon is loaded and shown only when a URL exists; otherwise the view is
            // removed from the layout with GONE.
            tool.unlockIcon?.let {
                binding.ivUnlockIcon.visibility = View.VISIBLE
                ImageLoader.getLoader(binding.ivUnlockIcon.context).load(it).into(binding.ivUnlockIcon)
            } ?: run {
                binding.ivUnlockIcon.visibility = View.GONE
            }
            tool.icon?.let {
                ImageLoader.getLoader(binding.ivIcon.context).load(it).centerCrop().into(binding.ivIcon)
            }
            binding.redDot.isVisible = tool.isShowRedDot
            // Shown when the state is unset or 0
            binding.ivState.isVisible = tool.state == 0 || tool.state == null
            // Selection switches both the check mark and the background drawable, so every bind
            // sets both branches explicitly.
            if (tool.isSelect) {
                binding.ivSelected.isVisible = true
                binding.itemBackground.setBackgroundResource(R.drawable.bg_item_friend_ship_decoration_press)
            } else {
                binding.ivSelected.isVisible = false
                binding.itemBackground.setBackgroundResource(R.drawable.bg_item_friend_ship_decoration_normal)
            }
            // The red dot wins over validity text. With the dot shown, validity is hidden; without
            // it, validity appears only when validityDesc is non-empty.
            if (tool.isShowRedDot) {
                binding.redDot.isVisible = true
                binding.tvValidity.isVisible = false
            } else {
                binding.redDot.isVisible = false
                if (tool.validityDesc.isNullOrEmpty()) {
                    binding.tvValidity.isVisible = false
                } else {
                    binding.tvValidity.isVisible = true
                    binding.tvValidity.text = tool.validityPeriod
                }
            }
            // The listener is replaced on every bind and captures this bind's tool. Tapping an
            // already selected tile does nothing.
            binding.root.onClick {
                if (!tool.isSelect) {
                    clickCallback(item)
                }
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): DecorationViewHolder {
        val binding = ItemFriendShipDecorationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DecorationViewHolder(binding)
    }

    /**
     * Each holder receives the same constructor callback.
     */
    override fun onBindViewHolder2(holder: DecorationViewHolder, model: DecorationItem) {
        holder.bind(model, onItemClick)
    }
}
