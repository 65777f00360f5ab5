/*
 * Renders one price row from NormalPriceModel by writing the price text and choosing an icon and
 * background drawable from priceType. getViewHolder inflates NormalPriceBinding for the recycler,
 * and onBindData fills that binding directly on every bind, with no state kept between binds.
 */
package com.lorrenia.shoplib.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.R
import shopbinding.NormalPriceBinding

class ShopGoodsPriceNormalPriceComponent :
    LegoComponent<ShopGoodsPriceNormalPriceComponent.ViewHolder, ShopGoodsPriceNormalPriceComponent.NormalPriceModel>() {

    /**
     * The row is not attached here; the recycler adds it to the parent later.
     */
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = NormalPriceBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: NormalPriceModel) {
        val binding = viewHolder.binding
        // Null price text shows as an empty field.
        binding.price.text = model.price
        // priceType 1 maps to the type-one icon and background, every other value to the other
        // pair; both views are reset on each bind, so a recycled row keeps nothing from its
        // previous model.
        if (model.priceType == 1) {
            binding.icon.setImageResource(R.drawable.ic_shop_price_type_one)
            binding.background.setBackgroundResource(com.lorrenia.quasato.feature.shop.R.drawable.bg_shop_price_type_one)
        } else {
            binding.icon.setImageResource(R.drawable.ic_shop_price_type_other)
            binding.background.setBackgroundResource(com.lorrenia.quasato.feature.shop.R.drawable.bg_shop_price_type_other)
        }
    }

    class NormalPriceModel(
        val shopId: String,
        val price: String?,
        val priceType: Int
    )

    class ViewHolder(val binding: NormalPriceBinding) : RecyclerView.ViewHolder(binding.root)
}
