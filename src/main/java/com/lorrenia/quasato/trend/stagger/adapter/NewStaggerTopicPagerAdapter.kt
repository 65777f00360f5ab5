/*
 * Shows a sequence of topic pages, each page an inner list rendered by NewStaggerItemTopicAdapter.
 * setPages stores the page list, and getItemCount and onBindViewHolder read from it. Each bind
 * builds a fresh layout manager and inner adapter for the page at that position. A tap on a topic
 * is passed to the interaction callback first as a click carrying the topic's action URL and then
 * as a selection.
 */
package com.lorrenia.quasato.trend.stagger.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.adapter.SubListAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.shared.view.NoScrollLinearLayoutManager
import com.lorrenia.quasato.trend.component.NewSquareTopicPopularComponent
import com.lorrenia.starmakerapp.R

class NewStaggerTopicPagerAdapter(private val mInteraction: NewSquareTopicPopularComponent.TopicInteraction?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setPages is called, and a null value shows zero pages.
     */
    private var pages: List<List<TopicModel>>? = null

    /**
     * Stores the reference as given, and this method sends no change notification itself.
     */
    fun setPages(pages: List<List<TopicModel>>?) {
        this.pages = pages
    }

    override fun getItemCount() = pages?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.Eb, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        pages?.let {
            holder.itemView.apply {
                // Only the last page has no end padding. With three pages, positions 0 and 1 get
                // 12dp at the end and position 2 gets none, so space appears only between pages.
                if (position == it.size - 1) {
                    setPaddingRelative(0, 0, 0, 0)
                } else {
                    setPaddingRelative(0, 0, ResourceUtils.dp2px(12), 0)
                }
            }.findViewById<RecyclerView>(R.id.hv).apply {
                layoutManager = NoScrollLinearLayoutManager(holder.itemView.context)
                val activity = holder.itemView.context
                this.adapter = NewStaggerItemTopicAdapter(holder.itemView.context, SubListAdapter.OnItemClickListener { list, index ->
                    (list[index] as? TopicModel).apply {
                        mInteraction?.onTopicClicked(activity, this?.actionUrl)
                    }.also {
                        mInteraction?.onTopicSelected(it)
                    }
                }).apply { replaceItems(it[position]) }
            }
        }
    }
}
