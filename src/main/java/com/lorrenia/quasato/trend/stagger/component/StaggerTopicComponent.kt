/*
 * Builds a popular-topics card with a vertical topic list and a see-all link. Each holder is set
 * up once with a linear layout manager, a StaggerItemTopicAdapter and the see-all listener, and
 * each bind passes the model to the holder. See-all reads a TopicPopularModel from the J1 tag on
 * the title layout. It opens that model's deeplink, or the topic list when the deeplink is null or
 * empty.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.adapter.SubListAdapter
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.trend.component.SquareTopicPopularComponent
import com.lorrenia.quasato.trend.stagger.adapter.StaggerItemTopicAdapter
import com.lorrenia.quasato.trend.stagger.viewholder.StaggerTopicViewHolder
import com.lorrenia.starmakerapp.R
import router.CommunityRouter
import router.DeepLinkRouter

class StaggerTopicComponent(mInteraction: StaggerTopicInteraction? = null) : LegoComponent<StaggerTopicViewHolder, SquareTopicPopularComponent.TopicPopularModel>() {

    // The constructor argument is not kept
    val mInteraction: StaggerTopicInteraction? = null

    override fun getViewHolder(parent: ViewGroup): StaggerTopicViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stagger_topic, parent, false)
        // The holder receives null as its second argument, not this component's interaction.
        return StaggerTopicViewHolder(view, null).apply {
            val context = itemView.context
            mTopicRecyclerView.layoutManager = LinearLayoutManager(context)
            // The item click listener only reports whether the clicked item is a TopicModel and
            // starts no navigation itself.
            adapter = StaggerItemTopicAdapter(context, SubListAdapter.OnItemClickListener { items, position ->
                items[position] is TopicModel
            })
            mTopicRecyclerView.adapter = adapter
            titleLayout.setOnSeeAllClickListener {
                val tag = titleLayout.getTag(GeneralR.id.J1)
                // A null tag, or one of any other type, makes the see-all tap do nothing.
                if (tag is SquareTopicPopularComponent.TopicPopularModel)
                    if (tag.deeplink.isNullOrEmpty()) {
                        DeepLinkRouter.navigate(titleLayout.context, CommunityRouter.topicListDeeplink())
                    } else {
                        DeepLinkRouter.navigate(context, tag.deeplink)
                    }
            }
        }
    }

    override fun onBindData(holder: StaggerTopicViewHolder, modelBean: SquareTopicPopularComponent.TopicPopularModel) {
        if (!modelBean.initialized) modelBean.initialized = false
        holder.bind(modelBean)
    }

    /**
     * Declares no members. It only gives the constructor argument its type.
     */
    interface StaggerTopicInteraction
}
