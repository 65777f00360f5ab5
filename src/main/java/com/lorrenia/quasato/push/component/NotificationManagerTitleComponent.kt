/*
 * Binds a section title row. The text comes from the Model, the row fades to half opacity when
 * disabled, and a tap anywhere on it reports the view and the Model to onItemClickListener.
 */
package com.lorrenia.quasato.push.component

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.TitleItemBinding
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import listener.OnItemClickListener

class NotificationManagerTitleComponent(val onItemClickListener: OnItemClickListener) :
    LegoComponent<NotificationManagerTitleComponent.ViewHolder, NotificationManagerTitleComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(TitleItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        // The click listener is replaced on each bind so the captured model follows recycling. It
        // is attached whether or not enabled is true.
        holder.binding.root.setOnClickListener { onItemClickListener.onItemClick(it, model) }
        holder.binding.tvTitle.text = model.title
        // Alpha is 1 when enabled and 0.5 otherwise. It is a purely visual change.
        holder.binding.root.alpha = if (model.enabled) 1f else 0.5f
    }

    data class Model(val title: String, val enabled: Boolean)

    class ViewHolder(binding: TitleItemBinding) : BindingViewHolder<TitleItemBinding>(binding)
}
