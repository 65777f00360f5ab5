/*
 * Renders one text tag per list row: getViewHolder inflates the row binding, and onBindData passes
 * each TagItem and the component's click callback to the holder, which writes the tag into the
 * label.
 */
package com.lorrenia.quasato.usertags

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.UserTagsItemBinding

class UserTagsItemComponent(private val clickCallback: (ViewHolder, TagItem) -> Unit) : LegoComponent<UserTagsItemComponent.ViewHolder, UserTagsItemComponent.TagItem>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(UserTagsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindData(holder: ViewHolder, model: TagItem) =
        holder.bindItem(model, clickCallback)

    class TagItem (item: String) {
        /**
         * 这里并不用读
         */
        @Suppress("unused")
        private val item: String
        @JvmField
        var key: String
        @JvmField
        var tag: String

        init {
            this.item = item
            // key is this instance's identity hash, so two items with the same text still get
            // separate keys.
            key = hashCode().toString()
            tag = item
        }
    }

    class ViewHolder(private val binding: UserTagsItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindItem (model: TagItem?, clickCallback: (ViewHolder, TagItem) -> Unit) {
            // A null model returns early, leaving whatever a recycled row last showed.
            if (model == null) return
            binding.tvTag.setText(model.tag)
        }
    }
}
