/*
 * Shows a recommended-users card in a feed list, with a nested vertical RecyclerView of the users'
 * recordings. Each holder is wired once in getViewHolder: its adapter gets a card-change listener
 * and an empty-list collapser, and its item view gets an attach listener that keeps follow state
 * in sync while the view is on screen. onBindData puts the model in a tag on the title layout,
 * which the "see all" click reads later. It also reports exposure to Interaction once per model.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import card.CardItemListener
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendItem
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendUserRecordingItem
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.bean.TrendRecommendUserRecordingsViewModel
import com.lorrenia.quasato.trend.viewholder.TrendRecommendUserRecordingsViewHolder
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import router.CommunityRouter
import router.DeepLinkRouter
import subscription.EventSubscription
import com.lorrenia.starmakerapp.R as AppR

/**
 * Trend首页的关注推荐用户的作品视图
 */
class TrendRecommendUserRecordingsComponent(val mInteraction: Interaction? = null) :
        TraceLegoComponent<TrendRecommendUserRecordingsViewHolder, TrendRecommendUserRecordingsViewModel>() {

    /**
     * 监听关注事件的监听器
     */
    class FollowEventSubscriber(private val holder: TrendRecommendUserRecordingsViewHolder) : View.OnAttachStateChangeListener {

        /**
         * Holds the live follow-event subscription; it is non-null only between attach and detach.
         */
        private var subscription: EventSubscription? = null

        override fun onViewAttachedToWindow(v: View) {
            // A new subscription starts on each attach, and every follow event's user id and
            // follow flag go to the holder's adapter.
            val function = { event: FollowEvent -> updateFollowState(holder, event) }
            subscription = UserManager.followEventObservable().subscribe { function(it) }
        }

        /**
         * Disposing on detach stops events from reaching an off-screen holder. Clearing the field
         * lets the next attach subscribe again without leaking the old subscription.
         */
        override fun onViewDetachedFromWindow(v: View) {
            subscription?.dispose()
            subscription = null
        }

        private fun updateFollowState(holder: TrendRecommendUserRecordingsViewHolder, event: FollowEvent) {
            holder.adapter.updateFollowState(event.userID, event.isFollow)
        }
    }

    /**
     * 在列表为空的时候把列表折叠起来
     */
    class EmptyItemCollapser(private val holder: TrendRecommendUserRecordingsViewHolder) : TrendRecommendUserRecordingListAdapter.ItemsChangedListener {

        /**
         * Only the empty case is handled, so a list that becomes non-empty again is not expanded
         * here.
         */
        override fun onItemsChanged(items: MutableList<TrendRecommendUserRecordingItem>) {
            if (items.isEmpty()) {
                // The cast assumes the item view sits directly in a RecyclerView, so its params
                // are RecyclerView.LayoutParams.
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                holder.itemView.visibility = View.GONE
                // Hiding alone could leave a gap, so the row is also given zero size; reassigning
                // layoutParams makes the new size take effect.
                layoutParams.height = 0
                layoutParams.width = 0
                holder.itemView.layoutParams = layoutParams
            }
        }
    }

    /**
     * 当卡片切换时会触发的监听器
     */
    class CardItemChangeListener(private val holder: TrendRecommendUserRecordingsViewHolder) : CardItemListener {
        override fun onPositionIdle(position: Int) {

        }

        /**
         * Redraws the changed card and scrolls one step past it. For example, a change at position
         * 2 scrolls toward position 3.
         */
        override fun onPositionChanged(position: Int) {
            holder.recyclerView.adapter?.notifyItemChanged(position)
            holder.recyclerView.smoothScrollToPosition(position + 1)
        }
    }

    override fun onBindData(holder: TrendRecommendUserRecordingsViewHolder, model: TrendRecommendUserRecordingsViewModel) {
        // The model is read back from this tag by seeAllAction when "see all" is tapped.
        holder.titleLayout2.setTag(R.id.J1, model)
        holder.bind(model)
        // The flag lives on the model, so rebinding after the holder is recycled or scrolled back
        // does not report exposure again.
        if (!model.isShow) {
            model.isShow = true
            mInteraction?.onRecommendUserExposed(model.containerType, model.id)
        }
    }

    override fun onViewVisible(holder: TrendRecommendUserRecordingsViewHolder, model: TrendRecommendUserRecordingsViewModel) {
        holder.refreshVisibleItems()
    }

    override fun getViewHolder(parent: ViewGroup): TrendRecommendUserRecordingsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(AppR.layout.lc, parent, false)
        return TrendRecommendUserRecordingsViewHolder(view, mInteraction).apply {
            // Change animations are turned off so notifyItemChanged from CardItemChangeListener
            // redraws in place. The cast expects the default animator, which is a
            // SimpleItemAnimator.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter.setFollowListener(CardItemChangeListener(this))
            adapter.setItemsListener(EmptyItemCollapser(this))
            recyclerView.adapter = adapter
            // The listener is added once per holder, so each holder has at most one subscription
            // at a time.
            itemView.addOnAttachStateChangeListener(FollowEventSubscriber(this))

            // The listener is set once, and the model is looked up from the tag at click time, so
            // a recycled holder acts on its current model.
            titleLayout2.setOnSeeAllClickListener { seeAllAction(titleLayout2) }
        }
    }

    /**
     * as? returns null when the tag is missing or holds another type.
     */
    private fun getTagModelByKey(v: View, key: Int): TrendRecommendUserRecordingsViewModel? {
        return v.getTag(key) as? TrendRecommendUserRecordingsViewModel
    }

    /**
     * The model only needs to be present; the URL opened does not depend on it.
     */
    private fun seeAllAction(v: View) {
        val model = getTagModelByKey(v, R.id.J1)
        if (model != null) {
            DeepLinkRouter.open(v.context, CommunityRouter.seeAllRecommendUrl())
        }
    }

    /**
     * The holder receives this in getViewHolder. Only onRecommendUserExposed is called from this
     * component itself.
     */
    interface Interaction {
        fun onRecommendUserExposed(containerType: String?, containerId: String?)
        fun onRecommendUserFollow(containerType: String?, containerId: String?, adapterPosition: Int, userId: String?, reason: String?)
        fun onRecommendItemFollow(ctx: Context, containerType: String?, containerId: String?, recommendItem: TrendRecommendItem?, position: Int, findCardItemFollowListener: CardItemListener?)
        fun onRecommendUserClick(containerType: String?, containerId: String?, adapterPosition: Int, userId: String?, reason: String?)
        fun onRecommendUserDismiss(adapterPosition: Int, userId: String?)
        fun openUserProfile(ctx: Context, userId: String?)
    }
}
