/*
 * Renders search-result tag rows: onBindData hands each SearchUserTagsItemModel and the
 * component's callback to the holder, which shows the tag's name and makes the whole row a
 * debounced click target. A tap passes the whole SearchUserTag object, not just its text, to the
 * callback.
 */
package com.lorrenia.quasato.usertags.create

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.usertags.create.SearchUserTagsRepository.SearchUserTag
import databinding.SearchUserTagsListBinding

class SearchUserTagsListComponent(private val clickCallback: (SearchUserTag) -> Unit) : LegoComponent<SearchUserTagsListComponent.ViewHolder, SearchUserTagsListComponent.SearchUserTagsItemModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(SearchUserTagsListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindData(holder: ViewHolder, model: SearchUserTagsItemModel) = holder.bind(model, clickCallback)

    class SearchUserTagsItemModel(item: SearchUserTag) {

        /**
         * 这里并不用读
         */
        @Suppress("unused")
        private val item: SearchUserTag
        @JvmField
        var key: String
        @JvmField
        var tag: SearchUserTag

        init {
            this.item = item
            // key is this instance's identity hash, so rebuilding a model for the same tag gives
            // it a new key.
            key = hashCode().toString()
            tag = item
        }
    }

    class ViewHolder(private val binding: SearchUserTagsListBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: SearchUserTagsItemModel?, clickCallback: (SearchUserTag) -> Unit) {
            // A null model returns before touching the views, so a recycled row keeps its old text
            // and listener.
            val tag = model?.tag ?: return
            binding.apply {
                tvTag.setText(tag.name)
                // The listener sits on root, so a tap anywhere in the row counts; it captures this
                // bind's tag, and the next bind replaces it.
                root.setOnDebouncedClick {
                    notifyTagClicked(clickCallback, tag)
                }
            }
        }

        private fun notifyTagClicked(callback: (SearchUserTag) -> Unit, tag: SearchUserTag) {
            callback.invoke(tag)
        }
    }
}
