/*
 * Renders each seat-mode option in a chooser list with its image, name and a selected marker, and
 * forwards clicks to the ClickListener given at construction. Selection is held in
 * SeatModeItem.isSelected and is never changed here. When the list diffs an item, getChangePayload
 * carries only the new selection, and the payload bind updates just the marker and background
 * instead of reloading the image.
 */
package com.lorrenia.ktvlib.multiseat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.SeatModeChooseBean
import databinding.ItemSeatModeChooseBinding
import image.loadImage

class SeatModeChooseComponent(val clickListener: ClickListener) : LegoComponent<SeatModeChooseComponent.ViewHolder, SeatModeChooseComponent.SeatModeItem>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder =
            ViewHolder(ItemSeatModeChooseBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))

    override fun onBindData(viewHolder: SeatModeChooseComponent.ViewHolder, model: SeatModeChooseComponent.SeatModeItem) {
        viewHolder.bind(model)
    }

    /**
     * This always returns a payload holding only newModel's selection, whatever else changed
     * between the two models.
     */
    override fun getChangePayload(oldModel: SeatModeItem, newModel: SeatModeItem): Any {
        return ChangePayload().apply {
            setSelected(newModel.isSelected)
        }
    }

    override fun onBindData(holder: ViewHolder, model: SeatModeItem, payloads: List<Any>?) {
        if (payloads.isNullOrEmpty()) {
            // Without payloads, the base class does the full bind.
            super.onBindData(holder, model, payloads)
        } else {
            payloads.forEach { payload ->
                (payload as? ChangePayload)?.also {
                    // Payloads that are not ChangePayload are ignored. If there are several, the
                    // last one decides the shown selection.
                    holder.updateSelection(it.getSelected())
                }
            }
        }
    }


    inner class ChangePayload {
        private var selected = false
        fun getSelected() = selected
        fun setSelected(value: Boolean) {
            selected = value
        }
    }

    inner class ViewHolder(private val binding: ItemSeatModeChooseBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: SeatModeItem) {
            val item = model.data
            binding.run {
                ivSeatMode.loadImage(item.img)
                tvSeatMode.text = item.numberName
                updateSelection(model.isSelected)
                root.setOnDebouncedClick {
                    // Clicking the mode that is already selected does nothing, so the listener
                    // only hears about real changes.
                    if (model.isSelected) {
                        return@setOnDebouncedClick
                    }
                    clickListener.onClick(model)
                }
            }
        }

        fun updateSelection(isSelected: Boolean) {
            binding.run {
                // The background depends only on layout direction, not on selection, and it is set
                // again on every selection update.
                containerSeatMode.background = if (ResourceUtils.isRtl()) {
                    ResourceUtils.getDrawable(R.drawable.bg_seat_mode_rtl)
                } else {
                    ResourceUtils.getDrawable(R.drawable.bg_seat_mode)
                }

                // GONE rather than INVISIBLE is used, so the marker takes no space when the item
                // is unselected.
                grpSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
            }
        }
    }

    class SeatModeItem(@JvmField var data: SeatModeChooseBean) {
        @JvmField
        var isSelected = false
    }

    interface ClickListener {
        fun onClick(item: SeatModeItem)
    }
}
