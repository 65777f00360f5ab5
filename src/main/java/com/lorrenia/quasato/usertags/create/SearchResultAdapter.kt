/*
 * Renders each suggested tag as a row with its name, and tapping a row passes that tag to the
 * callback given to the adapter. onBindViewHolder2 hands the model and the callback to the holder,
 * which sets the text and the click listener on every bind.
 */
package com.lorrenia.quasato.usertags.create

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.binding.ItemSearchUserTagBinding
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.usertags.create.SearchUserTagsRepository.SuggestedTag

class SearchResultAdapter(private val clickCallback: (SuggestedTag) -> Unit) :
    ViewHolderDelegate<SearchResultAdapter.SearchResultViewHolder, SearchResultAdapter.SearchResultModel>() {
    class SearchResultViewHolder(private val binding: ItemSearchUserTagBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SearchResultModel?, clickCallback: (SuggestedTag) -> Unit) {
            // On a null model the text and listener from the holder's previous bind stay in place.
            val tag = item?.userTag ?: return
            binding.tvTagName.text = tag.tagName
            // The listener is replaced on every bind, so a recycled row reports the tag it now
            // shows.
            binding.root.onClick { clickCallback.invoke(tag) }
        }

    }

    class SearchResultModel(private val item: SuggestedTag) {
        /**
         * The id is built from this model's own hashCode, not from the tag's name.
         */
        @JvmField
        var stableId = hashCode().toString()

        @JvmField
        var userTag = item
    }

    override fun createViewHolder(parent: ViewGroup): SearchResultViewHolder {
        return SearchResultViewHolder(ItemSearchUserTagBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder2(holder: SearchResultViewHolder, model: SearchResultModel) {
        holder.bind(model, clickCallback)
    }
}
