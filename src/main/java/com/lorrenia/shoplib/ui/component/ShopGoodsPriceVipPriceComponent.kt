/*
 * Renders one price row from VipPriceModel, showing the price text and an icon chosen by
 * priceType. getViewHolder inflates VipPriceBinding for the recycler, and onBindData writes the
 * values into that binding on every bind.
 */
package com.lorrenia.shoplib.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.R
import shopbinding.VipPriceBinding

class ShopGoodsPriceVipPriceComponent :
    LegoComponent<ShopGoodsPriceVipPriceComponent.ViewHolder, ShopGoodsPriceVipPriceComponent.VipPriceModel>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = VipPriceBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: VipPriceModel) {
        val binding = viewHolder.binding
        binding.price.text = model.price
        // Unlike the other two price rows, only the icon follows priceType here; the background
        // stays as the layout defines it. Value 1 picks the type-one icon, anything else the other
        // icon.
        if (model.priceType == 1) {
            binding.icon.setImageResource(R.drawable.ic_shop_price_type_one)
        } else {
            binding.icon.setImageResource(R.drawable.ic_shop_price_type_other)
        }
    }

    class VipPriceModel(
        val shopId: String,
        val price: String?,
        val priceType: Int
    )

    class ViewHolder(val binding: VipPriceBinding) : RecyclerView.ViewHolder(binding.root)
}
