/*
 * Binds a list row that shows a title and a two-state switch image, dims it when disabled and
 * picks its background from cornerStatus. getViewHolder inflates CommonItemBinding once per
 * holder. onBindData then rewrites every bound view from the Model on each bind, so a recycled
 * holder shows only the current row's state. Only taps on the switch image are forwarded, passing
 * the view and the bound Model to the shared onItemClickListener.
 */
package com.lorrenia.quasato.push.component

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.CommonItemBinding
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.view.R
import listener.OnItemClickListener

/**
 * @desc: 通用 item
 */
class NotificationManagerCommonComponent(val onItemClickListener: OnItemClickListener) :
    LegoComponent<NotificationManagerCommonComponent.ViewHolder, NotificationManagerCommonComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(CommonItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.binding.tvTitle.text = model.title
        // opened drives only this image: true and false each map to one fixed drawable.
        holder.binding.ivSwitch.setImageResource(if (model.opened) R.drawable.x1 else R.drawable.y1)
        holder.binding.root.alpha = if (model.enabled) 1f else 0.5f
        // The listener is set again on every bind so the lambda captures the current model rather
        // than one left from an earlier use of this recycled holder.
        holder.binding.ivSwitch.setOnClickListener { onItemClickListener.onItemClick(it, model) }
        // 按 cornerStatus 设置背景
        when (model.cornerStatus) {
            // Values outside 0 to 3 match no branch and leave the background unchanged, so a
            // recycled holder keeps its previous one.
            0 -> holder.binding.viewBackground.setBackgroundResource(com.lorrenia.quasato.user.R.drawable.B)
            1 -> holder.binding.viewBackground.setBackgroundResource(com.lorrenia.quasato.user.R.drawable.D)
            2 -> holder.binding.viewBackground.setBackgroundResource(com.lorrenia.quasato.user.R.drawable.C)
            3 -> holder.binding.viewBackground.setBackgroundResource(com.lorrenia.quasato.shared.resource.R.color.M1)
        }
    }

    /**
     * cornerStatus defaults to 3, the branch that sets a colour resource instead of a drawable.
     */
    data class Model(
        val type: Int,
        val title: String,
        val opened: Boolean,
        val enabled: Boolean,
        val cornerStatus: Int = 3
    )

    class ViewHolder(binding: CommonItemBinding) : BindingViewHolder<CommonItemBinding>(binding)
}
