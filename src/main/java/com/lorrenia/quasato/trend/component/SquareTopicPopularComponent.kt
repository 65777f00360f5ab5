/*
 * Shows a section of popular topics in a two-column grid, with a "see all" title action.
 * getViewHolder does one-time setup per holder: the grid layout, spacing, the topic adapter with
 * its click callback, and the see-all handler. onBindData asks the Interaction to prepare each
 * model once, then hands the model to the holder. Topic clicks and preparation are passed to the
 * optional Interaction, and nothing happens when it is null.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.adapter.SubListAdapter
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.trend.adapter.SquareTopicPopularAdapter
import com.lorrenia.quasato.trend.viewholder.SquareTopicPopularViewHolder
import com.lorrenia.starmakerapp.R as AppR
import com.lorrenia.quasato.shared.resource.R as ResourceR
import decoration.SpacingItemDecoration
import router.CommunityRouter
import router.DeepLinkRouter

class SquareTopicPopularComponent(val mInteraction: SquareTopicPopularComponent.Interaction? = null) :
    LegoComponent<SquareTopicPopularViewHolder, SquareTopicPopularComponent.TopicPopularModel>() {

    override fun getViewHolder(parent: ViewGroup): SquareTopicPopularViewHolder {
        val holder = LayoutInflater.from(parent.context).inflate(AppR.layout.hb, parent, false).let {
            SquareTopicPopularViewHolder(it, mInteraction)
        }

        val context = holder.itemView.context
        // This runs once per holder rather than per bind, so the spacing decoration is not added
        // again each time the holder is rebound.
        holder.mTopicRecyclerView.layoutManager = GridLayoutManager(context, 2)
        holder.mTopicRecyclerView.addItemDecoration(SpacingItemDecoration(context.resources.getDimensionPixelSize(ResourceR.dimen.A)))
        // If the clicked item is not a TopicModel, the cast yields null and both callbacks receive
        // null. openUrl always runs before onTopicSelected.
        holder.adapter = SquareTopicPopularAdapter(context,
            SubListAdapter.OnItemClickListener { data, selectedIndex ->
                val topic = data[selectedIndex] as? TopicModel
                mInteraction?.openUrl(context, topic?.actionUrl)
                mInteraction?.onTopicSelected(topic)
            })
        holder.mTopicRecyclerView.adapter = holder.adapter
        // The handler reads whatever TopicPopularModel is stored as tag J1 on titleLayout, and
        // does nothing if the tag holds something else. A null or empty deeplink falls back to the
        // default topic URL.
        holder.titleLayout.setOnSeeAllClickListener {
            val tag = holder.titleLayout.getTag(R.id.J1)
            if (tag is TopicPopularModel) {
                if (!tag.deeplink.isNullOrEmpty()) {
                    DeepLinkRouter.openDeepLink(context, tag.deeplink)
                }else{
                    DeepLinkRouter.openDeepLink(holder.titleLayout.context,CommunityRouter.defaultTopicUrl())
                }
            }
        }
        return holder
    }

    override fun onBindData(holder: SquareTopicPopularViewHolder, modelBean: TopicPopularModel) {
        // The flag lives on the model, so onPrepare runs once per model instance across rebinds.
        // The flag is set only after onPrepare returns.
        if (!modelBean.initialized) {
            mInteraction?.onPrepare(modelBean)
            modelBean.initialized = true
        }
        holder.bind(modelBean)
    }

    interface Interaction {
        fun openUrl(ctx: Context, url: String?)
        fun onTopicSelected(topic: TopicModel?)
        fun onPrepare(modelBean: TopicPopularModel)
    }

    class TopicPopularModel {
        @JvmField
        var topics: List<TopicModel>? = null
        @JvmField
        var topicGroups: List<List<TopicModel>>? = null
        @JvmField
        var initialized: Boolean = false
        /**
         * Taken once at construction from the default hashCode, since this class does not override
         * it.
         */
        @JvmField
        var uniqueKey: String = hashCode().toString()
        /**
         * Defaults to "", which the see-all handler treats like null and answers by opening the
         * default topic URL.
         */
        @JvmField
        var deeplink: String? = ""
        @JvmField
        var label: String? = ""
    }
}
