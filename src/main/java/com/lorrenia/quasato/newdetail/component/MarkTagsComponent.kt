/*
 * Renders one tag item from a FamilyMomentPresenter. The component inflates an ItemTagBinding row
 * and passes each bound model to its ViewHolder, which restyles the tag TextView as a mark tag and
 * sets its text from the presenter.
 */
package com.lorrenia.quasato.newdetail.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.starmakerapp.R.drawable
import databinding.ItemTagBinding
import presenter.FamilyMomentPresenter

class MarkTagsComponent : LegoComponent<MarkTagsComponent.ViewHolder, FamilyMomentPresenter>() {
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(ItemTagBinding.inflate(LayoutInflater.from(container.context), container, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: FamilyMomentPresenter) {
        viewHolder.bind(model)
    }

    class ViewHolder(private val binding: ItemTagBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: FamilyMomentPresenter) {
            binding.tvTagName.apply {
                // Removes all four compound drawables so the tag shows only text on the mark
                // background.
                setCompoundDrawables(null, null, null, null)
                setBackgroundResource((drawable.bg_mark_tag))
                setTextColor(ResourceUtils.getColor(color.mark_tag_text))
                // Padding is 8dp at start and end and 3dp at top and bottom, converted to pixels;
                // relative padding swaps start and end under right-to-left layouts.
                setPaddingRelative(
                    ResourceUtils.dpToPx(8),
                    ResourceUtils.dpToPx(3),
                    ResourceUtils.dpToPx(8),
                    ResourceUtils.dpToPx(3)
                )
                text = model.getText()
            }
        }
    }
}
