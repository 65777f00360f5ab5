/*
 * Builds the hot-topic card: each holder has a nested RecyclerView laid out by a wrapping flexbox
 * row, with fixed spacing and a HotTopicAdapter whose item clicks open the topic's URL and log an
 * event through TopicInteraction. The action text opens the card's own actionUrl through
 * DeepLinkRouter, without going through the interaction. Binding tags that text with the model and
 * reports the topic as shown once per model, using its isShow flag.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.arrayMapOf
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.adapter.SubListAdapter
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.trend.adapter.HotTopicAdapter
import com.lorrenia.quasato.trend.bean.TrendHotTopicViewModel
import com.lorrenia.quasato.trend.viewholder.TrendTopicViewHolder
import decoration.SpacingItemDecoration
import router.DeepLinkRouter
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.starmakerapp.R as AppR

class TrendTopicComponent(val mInteraction: TopicInteraction? = null) : LegoComponent<TrendTopicViewHolder, TrendHotTopicViewModel>() {

    override fun getViewHolder(parent: ViewGroup): TrendTopicViewHolder {
        // The row is inflated without being attached, because the RecyclerView adds it to the
        // parent itself.
        val itemView = LayoutInflater.from(parent.context).inflate(AppR.layout.item_trend_topic, parent, false)
        val holder = TrendTopicViewHolder(itemView, mInteraction)
        val context = holder.itemView.context

        //1. 初始化记录一下 manger
        val layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
        holder.recyclerView.layoutManager = layoutManager

        // The spacing comes from a dimension resource and is added once, when the holder is
        // created, so the gaps do not build up across rebinds.
        holder.recyclerView.addItemDecoration(SpacingItemDecoration(context.resources.getDimensionPixelSize(ResourceR.dimen.topic_item_spacing)))
        //3. 条目点击
        val listener = SubListAdapter.OnItemClickListener { items, position ->
            val topic = items[position] as? TopicModel
            // An item that is not a TopicModel gives a null topic, so openUrl receives a null URL
            // and the log records a null topic_id.
            mInteraction?.openUrl(context, topic?.actionUrl)
            mInteraction?.logEvent(getLogParams(holder, topic))
        }
        // The adapter is created once per holder and stored on it, sharing the one click listener.
        holder.adapter = HotTopicAdapter(context, listener)
        holder.recyclerView.adapter = holder.adapter
        // The model comes from the tag set in onBindData. With no tag set, the click does nothing.
        holder.txtAction.setOnClickListener { v ->
            getTagModelByKey(v, R.id.tag_trend_model)?.let { model ->
                DeepLinkRouter.openUrl(v.context, model.actionUrl)
            }
        }

        return holder
    }

    private fun getTagModelByKey(v: View, key: Int): TrendHotTopicViewModel? = v.getTag(key) as? TrendHotTopicViewModel

    override fun onBindData(holder: TrendTopicViewHolder, model: TrendHotTopicViewModel) {
        holder.txtAction.setTag(R.id.tag_trend_model, model)
        holder.bind(model)
        // isShow lives on the model, so onTopicShown fires once per model object, not on every
        // rebind.
        if (!model.isShow) {
            model.isShow = true
            mInteraction?.onTopicShown(model.containerType, model.id)
        }

    }

    /**
     * The index is the outer card's adapter position, not the clicked topic's position inside the
     * nested list.
     */
    private fun getLogParams(holder: TrendTopicViewHolder, model: TopicModel?): Map<String, Any?> {
        val params = arrayMapOf<String, Any?>()
        params["index"] = holder.adapterPosition
        params["data_source_index"] = holder.adapterPosition
        params["container_type"] = "topic_list"
        params["topic_id"] = model?.topicId
        return params
    }

    interface TopicInteraction {
        fun logEvent(params: Map<String, Any?>)
        fun onTopicShown(containerType: String?, containerId: String?)
        fun openUrl(ctx: Context, url: String?)

    }
}
