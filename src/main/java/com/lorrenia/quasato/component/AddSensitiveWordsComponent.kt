/*
 * Renders one removable sensitive word in a Lego list. It inflates the binding, shows the model's
 * text and reports delete taps to the listener as the row's adapter position.
 */
package com.lorrenia.quasato.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import databinding.AddSensitiveWordsBinding

class AddSensitiveWordsComponent(val onItemClickListener: OnItemClickListener) :
    LegoComponent<AddSensitiveWordsComponent.ViewHolder, AddSensitiveWordsComponent.SensitiveWordModel2>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        // The view is inflated without a parent, so the layout's root layout params are not
        // applied against the container.
        val holder = AddSensitiveWordsBinding.inflate(LayoutInflater.from(container.context))
        return ViewHolder(holder).apply {
            // Attached once per holder. The position is read at tap time, so a recycled holder
            // reports the row it currently shows, not the one it was created for.
            binding.imgDelete.setOnDebouncedClick { onItemClickListener.onItemClick(absoluteAdapterPosition) }
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: SensitiveWordModel2) {
        viewHolder.binding.tvWord.text = model.text
    }

    class ViewHolder(binding: AddSensitiveWordsBinding) : BindingViewHolder<AddSensitiveWordsBinding>(binding)

    class SensitiveWordModel2(var text: String)

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
