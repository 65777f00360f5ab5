/*
 * Builds a paged card of popular topics. Each view holder is set up once with a pull-trigger
 * listener, edge views chosen by layout direction, a fresh StaggerTopicPagerAdapter and a
 * ViewPager with a generated id, and every bind then hands the model to the holder. A pull toward
 * the side picked by layout direction, or a tap on the more button, reads whatever is stored under
 * tag_model on that view and opens its deeplink. When that deeplink is empty, it opens the topic
 * list instead. The optional interaction is shared by the component, the holder and the pager
 * adapter.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.trend.component.SquareTopicPopularComponent
import com.lorrenia.quasato.trend.stagger.adapter.StaggerTopicPagerAdapter
import com.lorrenia.quasato.trend.stagger.viewholder.SquareTopicPagerViewHolder
import com.lorrenia.starmakerapp.R
import router.CommunityRouter
import router.DeepLinkRouter

class StaggerPagerTopicComponent(val mInteraction: SquareTopicPopularComponent.Interaction? = null) : LegoComponent<SquareTopicPagerViewHolder, SquareTopicPopularComponent.TopicPopularModel>() {

    override fun getViewHolder(parent: ViewGroup): SquareTopicPagerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stagger_pager_topic, parent, false)
        return SquareTopicPagerViewHolder(view, mInteraction).apply {
            val context = itemView.context
            // Pull direction that opens the topic page depends on layout direction
            easyPullLayout.setOnTriggerListener { trigger ->
                easyPullLayout.reset()
                // Trigger 0 acts only in RTL and trigger 2 acts only in LTR. Any other trigger, or
                // the other direction, only resets the pull layout.
                when (trigger) {
                    0 -> {
                        if (ResourceUtils.isRtl()) {
                            val tag = easyPullLayout.getTag(GeneralR.id.tag_model)
                            // The `is Any` check screens out only a null tag. goTopicPage then
                            // ignores anything that is not a TopicPopularModel.
                            if (tag is Any) goTopicPage(tag, context)
                        }
                    }
                    2 -> {
                        if (!ResourceUtils.isRtl()) {
                            val tag = easyPullLayout.getTag(GeneralR.id.tag_model)
                            if (tag is Any) goTopicPage(tag, context)
                        }
                    }
                }
            }
            // Only one of the two edge views is shown, on the side that matches the pull trigger
            // handled above. INVISIBLE keeps the hidden view's space in the layout.
            if (ResourceUtils.isRtl()) {
                rightView3.visibility = View.INVISIBLE
                leftView3.visibility = View.VISIBLE
            } else {
                rightView3.visibility = View.VISIBLE
                leftView3.visibility = View.INVISIBLE
            }
            pagerAdapter = StaggerTopicPagerAdapter(this@StaggerPagerTopicComponent.mInteraction)
            // Each inflated pager gets its own generated id instead of sharing the id from the
            // layout.
            topicViewPager.id = View.generateViewId()
            // Keeps two pages on each side of the current page alive.
            topicViewPager.offscreenPageLimit = 2
            topicViewPager.adapter = pagerAdapter
            titleMore3.setOnClickListener {
                val tag = titleMore3.getTag(GeneralR.id.tag_model)
                if (tag is Any) goTopicPage(tag, context)
            }
        }
    }

    override fun onBindData(holder: SquareTopicPagerViewHolder, modelBean: SquareTopicPopularComponent.TopicPopularModel) {
        // The interaction can prepare the model before the holder binds it, but only when the
        // model's initialized flag is false.
        if (!modelBean.initialized) {
            mInteraction?.onPrepare(modelBean)
            modelBean.initialized = false
        }
        holder.bind(modelBean)
    }


    /**
     * Does nothing for any object other than a TopicPopularModel. A null or empty deeplink opens
     * the general topic list deeplink instead.
     */
    private fun goTopicPage(item: Any, ctx: Context) {
        if (item is SquareTopicPopularComponent.TopicPopularModel) {
            if (item.deeplink.isNullOrEmpty()) {
                DeepLinkRouter.navigate(ctx, CommunityRouter.topicListDeeplink())
            } else {
                DeepLinkRouter.navigate(ctx, item.deeplink)
            }
        }
    }
}
