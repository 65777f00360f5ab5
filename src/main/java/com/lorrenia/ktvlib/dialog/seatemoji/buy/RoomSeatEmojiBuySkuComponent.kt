/*
 * Renders one seat-emoji SKU option per list row, showing its expiry duration and whether it is
 * the selected one. A tap on a row that is not yet selected is passed to the SelectListener. The
 * owner of the list then updates each model's selected flag. On the next refresh, getChangePayload
 * wraps the new flag in a SelectionPayload, and the payload overload of onBindData applies only
 * that flag instead of rebinding the whole row.
 */
package com.lorrenia.ktvlib.dialog.seatemoji.buy

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.SeatEmojiSkuBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.ItemRoomSeatEmojiBuySkuBinding

class RoomSeatEmojiBuySkuComponent(
    val clickListener: SelectListener
) : LegoComponent<RoomSeatEmojiBuySkuComponent.ViewHolder, RoomSeatEmojiBuySkuComponent.SeatEmojiSkuModel>() {

    interface SelectListener {
        fun onSelect(selectedModel: SeatEmojiSkuModel)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = ItemRoomSeatEmojiBuySkuBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: SeatEmojiSkuModel) {
        viewHolder.bind(model)
    }

    /**
     * Each SelectionPayload in a non-empty list only toggles the selection marker, and any other
     * payload type is ignored; a null or empty list goes to the superclass for a full bind.
     */
    override fun onBindData(holder: ViewHolder, model: SeatEmojiSkuModel, payloads: MutableList<Any>?) {
        if (!payloads.isNullOrEmpty()) {
            payloads.forEach {
                if (it is SelectionPayload) {
                    holder.updateSelection(it.selected)
                }
            }
        } else {
            super.onBindData(holder, model, payloads)
        }
    }

    /**
     * Builds a payload for every changed pair that carries only newModel.selected, so a
     * payload-driven rebind refreshes just the selection marker.
     */
    override fun getChangePayload(oldModel: SeatEmojiSkuModel, newModel: SeatEmojiSkuModel): Any {
        return SelectionPayload().apply {
            selected = newModel.selected
        }
    }

    inner class SelectionPayload{
        var selected: Boolean = false
    }

    /**
     * A mutable holder: selected is flipped by the list owner, and sku keeps the bean the row was
     * built from.
     */
    class SeatEmojiSkuModel(data: SeatEmojiSkuBean) {
        @JvmField
        var selected: Boolean = false
        @JvmField
        var sku: SeatEmojiSkuBean = data
    }

    inner class ViewHolder(private val binding: ItemRoomSeatEmojiBuySkuBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: SeatEmojiSkuModel) {
            val sku = model.sku
            // A null expireDur is shown as "0" in the mw format string.
            binding.tvExpireDuration.text = ResourceUtils.getFormatString(SharedR.string.mw, "${sku.expireDur ?: 0}")
            updateSelection(model.selected)

            binding.root.setOnDebouncedClick {
                // Taps on the row that is already selected are dropped, so the listener only hears
                // about real changes.
                if (!model.selected) {
                    clickListener.onSelect(model)
                }
            }
        }

        fun updateSelection(isSelected: Boolean) {
            // The background depends only on layout direction; the selection itself is shown
            // solely by grpSelected's visibility.
            binding.layoutContent.background = if (ResourceUtils.isRtl()) {
                ResourceUtils.getDrawable(R.drawable.i1)
            } else {
                ResourceUtils.getDrawable(R.drawable.h1)
            }
            binding.grpSelected.isVisible = isSelected
        }
    }
}
