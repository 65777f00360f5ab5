/*
 * Binds a row that shows whether a setting is opened, using a status label and an action label
 * picked from string resources. Taps anywhere on the row go to onItemClickListener with the bound
 * Model. Unlike the switch rows, it sets no alpha or background, and each bind reads both label
 * texts through ResourceUtils.
 */
package com.lorrenia.quasato.push.component

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.SystemItemBinding
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.resource.R
import listener.OnItemClickListener

/**
 * @desc: 系统 item
 */
class NotificationManagerSystemComponent(val onItemClickListener: OnItemClickListener) :
    LegoComponent<NotificationManagerSystemComponent.ViewHolder, NotificationManagerSystemComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(SystemItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        // The whole root is the tap target. It is set on every bind so the captured model stays
        // current after recycling.
        holder.binding.root.setOnClickListener { onItemClickListener.onItemClick(it, model) }
        // Status and action are both chosen from the same opened flag, so the two labels always
        // describe the same state.
        holder.binding.tvStatus.text =
            if (model.opened) ResourceUtils.getString(R.string.P80) else ResourceUtils.getString(R.string.Q80)
        holder.binding.tvAction.text =
            if (model.opened) ResourceUtils.getString(R.string.gP) else ResourceUtils.getString(R.string.U9)
    }

    /**
     * Only opened is read during binding. type and title reach the listener as part of the Model.
     */
    data class Model(
        val type: Int,
        val title: String,
        val opened: Boolean
    )

    class ViewHolder(binding: SystemItemBinding) : BindingViewHolder<SystemItemBinding>(binding)
}
