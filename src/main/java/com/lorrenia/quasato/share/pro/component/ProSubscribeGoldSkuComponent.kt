/*
 * Renders one gold subscription option: getViewHolder inflates the item layout, and onBindData
 * fills name, price, daily price and an off-price badge from the model's bean. It then copies the
 * bean's selected flag onto the root and its text views, and sends debounced taps on the root to
 * the listener. The selected look is only applied here, so a change of selection in the bean shows
 * only after the row is bound again.
 */
package com.lorrenia.quasato.share.pro.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.pro.bean.ProSubscribeGoldSkuBean
import databinding.ProSubscribeGoldSkuItemBinding

class ProSubscribeGoldSkuComponent(val listener: GoldSkuListener) :
    LegoComponent<ProSubscribeGoldSkuComponent.ViewHolder, ProSubscribeGoldSkuComponent.GoldSkuModel>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        // Passing the container gives the view its layout params, while false leaves attaching the
        // view to the RecyclerView.
        val viewBinding = ProSubscribeGoldSkuItemBinding
            .inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(viewBinding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: GoldSkuModel) {
        // The background drawable follows ResourceUtils.isRtl(): the rtl variant when it returns
        // true, the plain one otherwise.
        if (ResourceUtils.isRtl()){
            viewHolder.binding.skuRoot.setBackgroundResource(R.drawable.pro_sku_bg_rtl)
        } else {
            viewHolder.binding.skuRoot.setBackgroundResource(R.drawable.pro_sku_bg)
        }
        viewHolder.binding.skuName.text = model.skuInfo.skuName ?: ""
        viewHolder.binding.skuPrice.text = model.skuInfo.price
        viewHolder.binding.skuDailyPrice.text = model.skuInfo.dailyPrice
        viewHolder.binding.proDownloadOffPriceView.setOffPrice(model.skuInfo.offPrice)
        // setOffPrice is still called with a null or empty value, but the badge is then hidden
        // with GONE so it takes no space.
        viewHolder.binding.proDownloadOffPriceView.visibility = if (model.skuInfo.offPrice.isNullOrEmpty()){
            View.GONE
        } else {
            View.VISIBLE
        }

        // Comparing with true turns a null flag into false.
        val isSelected = model.skuInfo.isSelected == true
        // Every view's selected state is set on each bind, so a recycled holder never keeps the
        // previous row's look.
        viewHolder.binding.skuRoot.isSelected = isSelected
        viewHolder.binding.skuName.isSelected = isSelected
        viewHolder.binding.skuPrice.isSelected = isSelected
        viewHolder.binding.skuDailyPrice.isSelected = isSelected

        // The click handler is replaced on each bind, so it always reports the model currently
        // shown.
        viewHolder.binding.skuRoot.setOnDebouncedClick {
            listener.onGoldSkuClick(model)
        }
    }

    /**
     * skuId is carried with the row, while binding reads only skuInfo.
     */
    class GoldSkuModel(
        @JvmField val skuId: String,
        @JvmField val skuInfo: ProSubscribeGoldSkuBean
    )

    class ViewHolder(val binding: ProSubscribeGoldSkuItemBinding) : RecyclerView.ViewHolder(binding.root)
}
