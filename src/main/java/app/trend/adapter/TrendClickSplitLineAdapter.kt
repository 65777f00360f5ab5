/*
 * Shows a split-line row whose tap puts its model into a loading state and reports the tap to an
 * optional listener. The click handler is installed once per holder when the holder is created.
 * Binding attaches the current model as a tag, and the handler reads that tag to find which model
 * was tapped. Setting the loading flag does not redraw the row, so the spinner appears only when
 * the row is bound again.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendClickSplitLineViewModel
import com.lorrenia.quasato.trend.viewholder.LoadingViewHolder

class TrendClickSplitLineAdapter(private val mInteraction: ClickListener?) : ViewHolderDelegate<LoadingViewHolder, TrendClickSplitLineViewModel>() {
    interface ClickListener {
        fun onItemClick(model: TrendClickSplitLineViewModel?, position: Int)
    }

    override fun createViewHolder(parent: ViewGroup): LoadingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trend_click_split_line, parent, false)
        val holder = LoadingViewHolder(view)
        // The model comes from the container's tag rather than being captured, so the handler
        // follows whichever model the recycled holder is currently showing.
        holder.container.setOnClickListener { v ->
            val viewModel = getModelFromTag(v, R.id.key_model)
            // A tap before any bind finds no tag and is ignored.
            if (null != viewModel) {
                // The flag is set even when no listener is present.
                viewModel.isLoading = true
                if (null != mInteraction) {
                    mInteraction.onItemClick(viewModel, holder.adapterPosition)
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: LoadingViewHolder, model: TrendClickSplitLineViewModel) {
        holder.itemView.setTag(R.id.key_model, model)
        holder.container.setTag(R.id.key_model, model)
        holder.title.text = model.content
        // While loading, the title is hidden and the progress and loading content are shown.
        // Otherwise the reverse applies, so every bind resets all three views.
        if (model.isLoading) {
            holder.title.visibility = View.GONE
            holder.progress.visibility = View.VISIBLE
            holder.loadingContent.visibility = View.VISIBLE
        } else {
            holder.title.visibility = View.VISIBLE
            holder.progress.visibility = View.GONE
            holder.loadingContent.visibility = View.GONE
        }
    }

    private fun getModelFromTag(view: View, key: Int): TrendClickSplitLineViewModel? =
            view.getTag(key) as TrendClickSplitLineViewModel?
}
