/*
 * Shows a section title with a divider that is hidden only for the row at adapter position 0, so
 * the first section has no separator.
 */
package com.lorrenia.ktvlib.square.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.PartySquareFilterTitleBinding

class PartySquareFilterTitleComponent :
    LegoComponent<PartySquareFilterTitleComponent.ViewHolder, PartySquareFilterTitleComponent.TitleData>() {
    /**
     * Mutable holder for the title, and a null title leaves the TextView empty.
     */
    class TitleData {
        @JvmField
        var title: String? = null
    }

    class ViewHolder(val binding: PartySquareFilterTitleBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding =
            PartySquareFilterTitleBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: ViewHolder, model: TitleData) {
        viewHolder.binding.title.text = model.title
        // Both branches set visibility because a recycled holder may still carry the previous
        // row's value. If the position is NO_POSITION (-1), the divider is shown.
        if (viewHolder.adapterPosition == 0) {
            viewHolder.binding.divider.visibility = View.GONE
        } else {
            viewHolder.binding.divider.visibility = View.VISIBLE
        }
    }

}
