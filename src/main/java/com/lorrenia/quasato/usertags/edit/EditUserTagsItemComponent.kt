/*
 * Shows one tag's text as a row of an editable tag list and sends taps to the callback supplied at
 * construction. Each bind writes the wrapper's displayText into the tag text and installs a click
 * handler that invokes the callback with that wrapper and removeFromParent set to false.
 */
package com.lorrenia.quasato.usertags.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.EditUserTagsItemBinding

class EditUserTagsItemComponent(private val clickCallback: (EditUserTagItem, removeFromParent: Boolean) -> Unit) :
    LegoComponent<EditUserTagsItemComponent.ViewHolder, EditUserTagsItemComponent.EditUserTagItem>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val itemView =
            EditUserTagsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(holder: ViewHolder, model: EditUserTagItem) {
        holder.bind(model, clickCallback)
    }

    class ViewHolder(private val itemView: EditUserTagsItemBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        fun bind(
            model: EditUserTagItem?,
            clickCallback: (EditUserTagItem, removeFromParent: Boolean) -> Unit
        ) {
            // A null wrapper returns early, leaving the recycled row's earlier text and listener
            // in place.
            val data = model?.displayText ?: return
            with(itemView) {
                tagText.text = data
                itemView.root.setOnDebouncedClick {
                    model?.let {
                        clickCallback.invoke(it, false)
                    }
                }
            }
        }

    }

    class EditUserTagItem(private val tagName: String) {
        // Key is derived from this wrapper instance, not from the tag text
        var key: String = hashCode().toString()
        /**
         * displayText starts as the constructor's tagName but is mutable, and bind reads it every
         * time, so a changed value appears on the next rebind.
         */
        var displayText: String = tagName
    }

}
