/*
 * Shows a horizontally scrolling row of topics. Each holder gets its own horizontal layout
 * manager, spacing decoration and TopicAdapter when it is created. A topic click goes through
 * onTopicClicked, which passes the topic's action URL and the topic itself to the interaction.
 * Binding tells the interaction the first time a model instance is bound, then leaves the drawing
 * to the holder.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.bean.TopicModel
import decoration.SpaceItemDecoration
import adapter.ViewHolderDelegate
import app.song.adapter.BaseListAdapter
import topic.TopicAdapter
import app.trend.holder.TrendTopicListHolder

class TopicListComponent(
    private val interaction: TopicListInteraction?
) : ViewHolderDelegate<TrendTopicListHolder, TopicListComponent.TopicListModel>() {
    interface TopicListInteraction {
        fun onOpenUrl(context: Context, url: String?)
        fun onTopicSelected(model: TopicModel?)
        fun onTopicListBound(model: TopicListModel)
    }

    /**
     * The model carries its own notified flag, so the first-bind callback is tied to the model
     * instance rather than the holder. uniqueKey is a string made from the instance's hash code at
     * construction.
     */
    class TopicListModel {
        var topics: List<TopicModel>? = null
        var notified: Boolean = false
        var uniqueKey = this.hashCode().toString()
        var title = ""
        var source = ""
    }

    private fun onTopicClicked(context: Context, list: List<*>, position: Int) {
        // An entry that is not a TopicModel becomes null, and both callbacks still run, receiving
        // a null URL and a null topic.
        val data = list[position] as? TopicModel
        interaction?.onOpenUrl(context, data?.actionUrl)
        interaction?.onTopicSelected(data)
    }

    override fun createViewHolder(parent: ViewGroup): TrendTopicListHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_horizontal_topic_list, parent, false)
        val holder = TrendTopicListHolder(view, interaction)
        val context = holder.itemView.context
        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.topicRecyclerView.layoutManager = manager
        holder.topicRecyclerView.addItemDecoration(SpaceItemDecoration(context.resources.getDimensionPixelSize(R.dimen.stagger_trend_base_margin) / 2, 0, context.resources.getDimensionPixelSize(R.dimen.stagger_trend_base_margin) / 2, 0))
        // The click listener captures this holder's context. Each holder has its own TopicAdapter,
        // so clicks in one row never reach another.
        holder.topicAdapter = TopicAdapter(context, BaseListAdapter.OnItemClickListener { list, position ->
            onTopicClicked(context, list, position)
        })
        holder.topicRecyclerView.adapter = holder.topicAdapter

        return holder
    }

    override fun onBindViewHolder(holder: TrendTopicListHolder, modelBean: TopicListModel) {
        // A recycled holder bound again to the same model does not notify again, but a new model
        // instance with the same topics does.
        if (!modelBean.notified) {
            // if not notified before
            interaction?.onTopicListBound(modelBean)
            modelBean.notified = true
        }
        holder.bind(modelBean)
    }
}
