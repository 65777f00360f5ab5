/*
 * Binds a blank spacer row whose height and opacity come from its Model, with no click handling.
 * Each bind sets the root's layout height through setLayoutHeight and its alpha to 1 or 0.5
 * according to enabled.
 */
package com.lorrenia.quasato.push.component

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.SpaceItemBinding
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder

class NotificationManagerSpaceComponent() : LegoComponent<NotificationManagerSpaceComponent.ViewHolder, NotificationManagerSpaceComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(SpaceItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        // height is passed through unchanged, so its unit is the one setLayoutHeight takes.
        holder.binding.root.setLayoutHeight(model.height)
        holder.binding.root.alpha = if (model.enabled) 1f else 0.5f
    }

    data class Model(val height: Int, val enabled: Boolean)

    class ViewHolder(binding: SpaceItemBinding) : BindingViewHolder<SpaceItemBinding>(binding)
}
