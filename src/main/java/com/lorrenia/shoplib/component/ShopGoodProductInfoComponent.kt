/*
 * Lego list component that shows one title/value row of product info, inflating a fresh
 * ShopGoodProductInfoBinding for each view holder and filling it from a ProductInfo. Each bind
 * first restores the value view's default look and then applies the optional colors carried in the
 * model.
 */
package com.lorrenia.shoplib.component

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.shared.resource.R
import databinding.ShopGoodProductInfoBinding

class ShopGoodProductInfoComponent : LegoComponent<ShopGoodProductInfoComponent.ViewHolder, ShopGoodProductInfoComponent.ProductInfo>() {
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(ShopGoodProductInfoBinding.inflate(LayoutInflater.from(container.context), container, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: ProductInfo) {
        viewHolder.binding.tvGoodProductInfoTitle.text = model.title
        viewHolder.binding.tvGoodProductInfoValue.text = model.value
        // Resetting tint and text color on every bind matters because holders are reused; without
        // it a previous item's colors would carry over to an item with null colors.
        viewHolder.binding.tvGoodProductInfoValue.background.setTint(Color.TRANSPARENT)
        viewHolder.binding.tvGoodProductInfoValue.setTextColorRes(R.color.goods_info_value_text)
        // Invalid color strings from the server are ignored
        runCatching {
            model.valueBgColor?.let {
                viewHolder.binding.tvGoodProductInfoValue.background.setTint(
                    Color.parseColor(it)
                )
            }
            model.valueTextColor?.let {
                viewHolder.binding.tvGoodProductInfoValue.setTextColor(
                    Color.parseColor(it)
                )
            }
        }
    }

    /**
     * A null title or value shows empty text; a null color keeps the default set above.
     */
    class ProductInfo(
        @JvmField val title: String?,
        @JvmField val value: String?,
        @JvmField val valueBgColor: String?,
        @JvmField val valueTextColor: String?
    )

    class ViewHolder(val binding: ShopGoodProductInfoBinding) : RecyclerView.ViewHolder(binding.root)
}
