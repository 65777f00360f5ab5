/*
 * Shows a hot-topic card: bind stores the model, fills the title and action text, and hands the
 * topic list to a nested adapter. The adapter is assigned from outside, and until it is set, bind
 * only updates the two text views.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.trend.adapter.HotTopicBinder
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.trend.adapter.HotTopicAdapter
import com.lorrenia.quasato.trend.bean.TrendHotTopicViewModel

class HotTopicViewHolder(itemView: View, private val listener: HotTopicBinder.HotTopicInteraction?) : RecyclerView.ViewHolder(itemView) {

    private var topicModel: TrendHotTopicViewModel? = null

    val txtTitle: TextView by bindView(R.id.txt_trend_recommend_title)
    val txtAction: TextView by bindView(R.id.txt_trend_recommend_action)
    val recyclerView: RecyclerView by bindView(R.id.item_trend_card_list)

    var adapter: HotTopicAdapter? = null

    fun bind(model: TrendHotTopicViewModel) {
        this.topicModel = model
        txtTitle.text = model.title
        txtAction.text = model.actionText
        // An action text that is null or empty hides the view entirely instead of leaving a blank
        // gap.
        txtAction.visibility = if (txtAction.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A null list becomes empty, so the nested list is cleared rather than keeping the
        // previous card's topics.
        refreshAdapter(model.recommendList ?: emptyList())
    }

    private fun refreshAdapter(list: List<TopicModel>) {
        adapter?.let {
            it.setItems(list)
        }
        // Full refresh, since the whole list is replaced; with a null adapter both steps are
        // skipped.
        adapter?.notifyDataSetChanged()
    }

}
