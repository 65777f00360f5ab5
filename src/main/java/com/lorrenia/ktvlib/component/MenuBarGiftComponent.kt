/*
 * Shows one gift entry of a menu bar: the gift icon, the cost amount with its cost icon, and a
 * cost badge whose tint and text color come from the bean. Each icon is loaded with Glide only
 * when isContextValid accepts that view's context; otherwise the load is skipped for that bind.
 * Taps pass the bound OuterGiftBean to the optional onItemClick callback.
 */
package com.lorrenia.ktvlib.component

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.ktv.bean.OuterGiftBean
import databinding.MenuBarGiftBinding

class MenuBarGiftComponent(val onItemClick: ((OuterGiftBean) -> Unit)?) :
    LegoComponent<MenuBarGiftComponent.ViewHolder, OuterGiftBean>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(MenuBarGiftBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: OuterGiftBean) {
        // Images are only loaded while the view's context is still usable
        val giftIconView: View? = holder.binding.ivGiftIcon
        // Glide.with(view) ties the request to the lifecycle of the view's host. This is why the
        // context is checked first.
        val giftRequests: RequestManager? =
            if (giftIconView != null && isContextValid(giftIconView.context)) Glide.with(giftIconView) else null
        giftRequests?.load(model.giftIcon)?.into(holder.binding.ivGiftIcon)
        // Each bind sets a new listener that holds the current model. If onItemClick is null, taps
        // have no effect.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(model)
        }
        holder.binding.tvGiftCost.text = model.giftCost.toString()
        val costIconView: View? = holder.binding.ivCostIcon
        val costRequests: RequestManager? =
            if (costIconView != null && isContextValid(costIconView.context)) Glide.with(costIconView) else null
        costRequests?.load(model.costIcon)?.into(holder.binding.ivCostIcon)
        // The bean's color string is paired with a fixed default in parseColorOr.
        // ColorStateList.valueOf makes a single-state tint, so every view state shows the same
        // color.
        holder.binding.layoutCost.backgroundTintList = ColorStateList.valueOf(
            ColorUtils.parseColorOr(model.costBackgroundColor, ColorUtils.parseColor("#FFC1792D"))
        )
        // The cost text color uses the same pattern, with its own default.
        holder.binding.tvGiftCost.setTextColor(ColorUtils.parseColorOr(model.costTextColor, ColorUtils.parseColor("#FFFFE174")))

    }

    /**
     * The holder keeps the whole binding, so onBindData can reach each view without looking it up
     * by id.
     */
    class ViewHolder(val binding: MenuBarGiftBinding) : RecyclerView.ViewHolder(binding.root)
}
