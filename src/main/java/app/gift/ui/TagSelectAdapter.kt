/*
 * Shows a list of selectable text tags. createViewHolder inflates each row and hands it the shared
 * listener, and onBindViewHolder2 passes each TagItem to its holder, which styles it by
 * isSelected. Taps only report the TagItem to the listener; nothing here changes isSelected, so
 * the listener must update it and trigger a rebind for the look to change.
 */
package app.gift.ui

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import databinding.ItemTagBinding

class TagSelectAdapter(private val listener: OnTagClickListener) :
    ViewHolderDelegate<TagSelectAdapter.TagViewHolder, TagSelectAdapter.TagItem>() {

    override fun onBindViewHolder2(viewHolder: TagViewHolder, model: TagItem) {
        viewHolder.bind(model)
    }

    class TagViewHolder(private val binding: ItemTagBinding, listener: OnTagClickListener) :
        RecyclerViewHolder(binding.root) {

        /**
         * Last bound model; null until the first bind, and taps are ignored while it is null.
         */
        private var item: TagItem? = null

        init {
            // Set once per holder and reads item at tap time, so a recycled holder reports the tag
            // it currently shows.
            itemView.setOnClickListener {
                val item = this.item ?: return@setOnClickListener
                listener.onTagClick(item)
            }
        }

        fun bind(model: TagItem) {
            item = model
            with(binding) {
                tagName.text = model.data
                // Both branches set colour and background, so a recycled view never keeps the
                // selected look of a tag it showed before.
                if (model.isSelected) {
                    tagName.setTextColor(ResourceUtils.getColor(com.lorrenia.common.R.color.tag_text_selected))
                    tagName.setBackgroundResource(R.drawable.bg_tag_selected)
                } else {
                    tagName.setTextColor(ResourceUtils.getColor(R.color.tag_text_normal))
                    tagName.background = null
                }
            }
        }
    }

    override fun createViewHolder(container: ViewGroup): TagViewHolder {
        val binding = ItemTagBinding.inflate(LayoutInflater.from(container.context))
        return TagViewHolder(binding, listener)
    }

    interface OnTagClickListener {
        fun onTagClick(item: TagItem)
    }

    /**
     * data is the shown text; isSelected starts as isSelect and decides the styling in bind.
     */
    class TagItem(var data: String, isSelect: Boolean) {
        var isSelected = isSelect
        var isChecked = false
    }
}
