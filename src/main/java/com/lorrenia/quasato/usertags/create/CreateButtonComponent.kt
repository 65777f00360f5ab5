/*
 * Renders a single tappable label whose text comes from the model; a debounced tap reads the
 * label's current text back and passes it to the component's callback, which onBindData forwards
 * to the holder with each model.
 */
package com.lorrenia.quasato.usertags.create

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.CreateButtonBinding

class CreateButtonComponent(private val clickCallback: (String) -> Unit) : LegoComponent<CreateButtonComponent.ViewHolder, CreateButtonComponent.CreateButtonModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(CreateButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindData(holder: ViewHolder, model: CreateButtonModel) {
        holder.bind(model, clickCallback)
    }

    class CreateButtonModel(value: String) {
        @JvmField
        var key: String = hashCode().toString()
        @JvmField
        var text: String = value
    }

    class ViewHolder(private val binding: CreateButtonBinding) : RecyclerView.ViewHolder(binding.root) {
        private fun notifyTagClicked(callback: (String) -> Unit, binding: CreateButtonBinding) {
            val tag = binding.tvCreateTag.text
            // The callback gets the text the label shows, cast to String, rather than model.text.
            callback.invoke(tag as String)
        }

        fun bind(model: CreateButtonModel, clickCallback: (String) -> Unit) {
            binding.apply {
                tvCreateTag.setText(model.text)
                // Each bind replaces the listener, so a recycled holder reports only its latest
                // label.
                tvCreateTag.setOnDebouncedClick {
                    // Inside apply, this is the binding, so the helper reads the same label that
                    // was just set.
                    notifyTagClicked(clickCallback, this)
                }
            }
        }
    }
}
