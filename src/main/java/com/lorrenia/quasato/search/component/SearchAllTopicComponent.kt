/*
 * Search "all" tab component for topic rows. Clicks and first impressions go to a TopicListener.
 * onBindData stores the model as a view tag so that the click listener, attached once at creation,
 * finds the current topic. onViewVisible reports each topic at most once, using the isShow flag on
 * the model.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.search.viewholder.SearchTopicViewHolder
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.R as AppR

class SearchAllTopicComponent(
    var listener: TopicListener,
    var keyWord: String?
) : TraceLegoComponent<SearchTopicViewHolder, TopicModel>() {
    override fun getViewHolder(parent: ViewGroup): SearchTopicViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(AppR.layout.Td, parent, false)
        val holder = SearchTopicViewHolder(view)
        // Clicks with no tagged model are ignored.
        holder.itemView.setOnClickListener {
            getTagModelByKey(it, R.id.J1)?.let {
                listener.onItemClick(it)
            }
        }
        return holder
    }

    private fun getTagModelByKey(view: View, key: Int): TopicModel? {
        val model = view.getTag(key)
        return if (model == null) {
            null
        } else model as TopicModel
    }

    override fun onBindData(holder: SearchTopicViewHolder, model: TopicModel) {
        holder.itemView.setTag(R.id.J1, model)
        holder.bind(model, keyWord)
    }

    override fun onViewVisible(holder: SearchTopicViewHolder, model: TopicModel) {
        if (model.isShow) return
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        // Skips only when the top is at or past screen height and the bottom reaches content
        // height; isShow stays false, so a later visibility pass can still report the topic.
        if (location[1] >= ScreenUtils2.getScreenHeight()
            && location[1] + height >= ScreenUtils2.getContentHeight()
        ) {
            return
        }
        // The flag is set before the listener is called, so a topic is reported once even if the
        // listener triggers more visibility checks.
        model.isShow = true
        listener.onItemShow(model)
    }

    /**
     * The owner supplies this to handle navigation and impression logging for topics.
     */
    interface TopicListener {
        fun onItemClick(item: TopicModel)
        fun onItemShow(item: TopicModel)
    }
}
