/*
 * Lists one preset style as an icon tile built from a drawable id. The component inflates the
 * binding and wires the click once per holder in getViewHolder. onBindData then stores the model
 * and loads the icon into the holder each time the holder is reused.
 */
package com.lorrenia.quasato.shared.sticker.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import ez0.PresetStyleOptionBinding
import mj0.OnItemClickListener

class PresetStyleOptionComponent(
    var onItemClickListener: OnItemClickListener?
) : LegoComponent<PresetStyleOptionComponent.ViewHolder, PresetStyleOptionComponent.Model>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(PresetStyleOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            binding.root.setOnClickListener {
                // The click reads the holder's model when it fires, not when the listener is made,
                // so a recycled view reports the item it was bound to last.
                onItemClickListener?.onItemClick(it, model)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.model = model
        // If the view's context is no longer valid, takeIf yields null and the chain stops before
        // Glide. The icon then keeps whatever image it showed before.
        holder.binding.icon.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.load(model.icon)?.into(holder.binding.icon)
    }

    data class Model(val id: Int, val icon: Int)

    class ViewHolder(binding: PresetStyleOptionBinding) :
        BindingModelViewHolder<PresetStyleOptionBinding, Model>(binding)
}
