/*
 * Holds a titled topic list in a staggered feed. bind takes the same TopicPopularModel as the
 * paged square topic holder but reads its flat topics list instead of topicGroups. It feeds that
 * list to an adapter assigned from outside.
 */
package com.lorrenia.quasato.trend.stagger.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.trend.component.SquareTopicPopularComponent
import com.lorrenia.quasato.trend.stagger.adapter.StaggerItemTopicAdapter
import com.lorrenia.quasato.trend.stagger.component.StaggerTopicComponent
import com.lorrenia.starmakerapp.R
import holder.ViewBindingHolder

class StaggerTopicViewHolder(
    itemView: View,
    mInteraction: StaggerTopicComponent.StaggerTopicInteraction?
) : RecyclerView.ViewHolder(itemView), ViewBindingHolder {
    val titleLayout: TrendFeedTitleElement by bindView(this, R.id.tC)
    val mTopicRecyclerView: RecyclerView by bindView(this, R.id.ZO)

    var adapter: StaggerItemTopicAdapter? = null

    fun bind(modelBean: SquareTopicPopularComponent.TopicPopularModel) {
        // The title is tagged before the topics check, so it carries the model even when topics is
        // null.
        titleLayout.setTag(GeneralR.id.J1, modelBean)
        // A null topics returns early and a null adapter skips the call. Either way the existing
        // items stay.
        adapter?.replaceItems(
            modelBean.topics ?: return
        )
    }
}
