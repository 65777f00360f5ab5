/*
 * Binds a hot-topic section: a title, an action text shown only when it is non-empty, and a nested
 * list whose items are replaced on every bind. The holder never creates its HotTopicAdapter, so
 * the code that builds it must assign adapter before binding, or setItems does nothing.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.trend.adapter.HotTopicAdapter
import com.lorrenia.quasato.trend.bean.TrendHotTopicViewModel
import com.lorrenia.quasato.trend.component.TrendTopicComponent
import com.lorrenia.starmakerapp.R

class TrendTopicViewHolder(
    itemView: View,
    private val interaction: TrendTopicComponent.TopicInteraction?
) : RecyclerView.ViewHolder(itemView) {

    val txtTitle: TextView by bindView(R.id.cP)
    val txtAction: TextView by bindView(R.id.bP)
    val recyclerView: RecyclerView by bindView(R.id.Te)
    var adapter: HotTopicAdapter? = null
    private var viewModel: TrendHotTopicViewModel? = null

    private fun setItems(recommendItems: List<TopicModel>) {
        adapter?.replaceItems(recommendItems)
        adapter?.notifyDataSetChanged()
    }

    fun bind(model: TrendHotTopicViewModel) {
        viewModel = model
        txtTitle.text = model.title
        txtAction.text = model.actionText
        // A null or empty action text hides the view.
        txtAction.isVisible = txtAction.text?.isNotEmpty() == true
        // A null list becomes empty, which clears topics left over from a recycled row.
        setItems(model.recommendList ?: emptyList())
    }
}
