/*
 * Lego list component that draws one selectable SKU card per ShopGoodsSku. Clicks and selection
 * state go through an optional SkuSelector that all bound items share. Each bind sets margins by
 * position, the name, a click listener and the selected or unselected styling.
 */
package com.lorrenia.shoplib.component

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.shoplib.data.ShopGoodsSku
import com.lorrenia.shoplib.dialog.SkuSelector
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setMarginsAll
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import databinding.ShopGoodSkuBinding

class ShopGoodSkuComponent(
    private val selectHelper: SkuSelector<ShopGoodsSku>?,
    private val isShowGoodsDiscount: Boolean? = null,
) :
    LegoComponent<ShopGoodSkuComponent.ViewHolder, ShopGoodsSku>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(ShopGoodSkuBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: ShopGoodsSku) {
        // The first item gets 16dp as its first margin argument instead of 4dp, so position 0
        // binds with 16, 0, 4, 0 and position 3 with 4, 0, 4, 0.
        if (holder.bindingAdapterPosition == 0) {
            holder.binding.cvContainer.setMarginsAll(dpToPx(16), 0, dpToPx(4), 0)
        } else {
            holder.binding.cvContainer.setMarginsAll(dpToPx(4), 0, dpToPx(4), 0)
        }
        holder.binding.tvSkuName.text = model.skuName
        // The position is read when the click happens, not captured at bind time, so it follows
        // later moves; RecyclerView reports NO_POSITION (-1) for a holder that is no longer bound.
        holder.itemView.setOnClickListener {
            selectHelper?.onSelect(holder.bindingAdapterPosition, model)
        }

        // A null selector counts as unselected. Styling comes only from isSelected during bind, so
        // a card changes look only when it is bound again; both branches set all three views so
        // recycled holders keep no stale state.
        if ((selectHelper?.isSelected(model) ?: false)) {
            holder.binding.cvContainer.setCardBackgroundColor(Color.parseColor("#FFFFF5F7"))
            holder.binding.ivCoverSelected.setVisible()
            holder.binding.scvChecked.setVisible()
        } else {
            holder.binding.cvContainer.setCardBackgroundColor(Color.parseColor("#FFF8F8FB"))
            holder.binding.ivCoverSelected.setGone()
            holder.binding.scvChecked.setGone()
        }
    }

    class ViewHolder(val binding: ShopGoodSkuBinding) : RecyclerView.ViewHolder(binding.root)
}
