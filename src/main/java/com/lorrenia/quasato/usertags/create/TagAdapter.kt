/*
 * Renders each TagItem as one clickable text row and reports a click back as a String through the
 * callback passed to the constructor. Each holder inflates its own ItemCreateUserTagBinding. Bind
 * sets the label and then the click listener, and does so again every time a holder is reused.
 */
package com.lorrenia.quasato.usertags.create

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.binding.ItemCreateUserTagBinding
import com.lorrenia.quasato.core.toolkit.ext.setOnClick

class TagAdapter(private val clickCallback: (String) -> Unit) : ViewHolderDelegate<TagAdapter.TagViewHolder, TagAdapter.TagItem>() {
    override fun createViewHolder(parent: ViewGroup): TagViewHolder =
        TagViewHolder(ItemCreateUserTagBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder2(holder: TagViewHolder, model: TagItem) {
        holder.bind(model, clickCallback)
    }

    class TagViewHolder(private val binding: ItemCreateUserTagBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: TagItem, clickCallback: (String) -> Unit) {
            binding.tvCreateTag.text = model.label
            binding.tvCreateTag.setOnClick {
                // The callback receives the text currently shown in the row, which bind set from
                // model.label.
                clickCallback(binding.tvCreateTag.text as String)
            }
        }
    }

    class TagItem(value: String) {
        var label: String = value
        /**
         * Computed once at construction from the default identity hash, so two items with the same
         * label still get different ids.
         */
        var stableId: String = hashCode().toString()
    }
}
