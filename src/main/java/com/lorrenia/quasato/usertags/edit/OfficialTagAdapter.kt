/*
 * Draws one official tag as a clickable row for a RecyclerView delegate, and highlights it with
 * the pink colour and the selected state when its tag model is marked as chosen. The creator of
 * the adapter supplies the click handler, and onBindViewHolder hands it to each holder, so the
 * callback receives the tapped model and decides what changes.
 */
package com.lorrenia.quasato.usertags.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemOfficialTagBinding
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setClickListener

class OfficialTagAdapter(private val onItemClick: (OfficialTagAdapter.OfficialTagModel) -> Unit) :
    ViewHolderDelegate<OfficialTagAdapter.OfficialTagViewHolder, OfficialTagAdapter.OfficialTagModel>() {
    class OfficialTagModel(private val userTag: EditUserTagsRepository.ItemTagModel) {
        /**
         * Each model instance gets its own id string from the default identity hashCode, so
         * wrapping the same tag again gives a different id.
         */
        @JvmField
        var stableId = this.hashCode().toString()
        @JvmField
        var currentTag = userTag
    }

    class OfficialTagViewHolder(private val binding: ItemOfficialTagBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: OfficialTagModel?, clickCallback: (OfficialTagModel) -> Unit) {
            // A null model returns early, so the holder keeps its previous text, colour and
            // listener.
            val tagItem = model?.currentTag ?: return
            binding.tvTagName.text = tagItem.tagName
            binding.tvTagName.isSelected = tagItem.isSelect
            if (tagItem.isSelect) {
                binding.tvTagName.setTextColor(ResourceUtils.getColor(R.color.st_pink))
            } else {
                binding.tvTagName.setTextColor(ResourceUtils.getColor(R.color.c_32333B))
            }
            binding.root.setClickListener {
                clickCallback(model)
            }
        }

    }

    override fun createViewHolder(parent: ViewGroup): OfficialTagViewHolder {
        val binding = ItemOfficialTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OfficialTagViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OfficialTagViewHolder, model: OfficialTagModel) {
        holder.bind(model, onItemClick)
    }
}
