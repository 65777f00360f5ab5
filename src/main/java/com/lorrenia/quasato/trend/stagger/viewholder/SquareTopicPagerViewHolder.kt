/*
 * Holds the paged view of a popular-topic section: a title area, a more button, a ViewPager2
 * inside a pull layout, and left and right views. bind puts the model on the more and pull views
 * as tags and then reloads the externally assigned pagerAdapter from topicGroups.
 */
package com.lorrenia.quasato.trend.stagger.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.view.swipe.EasyPullLayout
import com.lorrenia.quasato.trend.component.SquareTopicPopularComponent
import com.lorrenia.quasato.trend.stagger.adapter.StaggerTopicPagerAdapter
import com.lorrenia.starmakerapp.R

class SquareTopicPagerViewHolder(
    itemView: View,
    private val mInteraction: SquareTopicPopularComponent.Interaction
) : RecyclerView.ViewHolder(itemView) {
    private val titleLayout: View by bindView(this, R.id.tC)
    val titleMore: View by bindView(this, R.id.ki)
    val mTopicRecyclerView: ViewPager2 by bindView(this, R.id.ZO)
    val epl: EasyPullLayout by bindView(this, R.id.X7)
    val leftView: View by bindView(this, R.id.`in`)
    val rightView: View by bindView(this, R.id.Xv)

    /**
     * pagerAdapter is set by the code that creates the holder. If it is still null at bind, only
     * the tags are updated.
     */
    var pagerAdapter: StaggerTopicPagerAdapter? = null

    fun bind(modelBean: SquareTopicPopularComponent.TopicPopularModel) {
        // Keying both tags with the same id lets any handler attached to either view fetch this
        // model.
        titleMore.setTag(GeneralR.id.J1, modelBean)
        epl.setTag(GeneralR.id.J1, modelBean)
        pagerAdapter?.run {
            // A null topicGroups skips the reload, so the pager keeps showing the earlier model's
            // pages.
            modelBean.topicGroups?.let { pair ->
                this.setPages(pair)
                // After setPages swaps the pages, the whole adapter is invalidated so every page
                // rebinds.
                this.notifyDataSetChanged()
            }
        }
    }
}
