/*
 * Shows a row of topics as a pager that can be pulled sideways, and opens a topic by deeplink when
 * the pull is triggered or when the more label is tapped. createViewHolder wires each holder once:
 * the epl2 trigger listener, the direction-dependent pull hint views and an inner
 * TopicPullAdapter. The listeners read the bean back from the R.id.key_model tag.
 * onBindViewHolder2 reports first exposure before handing the bean to the holder.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.trend.adapter.TopicListAdapter
import app.trend.holder.TrendTopicHolder
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import pager.TopicPullAdapter

class SquareTopicPagerAdapter constructor(
    private val interaction: TopicListAdapter.TopicListInteraction?
) : ViewHolderDelegate<TrendTopicHolder, TopicListAdapter.TopicListBean>() {


    /**
     * Any tag that is not a TopicListBean is ignored. A null or empty title opens the
     * popular-topics link, and any other title is used directly as the deeplink.
     */
    private fun openTopic(o: Any, context: Context) {
        (o as? TopicListAdapter.TopicListBean)?.let {
            if (it.title.isNullOrEmpty()) {
                DeeplinkRouter.openDeeplink(context, DeepLinks.getTrendTopicPopularUrl())
            } else {
                DeeplinkRouter.openDeeplink(context, it.title)
            }
        }

    }

    override fun createViewHolder(parent: ViewGroup): TrendTopicHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_square_topic_pager,
            parent,
            false)
        return TrendTopicHolder(view, interaction).apply {
            val context = itemView.context
            epl2.setOnTriggerListener {
                // The pull is reset on every trigger, whether or not a topic is then opened.
                epl2.reset()
                // The pull direction that opens the topic depends on the layout direction
                if (it == 0 && ResourceUtils.isRtl()) {
                    val o = epl2.getTag(R.id.key_model)
                    o?.let {
                        openTopic(it, context)
                    }

                } else if (it == 2 && !ResourceUtils.isRtl()) {
                    val o = epl2.getTag(R.id.key_model)
                    o?.let {
                        openTopic(it, context)
                    }

                }

            }
            // Only the hint on the side that matches the opening pull direction is shown, and the
            // other one keeps its space.
            if (ResourceUtils.isRtl()) {
                this.rightView2.visibility = View.INVISIBLE
                this.leftView2.visibility = View.VISIBLE
            } else {
                this.rightView2.visibility = View.VISIBLE
                this.leftView2.visibility = View.INVISIBLE
            }
            adapter = TopicPullAdapter(interaction)

            topicRecyclerView.apply {
                // A generated id means rows inflated from the same layout do not share one id for
                // their inner pager.
                id = View.generateViewId()

            }


            // Keeps two pages on each side of the current one alive.
            topicRecyclerView.offscreenPageLimit = 2
            topicRecyclerView.adapter = adapter

            titleMore2.setOnClickListener {


                it.getTag(R.id.key_model)?.let { o ->
                    openTopic(o, context)
                }
            }


        }
    }

    override fun onBindViewHolder2(
        holder: TrendTopicHolder,
        modelBean: TopicListAdapter.TopicListBean
    ) {
        // The exposed flag is stored on the bean, so onExposed fires once per bean even when the
        // bean is bound again.
        if (!modelBean.exposed) {
            interaction?.onExposed(modelBean)
            modelBean.exposed = true
        }

        holder.bind(modelBean)
    }

}
