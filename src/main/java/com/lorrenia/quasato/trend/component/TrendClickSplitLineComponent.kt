/*
 * Draws a divider row with a title that switches to a loading state when tapped. The click
 * listener is set once per holder in getViewHolder and reads the current model from a view tag
 * written in onBindData, so a recycled holder always acts on its latest model. A tap marks the
 * model as loading and tells the optional listener; the loading views appear only on the next
 * bind.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.trend.bean.TrendClickSplitLineViewModel
import com.lorrenia.quasato.trend.viewholder.TrendClickSplitLineViewHolder
import com.lorrenia.starmakerapp.R

class TrendClickSplitLineComponent(val mInteraction: SplitLineClickListener? = null) : LegoComponent<TrendClickSplitLineViewHolder, TrendClickSplitLineViewModel>() {

    interface SplitLineClickListener {
        fun onSplitLineClick(model: TrendClickSplitLineViewModel, position: Int)
    }

    /**
     * Returns null when the tag is missing; a tag of another type would throw ClassCastException
     * on the cast.
     */
    private fun getTagModelByKey(view: View, key: Int): TrendClickSplitLineViewModel? {
        return view.getTag(key) as TrendClickSplitLineViewModel?
    }

    override fun getViewHolder(parent: ViewGroup): TrendClickSplitLineViewHolder {
        val holder = TrendClickSplitLineViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.Nb, parent, false))
        holder.container.setOnClickListener { view ->
            val bean = getTagModelByKey(view, GeneralR.id.J1)
            // Nothing happens if the row has not been bound yet.
            bean?.also {
                it.isLoading = true
                // The position is read at click time and RecyclerView can report NO_POSITION (-1)
                // while the item's layout is pending.
                mInteraction?.also { l ->
                    l.onSplitLineClick(it, holder.adapterPosition)
                }
            }
        }
        return holder
    }

    override fun onBindData(holder: TrendClickSplitLineViewHolder, model: TrendClickSplitLineViewModel) {
        // Only the container's tag is read by the click handler.
        holder.itemView.setTag(GeneralR.id.J1, model)
        holder.container.setTag(GeneralR.id.J1, model)
        holder.title.text = model.content
        // Both branches set all three views, so a recycled holder never keeps the previous row's
        // state.
        if (model.isLoading) {
            holder.title.visibility = View.GONE
            holder.loadingContent.visibility = View.VISIBLE
            holder.progress.visibility = View.VISIBLE
        } else {
            holder.title.visibility = View.VISIBLE
            holder.loadingContent.visibility = View.GONE
            holder.progress.visibility = View.GONE
        }
    }
}
