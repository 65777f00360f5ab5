/*
 * Shows popular topics under a title row: bind puts the bean on the title layout and passes its
 * topics to an adapter assigned from outside.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.trend.adapter.TopicListAdapter
import app.trend.recommend.SquareTopicAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.TrendFeedTitleElement

class TopicPopularViewHolder(itemView: View, private val interaction: TopicListAdapter.TopicListInteraction?) : RecyclerView.ViewHolder(itemView) {

    val mTopicRecyclerView: RecyclerView by bindView(R.id.txt_topic_popular_list)
    val titleLayout: TrendFeedTitleElement by bindView(R.id.title_layout)

    var adapter: SquareTopicAdapter? = null
    fun bind(modelBean: TopicListAdapter.TopicListBean) {
        // Stored as a view tag under key_model, so code holding titleLayout can read the bean
        // back.
        titleLayout.setTag(R.id.key_model, modelBean)
        // With null topics the method returns and the adapter keeps its previous items, though the
        // tag above is already updated. A null adapter receives nothing.
        adapter?.setItems(modelBean.topics ?: return)
    }

}
