/*
 * Builds and binds a topic-section row that holds a horizontally paged topic list. Each new view
 * holder gets a pull layout whose trigger, and a "more" title whose click, both read the section
 * model stored under tag R.id.J1 and open its deeplink, falling back to the community default.
 * Which side decoration is shown depends on the layout direction.
 */
package com.lorrenia.quasato.trend.stagger

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.trend.component.NewSquareTopicPopularComponent
import com.lorrenia.quasato.trend.stagger.adapter.NewStaggerTopicPagerAdapter
import com.lorrenia.quasato.trend.stagger.viewholder.NewSquareTopicPagerViewHolder
import com.lorrenia.starmakerapp.R.layout
import router.CommunityRouter
import router.DeepLinkRouter

class NewStaggerPagerTopicComponent(val mInteraction: NewSquareTopicPopularComponent.TopicInteraction? = null) : LegoComponent<NewSquareTopicPagerViewHolder, NewSquareTopicPopularComponent.TopicSectionModel>() {

    override fun getViewHolder(parent: ViewGroup): NewSquareTopicPagerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layout.gb, parent, false)

        val viewHolder = NewSquareTopicPagerViewHolder(view, mInteraction)
        val context = viewHolder.itemView.context
        // The pull layout is stopped on every trigger, but only status 0 in right-to-left layouts
        // or status 2 in left-to-right ones opens the topic page.
        viewHolder.easyPullLayout.setOnTriggerListener { status ->
            viewHolder.easyPullLayout.stop();
            if (status == 0 && ResourceUtils.isRtl()) {
                val topicModel = viewHolder.easyPullLayout.getTag(R.id.J1)
                topicModel?.let {
                    goTopicPage(it, context)
                }
            } else if (status == 2 && !ResourceUtils.isRtl()) {
                val topicModel = viewHolder.easyPullLayout.getTag(R.id.J1)
                topicModel?.let {
                    goTopicPage(it, context)
                }
            }
        }

        // In RTL the left view shows and the right one is INVISIBLE, so it keeps its space; LTR is
        // the mirror of this.
        val isRtl = ResourceUtils.isRtl()

        if (isRtl) {
             viewHolder.rightView2.setVisibility(View.INVISIBLE)
             viewHolder.leftView2.setVisibility(View.VISIBLE)
        } else {
             viewHolder.rightView2.setVisibility(View.VISIBLE)
             viewHolder.leftView2.setVisibility(View.INVISIBLE)
        }
        val adapter = NewStaggerTopicPagerAdapter(mInteraction)
        viewHolder.pagerAdapter = adapter

        val viewPager = viewHolder.topicViewPager
        // Every holder inflates the same layout, so each pager gets its own generated id to keep
        // the pagers apart.
        viewPager.id = View.generateViewId()
        // Keeps two pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = viewHolder.pagerAdapter

        val titleMore2 = viewHolder.titleMore2
        titleMore2.setOnClickListener {
            val topicModel = titleMore2.getTag(R.id.J1)
            topicModel?.let {
                goTopicPage(it, context)
            }
        }
        return viewHolder
    }

    override fun onBindData(holder: NewSquareTopicPagerViewHolder, modelBean: NewSquareTopicPopularComponent.TopicSectionModel) {

        // The interaction hears about a section only while its pending flag is false; binding to
        // the holder happens either way.
        if (!modelBean.pending) {
            mInteraction?.onSectionBound(modelBean)
            modelBean.pending = false
        }
       holder.bind(modelBean)
    }

    private fun goTopicPage(item: Any, ctx: Context) {
        // Only a TopicSectionModel tag leads anywhere, and any other tag type is ignored. A null
        // or empty deeplink falls back to the community default.
        when (item) {
            is NewSquareTopicPopularComponent.TopicSectionModel -> {
                if (!item.deeplink.isNullOrEmpty()) {
                    //直接跳转
                    DeepLinkRouter.openDeepLink(ctx, item.deeplink)
                } else {
                    DeepLinkRouter.openDeepLink(ctx, CommunityRouter.getDefaultDeeplink())
                }
            }
        }
    }
}
