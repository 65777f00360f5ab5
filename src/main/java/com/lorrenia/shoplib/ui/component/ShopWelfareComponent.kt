/*
 * Renders one welfare entry as a list card through LegoComponent: getViewHolder inflates the card
 * layout once per holder, and onBindData fills it from the model's ShopWelfareBean each time the
 * holder is reused. A tap on the card's button goes back through the constructor's onItemClick
 * lambda.
 */
package com.lorrenia.shoplib.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.shoplib.data.ShopWelfareBean
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import imageloader.ImageLoader
import shopbinding.ShopWelfareBinding

class ShopWelfareComponent(
    val onItemClick: (ShopWelfareBean) -> Unit
) : LegoComponent<ShopWelfareComponent.ViewHolder, ShopWelfareComponent.ShopWelfareModel>() {
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        // attachToRoot is false because the list adds the view to its parent itself.
        return ViewHolder(
            ShopWelfareBinding.inflate(
                LayoutInflater.from(container.context),
                container,
                false
            )
        )
    }

    override fun onBindData(
        holder: ViewHolder,
        model: ShopWelfareModel
    ) {
        holder.binding.apply {
            val welfare = model.welfare
            ImageLoader.loadRoundImage(imgBackground, welfare.background, 12f)
            ImageLoader.loadImage(imgIcon, welfare.icon)
            tvTitle.text = welfare.name
            tvDescribe.text = welfare.desc
            // The red dot shows only when the entry carries a welfareDialog.
            imgRedDot.isVisible = welfare.welfareDialog != null
            ImageLoader.loadImage(imgButton, welfare.buttonBackground)
            tvButtonName.text = welfare.buttonText
            // The listener is set again on every bind, so a recycled holder reports the entry it
            // now shows, not an earlier one.
            imgButton.setOnDebouncedClick {
                onItemClick(welfare)
            }
        }
    }

    class ViewHolder(
        val binding: ShopWelfareBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class ShopWelfareModel(@JvmField val welfare: ShopWelfareBean)
}
