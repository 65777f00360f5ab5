/*
 * Turns tag strings into RecyclerView rows: the delegate inflates a TagItemBinding for each
 * holder, and each bind writes a TagItem's content into that row's text view.
 */
package com.lorrenia.quasato.usertags

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.binding.TagItemBinding

class TagAdapter(private val clickCallback : (TagViewHolder, TagItem) -> Unit) :
    ViewHolderDelegate<TagAdapter.TagViewHolder, TagAdapter.TagItem>() {
    override fun createViewHolder(parent: ViewGroup): TagViewHolder {
        val binding = TagItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TagViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TagViewHolder, model: TagItem) {
        holder.bind(model, clickCallback)
    }

    class TagViewHolder(private val binding: TagItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TagItem?, clickCallback: (TagViewHolder, TagItem) -> Unit) {
            // A null item returns early, so a recycled holder keeps the text it last showed.
            val content = item?.content ?: return
            with(binding.tvContent) {
                text = content
            }
        }
    }

    class TagItem(private val item : String) {
        /**
         * The key comes from this instance's default hashCode, not from the tag text.
         */
        var key : String = hashCode().toString()
        var content : String = item
    }
}
