/*
 * Shows a section of popular topics in a two-column grid with a "see all" title. getViewHolder
 * does the one-time setup for each holder: layout manager, spacing decoration, topic adapter and
 * the see-all listener. Because of this, the click handlers read their data at click time instead
 * of capturing a model. onBindData reports the section to TopicInteraction and hands the model to
 * the holder. The see-all handler finds the section through the tag GeneralR.id.J1 on titleLayout.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.trend.adapter.SquareTopicPopularAdapter
import com.lorrenia.quasato.trend.viewholder.NewSquareTopicPopularViewHolder
import com.lorrenia.starmakerapp.R
import decoration.SpacingItemDecoration
import router.CommunityRouter
import router.DeepLinkRouter

class NewSquareTopicPopularComponent(val mInteraction: TopicInteraction? = null) :
    LegoComponent<NewSquareTopicPopularViewHolder, NewSquareTopicPopularComponent.TopicSectionModel>() {
    override fun getViewHolder(parent: ViewGroup): NewSquareTopicPopularViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hb, parent, false)
        // The holder also receives mInteraction, which may be null; in that case topic clicks
        // reach no listener.
        val holder = NewSquareTopicPopularViewHolder(view,mInteraction)
        holder.itemView.context.let { ctx ->
            val gridLayoutManager = GridLayoutManager(ctx, 2)
            holder.mTopicRecyclerView.layoutManager = gridLayoutManager
            holder.mTopicRecyclerView.addItemDecoration(
                SpacingItemDecoration(
                    ctx.resources.getDimensionPixelSize(
                        SharedR.dimen.A
                    )
                )
            )
            // Casts the tapped element to TopicModel; an element of another type yields null, so
            // both callbacks receive null (a null url and a null topic).
            val adapter = SquareTopicPopularAdapter(ctx, { list, i ->
                val topic = list[i] as? TopicModel
                mInteraction?.onTopicClicked(ctx, topic?.actionUrl)
                mInteraction?.onTopicSelected(topic)
            })

            holder.adapter = adapter
            holder.mTopicRecyclerView.adapter = holder.adapter
            // Reads the section from the tag at click time and does nothing if no
            // TopicSectionModel is stored there; a null or empty deeplink opens
            // CommunityRouter.defaultPage() instead.
            holder.titleLayout.setOnSeeAllClickListener {
                val topic = holder.titleLayout.getTag(GeneralR.id.J1) as? TopicSectionModel
                if (topic != null) {
                    if (topic.deeplink.isNullOrEmpty()) {
                        DeepLinkRouter.openDeepLink(
                            holder.titleLayout.context, CommunityRouter.defaultPage()
                        )
                    } else {
                        DeepLinkRouter.openDeepLink(
                            ctx,
                            topic.deeplink
                        )
                    }
                }

            }
        }
        return holder
    }

    /**
     * onSectionBound fires on every bind of a section whose pending flag is false; a section with
     * pending set to true skips the callback but is still bound.
     */
    override fun onBindData(holder: NewSquareTopicPopularViewHolder, modelBean: TopicSectionModel) {
        if (!modelBean.pending) {
            mInteraction?.onSectionBound(modelBean)
            modelBean.pending = false
        }
        holder.bind(modelBean)
    }

    interface TopicInteraction {
        fun onTopicClicked(ctx: Context, url: String?)
        fun onTopicSelected(model: TopicModel?)
        fun onSectionBound(modelBean: TopicSectionModel)
    }

    class TopicSectionModel {
        @JvmField
        var topics: List<TopicModel>? = null
        @JvmField
        var groupedTopics: List<List<TopicModel>>? = null
        @JvmField
        var pending: Boolean = false
        /**
         * Defaults to the string form of this instance's hashCode, taken at construction, unless
         * it is overwritten.
         */
        @JvmField
        var key = hashCode().toString()
        /**
         * The empty-string default is treated by the see-all handler like null and falls back to
         * the default page.
         */
        @JvmField
        var deeplink: String? = ""
        @JvmField
        var subtitle: String? = ""
    }
}
