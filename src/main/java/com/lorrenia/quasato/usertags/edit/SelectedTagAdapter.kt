/*
 * Draws one chosen tag name as a clickable row. The callback from the adapter's creator receives
 * the tapped model together with an isRemove flag.
 */
package com.lorrenia.quasato.usertags.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemSelectedUserTagBinding
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ext.setClickListener

class SelectedTagAdapter(private val onTagClick: (SelectedTagAdapter.SelectedTagModel, isRemove: Boolean) -> Unit) :
    ViewHolderDelegate<SelectedTagAdapter.SelectedTagViewHolder, SelectedTagAdapter.SelectedTagModel>() {
    class SelectedTagModel(private val tagText: String) {
        @JvmField
        var displayText = tagText
        /**
         * The id comes from the default identity hashCode, so two models holding the same text
         * still get different ids.
         */
        @JvmField
        var stableId = this.hashCode().toString()
    }

    class SelectedTagViewHolder(private val binding: ItemSelectedUserTagBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: SelectedTagModel?, clickCallback: (SelectedTagModel, Boolean) -> Unit) {
            // A null model returns early, so the holder keeps its earlier text and click listener.
            val text = model?.displayText ?: return
            binding.tvTagName.text = text
            binding.root.setClickListener {
                clickCallback(model, false)
            }
        }

    }

    override fun createViewHolder(parent: ViewGroup): SelectedTagViewHolder {
        val binding = ItemSelectedUserTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectedTagViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectedTagViewHolder, model: SelectedTagModel) {
        holder.bind(model, onTagClick)
    }
}
