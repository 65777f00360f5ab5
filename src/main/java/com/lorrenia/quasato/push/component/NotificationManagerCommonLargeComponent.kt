/*
 * Binds a list row with a title, a secondary tip text and a two-state switch image, dimming it
 * when disabled and choosing its background from cornerStatus. getViewHolder inflates
 * LargeItemBinding per holder. onBindData overwrites the texts, image, alpha, click handler and
 * background from the Model each time, so a recycled holder shows only the current row. Only the
 * switch image forwards taps, passing the view and the bound Model to onItemClickListener.
 */
package com.lorrenia.quasato.push.component

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.LargeItemBinding
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.view.R
import listener.OnItemClickListener

/**
 * @desc: 通用 item
 */
class NotificationManagerCommonLargeComponent(val onItemClickListener: OnItemClickListener) :
    LegoComponent<NotificationManagerCommonLargeComponent.ViewHolder, NotificationManagerCommonLargeComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LargeItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.binding.tvTitle.text = model.title
        holder.binding.tvTip.text = model.tip
        holder.binding.ivSwitch.setImageResource(if (model.opened) R.drawable.x1 else R.drawable.y1)
        // enabled changes only the alpha, 1 or 0.5. The switch listener below is attached either
        // way.
        holder.binding.root.alpha = if (model.enabled) 1f else 0.5f
        // The listener is rebound on each bind so the captured model matches this row after
        // recycling.
        holder.binding.ivSwitch.setOnClickListener { onItemClickListener.onItemClick(it, model) }
        // 按 cornerStatus 设置背景
        when (model.cornerStatus) {
            // A cornerStatus outside 0 to 3 hits no branch, so the previous background stays.
            0 -> holder.binding.viewBackground.setBackgroundResource(com.lorrenia.quasato.user.R.drawable.B)
            1 -> holder.binding.viewBackground.setBackgroundResource(com.lorrenia.quasato.user.R.drawable.D)
            2 -> holder.binding.viewBackground.setBackgroundResource(com.lorrenia.quasato.user.R.drawable.C)
            3 -> holder.binding.viewBackground.setBackgroundResource(com.lorrenia.quasato.shared.resource.R.color.M1)
        }
    }

    /**
     * Unlike the Model of the smaller row, cornerStatus has no default here, so every caller must
     * supply it.
     */
    data class Model(
        val type: Int,
        val title: String,
        val tip: String,
        val opened: Boolean,
        val enabled: Boolean,
        val cornerStatus: Int
    )

    class ViewHolder(binding: LargeItemBinding) : BindingViewHolder<LargeItemBinding>(binding)
}
