/*
 * Holds a popular-topic row made of a title element and a nested topic list. Its adapter is
 * supplied from outside, and bind pushes each model's topics into it.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.trend.adapter.SquareTopicPopularAdapter
import com.lorrenia.quasato.trend.component.SquareTopicPopularComponent
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.starmakerapp.R

class SquareTopicPopularViewHolder(itemView: View, private val interaction: SquareTopicPopularComponent.Interaction?) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Stays null until assigned, and while null bind only sets the title tag.
     */
    var adapter: SquareTopicPopularAdapter? = null

    val titleLayout: TrendFeedTitleElement by bindView(R.id.tC)

    val mTopicRecyclerView: RecyclerView by bindView(R.id.ZO)

    /**
     * Tagging the title with the model lets it be read back from that view. Null topics skip
     * replaceItems, so a recycled row still shows the earlier model's topics.
     */
    fun bind(modelBean: SquareTopicPopularComponent.TopicPopularModel) {
        titleLayout.setTag(GeneralR.id.J1, modelBean)
        val topics = modelBean.topics
        if (topics != null) adapter?.replaceItems(topics)
    }
}
