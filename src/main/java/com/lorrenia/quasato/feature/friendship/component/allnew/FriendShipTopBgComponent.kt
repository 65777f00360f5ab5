/*
 * Renders one selectable card in a grid of FriendShipTopBgBean.Item entries, showing a price or
 * name, a picture, the remaining validity, a status flag and a selected state. The component
 * creates ViewHolders that carry the click callback and passes each bind on to ViewHolder.bind.
 * bind stores the item, so the root click listener set once in init reports whichever item the
 * holder shows at that moment. Each visual property is set on both branches of its condition
 * because holders are reused for different items.
 */
package com.lorrenia.quasato.feature.friendship.component.allnew

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.applyMarginEnd
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.feature.friendship.FriendShipTopBgBean
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import fd0.FriendShipTopBgBinding
import lr.loadImage

class FriendShipTopBgComponent(private val clickCallback: (FriendShipTopBgBean.Item) -> Unit) :
    LegoComponent<FriendShipTopBgComponent.ViewHolder, FriendShipTopBgComponent.Model>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            FriendShipTopBgBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            clickCallback
        )
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.bind(model)
    }

    /**
     * clickCallback is nullable here, but the component always passes its own non-null callback.
     */
    class ViewHolder(private val binding: FriendShipTopBgBinding, private val clickCallback: ((FriendShipTopBgBean.Item) -> Unit)?) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds the last bound item and stays null until the first bind, so a click before that
         * does nothing.
         */
        private var item: FriendShipTopBgBean.Item? = null

        init {
            binding.root.setOnClickListener {
                item?.let { clickCallback?.invoke(it) }
            }
        }


        /**
         * Splits a second count into its two largest units: 90061 is 1 day with 3661 left, which
         * is 1 hour, giving "1d 1h", and 3725 gives 1 hour with 125 left, which is 2 minutes,
         * giving "1h2m". Anything below 60, including zero or a negative value, gives "＜1m".
         */
        private fun formatDuration(time: Int): String {
            return when {
                time >= 60 * 60 * 24 -> {
                    val d = time / (60 * 60 * 24)
                    val h = (time % (60 * 60 * 24)) / (60 * 60)
                    return "${d}d ${h}h"
                }
                time >= 60 * 60 -> {
                    val h = time / (60 * 60)
                    val m = (time % (60 * 60)) / 60
                    return "${h}h${m}m"
                }
                // Only whole minutes are kept, so 150 gives "2m" and the 30 seconds are dropped.
                time >= 60 -> {
                    val m = time / 60
                    "${m}m"
                }
                else -> "＜1m"
            }
        }

        /**
         * Branches are checked in order, so isNew wins over any state, and state 2 is tested
         * before state 1. Every other state hides the flag.
         */
        private fun bindFlag(item: FriendShipTopBgBean.Item) {
            when {
                item.isNew -> {
                    // Visibility is reset to VISIBLE in each shown branch because a recycled
                    // holder may have had the flag hidden.
                    binding.tvFlag.visibility = View.VISIBLE
                    binding.tvFlag.setTextColor(Color.WHITE)
                    binding.tvFlag.text = ResourceUtils.getString(SharedR.string.friendship_flag_new)
                    binding.tvFlag.background = ResourceUtils.getDrawable(R.drawable.bg_friendship_flag_new)
                }
                item.state == 2 -> {
                    binding.tvFlag.visibility = View.VISIBLE
                    binding.tvFlag.setTextColor(Color.parseColor("#FF4471"))
                    binding.tvFlag.text = ResourceUtils.getString(SharedR.string.friendship_flag_state_two)
                    binding.tvFlag.background = ResourceUtils.getDrawable(R.drawable.bg_friendship_flag_state)
                }
                item.state == 1 -> {
                    binding.tvFlag.visibility = View.VISIBLE
                    binding.tvFlag.setTextColor(Color.parseColor("#FF4471"))
                    binding.tvFlag.text = ResourceUtils.getString(SharedR.string.friendship_flag_state_one)
                    binding.tvFlag.background = ResourceUtils.getDrawable(R.drawable.bg_friendship_flag_state)
                }
                else -> {
                    binding.tvFlag.visibility = View.GONE
                }
            }
        }

        /**
         * A null model returns at once and leaves the previous content in place.
         */
        fun bind(model: Model?) {
            model ?: return
            val item = model.item
            // every third item in a row has no end margin
            if ((bindingAdapterPosition.plus(1)) % 3 == 0) {
                binding.root.applyMarginEnd(0)
            } else {
                binding.root.applyMarginEnd(8.dpToPx())
            }
            // Replaces the item that the click listener reports.
            this.item = item
            // An item that must be bought shows the gold icon and its price in place of its name.
            if (item.needBuy) {
                binding.ivNameIcon.loadImage(item.goldIcon)
                binding.ivNameIcon.visibility = View.VISIBLE
                binding.tvName.text = item.gold.toString()
            } else {
                binding.ivNameIcon.visibility = View.GONE
                binding.tvName.text = item.name
            }
            binding.ivPicture.loadImage(item.icon)
            // The permanent text takes priority, then a formatted remainTime when it is positive,
            // and otherwise the item's own validity text.
            binding.tvValidity.text = if (item.isPermanently) {
                ResourceUtils.getString(SharedR.string.friendship_validity_permanent)
            } else if (item.remainTime > 0) {
                formatDuration(item.remainTime)
            } else {
                item.validity
            }
            bindFlag(item)
            // The validity icon appears only for time-limited items, and passing 0 clears any icon
            // left from a previous bind.
            if (!item.isPermanently) {
                binding.tvValidity.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_friendship_validity, 0, 0, 0)
            } else {
                binding.tvValidity.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }

            // isSelect switches both the check mark and the card background.
            if (model.isSelect) {
                binding.ivSelected.visibility = View.VISIBLE
                binding.layoutContent.setBackgroundResource(R.drawable.bg_friendship_item_selected)
            } else {
                binding.ivSelected.visibility = View.GONE
                binding.layoutContent.setBackgroundResource(R.drawable.bg_friendship_item_normal)
            }
        }
    }

    /**
     * isSelect is mutable, so a model's selection can change in place while its item stays fixed.
     */
    data class Model(@JvmField val item: FriendShipTopBgBean.Item, @JvmField var isSelect: Boolean)
}
