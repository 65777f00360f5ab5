/*
 * Shows one stylize option as a remote icon with a name label. The click listener is attached once
 * per holder in getViewHolder. onBindData stores the model, loads the icon string through Glide
 * and sets the label each time the holder is reused.
 */
package com.lorrenia.quasato.shared.sticker.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import ez0.StylizeIconOptionBinding
import mj0.OnItemClickListener

class StylizeIconOptionComponent(
    var onItemClickListener: OnItemClickListener?
) : LegoComponent<StylizeIconOptionComponent.ViewHolder, StylizeIconOptionComponent.Model>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(StylizeIconOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            binding.root.setOnClickListener {
                // The model is looked up at click time, so after recycling the listener passes the
                // latest bound item rather than the one present at creation.
                onItemClickListener?.onItemClick(it, model)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.model = model
        // Glide is skipped when the context fails isContextValid, leaving the old image, but the
        // name below is still updated.
        holder.binding.icon.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.load(model.icon)?.into(holder.binding.icon)
        holder.binding.name.text = model.name
    }

    data class Model(val id: Int, var icon: String, var name: String)

    class ViewHolder(binding: StylizeIconOptionBinding) :
        BindingModelViewHolder<StylizeIconOptionBinding, Model>(binding)
}
