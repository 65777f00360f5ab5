/*
 * Shows a horizontally scrolling row of topics as one list component. getViewHolder inflates the
 * row and gives its inner RecyclerView a horizontal LinearLayoutManager, item spacing and a topic
 * adapter. That adapter's click callback passes the tapped topic to the optional
 * SingleLineTopicInteraction. onBindData reports each SingleLineTopicBean instance through
 * onModelBound once, tracked by its bound flag, and then calls the holder's bind. The bean holds
 * the topics, title, subtitle and a uniqueKey taken from its own hashCode.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.adapter.SubListAdapter
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.trend.stagger.adapter.StaggerItemTopicStringAdapter
import com.lorrenia.quasato.trend.stagger.viewholder.SingleLineTopicViewHolder
import com.lorrenia.starmakerapp.R
import pz0.SpacingItemDecoration

class SingleLineTopicComponent(val mInteraction: SingleLineTopicInteraction? = null) : LegoComponent<SingleLineTopicViewHolder, SingleLineTopicComponent.SingleLineTopicBean>() {
    override fun getViewHolder(parent: ViewGroup): SingleLineTopicViewHolder {
        return SingleLineTopicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.W7, parent, false), mInteraction).apply {
            val context = itemView.context
            mTopicRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Half of dimen r is passed in two spacing slots, with zeros in the others. With r =
            // 12px each slot gets 6px. Integer division drops the remainder, so 13px also gives
            // 6px.
            mTopicRecyclerView.addItemDecoration(SpacingItemDecoration((context.resources.getDimensionPixelSize(com.lorrenia.quasato.general.R.dimen.r) / 2), 0, (context.resources.getDimensionPixelSize(com.lorrenia.quasato.general.R.dimen.r) / 2), 0))
            // The callback receives the adapter's data list and a position. An entry that is not a
            // TopicModel casts to null, and both callbacks still run, with a null url and a null
            // topic.
            adapter = StaggerItemTopicStringAdapter(context, SubListAdapter.OnItemClickListener { date, pos ->
                val item = (date[pos] as? TopicModel)
                // onActionClick is called before onTopicSelected for every tap.
                mInteraction?.onActionClick(context, item?.actionUrl)
                mInteraction?.onTopicSelected(item)
            })
            mTopicRecyclerView.adapter = adapter
        }
    }

    override fun onBindData(holder: SingleLineTopicViewHolder, modelBean: SingleLineTopicBean) {
        // Report the model only the first time it is bound
        if (!modelBean.bound) {
            mInteraction?.onModelBound(modelBean)
            // The flag lives on the bean, so binding the same instance again skips onModelBound,
            // while a newly built bean reports again.
            modelBean.bound = true
        }
        holder.bind(modelBean)
    }

    class SingleLineTopicBean {
        @JvmField
        var topics: List<TopicModel>? = null
        @JvmField
        var bound = false
        /**
         * The class does not override hashCode, so the key comes from the instance's identity when
         * it is built. It does not depend on the topics or the title.
         */
        @JvmField
        var uniqueKey = hashCode().toString()
        @JvmField
        var title: String = ""

        @JvmField
        var subtitle: String = ""
    }

    interface SingleLineTopicInteraction {
        fun onModelBound(singleLineTopicBean: SingleLineTopicBean)
        fun onActionClick(ctx: Context, url: String?)
        fun onTopicSelected(topic: TopicModel?)
    }
}
