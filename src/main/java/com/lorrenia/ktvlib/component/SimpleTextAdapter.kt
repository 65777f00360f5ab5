/*
 * Displays a SimpleTextModel's name in a single text view inflated from SimpleTextBinding. The
 * holder keeps the binding, so onBindViewHolder reaches tvText through it without an id lookup.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import databinding.SimpleTextBinding

class SimpleTextAdapter :
    ViewHolderDelegate<SimpleTextAdapter.SimpleTextViewHolder, SimpleTextAdapter.SimpleTextModel>() {

    override fun createViewHolder(viewGroup: ViewGroup): SimpleTextViewHolder {
        val binding =
            SimpleTextBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return SimpleTextViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder(viewHolder: SimpleTextViewHolder, model: SimpleTextModel) {
        // A null name leaves the text view empty.
        viewHolder.binding.tvText.text = model.name
    }

    /**
     * name is a public mutable field; this adapter only reads it.
     */
    class SimpleTextModel(
        @JvmField var name: String?
    )

    class SimpleTextViewHolder(val binding: SimpleTextBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
