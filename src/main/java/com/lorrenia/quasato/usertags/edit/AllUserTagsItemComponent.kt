/*
 * Renders one selectable user tag as a RecyclerView row and reports taps to the callback given at
 * construction. Each bind copies the wrapped UserTagData's tag name and selected flag onto the tag
 * text, then installs a click handler that passes the same wrapper back to that callback.
 */
package com.lorrenia.quasato.usertags.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import databinding.AllUserTagsItemBinding

class AllUserTagsItemComponent(private val clickCallback: (SupportTagExtItem) -> Unit) :
    LegoComponent<AllUserTagsItemComponent.ViewHolder, AllUserTagsItemComponent.SupportTagExtItem>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val itemView =
            AllUserTagsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(holder: ViewHolder, model: SupportTagExtItem) {
        holder.bind(model, clickCallback)
    }

    class ViewHolder(private val itemView: AllUserTagsItemBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        fun bind(model: SupportTagExtItem?, clickCallback: (SupportTagExtItem) -> Unit) {
            // Binding a null wrapper returns early, so a recycled row keeps its previous text,
            // colour and click handler.
            val data = model?.data ?: return
            with(itemView) {
                tagText.text = data.tagName
                tagText.isSelected = data.selected
                // Both branches set the colour explicitly because holders are reused; dropping one
                // would carry the previous tag's colour over, e.g. an unselected tag bound after a
                // selected one would keep colour A1.
                if (data.selected) {
                    tagText.setTextColor(ResourceUtils.getColor(R.color.A1))
                } else {
                    tagText.setTextColor(ResourceUtils.getColor(R.color.q))
                }
                root.setOnDebouncedClick {
                    model?.let {
                        clickCallback.invoke(it)
                    }
                }
            }
        }

    }

    class SupportTagExtItem(private val item: EditUserTagsRepository.UserTagData) {
        // Key is derived from this wrapper instance, not from the wrapped tag
        var key: String = hashCode().toString()
        var data = item
    }

}
