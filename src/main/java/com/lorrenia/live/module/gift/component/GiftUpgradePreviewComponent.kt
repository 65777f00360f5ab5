/*
 * Shows gift skins as a grid or list of preview tiles. The component passes its current
 * `itemSelect` listener to every bind. Each VH stores the skin and the listener, and the click
 * handler reads both from the holder. `updateState` picks exactly one look per skin, checking
 * `inUse` before `isLock`. A skin that is both in use and locked therefore looks in use, yet its
 * clicks are still ignored because the click check tests only `isLock`.
 */
package com.lorrenia.live.module.gift.component

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.model.response.GiftSkin
import com.lorrenia.live.utils.AdvancedGradientView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import databinding.ItemGiftUpgradePreviewBinding
import imageloader.loadImage

class GiftUpgradePreviewComponent(
        var itemSelect: ItemSelectListener) : LegoComponent<GiftUpgradePreviewComponent.VH, GiftSkin>() {

    override fun getViewHolder(container: ViewGroup): VH {
        val binding = ItemGiftUpgradePreviewBinding.inflate(LayoutInflater.from(container.context), container, false)
        return VH(binding)
    }

    override fun onBindData(vh: VH, model: GiftSkin) {
        vh.bind(model, itemSelect)
    }

    class VH(private val binding: ItemGiftUpgradePreviewBinding)
        : RecyclerView.ViewHolder(binding.root) {

        private var skin: GiftSkin? = null
        private var itemSelect: ItemSelectListener? = null

        init {
            // This fixed background styling runs once per holder. Later binds change only the
            // border colors, icon alpha and overlay visibility.
            binding.background.run {
                cornerRadiusDp = 6f
                borderWidthDp = 0.5f
                setBackgroundGradientColors(intArrayOf(Color.parseColor("#1AB4BBFF"), Color.parseColor("#1AB4BBFF")))
            }
            binding.root.setOnClickListener {
                onItemClick(this, it)
            }
        }

        fun bind(skin: GiftSkin, itemSelect: ItemSelectListener) {
            this.skin = skin
            this.itemSelect = itemSelect
            binding.run {
                icon.loadImage(skin.icon)
                desc.text = skin.formatSkinTitle()
                // `updateState` must run on every bind, because holders are reused and every
                // branch resets the views that another branch changes.
                updateState(this, skin)
            }
        }

        // Shows the in-use, locked or plain look of a skin item
        private fun updateState(bind: ItemGiftUpgradePreviewBinding, giftSkin: GiftSkin) {
            // The order of these checks sets the priority: in use first, then locked, then plain.
            if (giftSkin.inUse) {
                bind.selectMask.isVisible = true
                bind.selectFlag.isVisible = true
                // `isInvisible` hides a view but keeps its space, so hiding the lock or the
                // overlays does not move the other views in the tile.
                bind.lock.isInvisible = true
                bind.background.setBorderGradientColors(intArrayOf(ResourceUtils.getColor(R.color.A1), ResourceUtils.getColor(R.color.A1)))
                bind.icon.alpha = 1f
            } else if (giftSkin.isLock) {
                bind.selectMask.isInvisible = true
                bind.selectFlag.isInvisible = true
                bind.lock.isVisible = true
                // Only the locked branch dims the icon. The other two branches set alpha back to
                // 1, so a recycled tile does not stay faded.
                bind.icon.alpha = 0.4f
                bind.background.setBorderGradientColors(intArrayOf(ResourceUtils.getColor(R.color.O1), Color.parseColor("#0Fffffff")))
            } else {
                // The plain branch resets every overlay and the border explicitly, because the
                // holder may have last shown an in-use or locked skin.
                bind.lock.isInvisible = true
                bind.selectMask.isInvisible = true
                bind.selectFlag.isInvisible = true
                bind.background.setBorderGradientColors(intArrayOf(ResourceUtils.getColor(R.color.O1), Color.parseColor("#0Fffffff")))
                bind.icon.alpha = 1f
            }
        }

        companion object {

            /**
             * This runs in the companion object but can still read VH's private `skin` and
             * `itemSelect`. It does nothing before the first bind or when the skin is locked. An
             * in-use skin is still reported, so selecting it again is left to the listener.
             */
            private fun onItemClick(vh: VH, view: View) {
                vh.skin?.run {
                    if (!isLock) {
                        vh.itemSelect?.onSkinSelected(this)
                    }
                }
            }
        }
    }

    /**
     * Receives the skin chosen by a click; it is never called for locked skins.
     */
    interface ItemSelectListener {
        fun onSkinSelected(giftSkin: GiftSkin)
    }
}
