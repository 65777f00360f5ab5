/*
 * Shows a "people you may know" card holding a horizontal, paged grid of recommended users.
 * getViewHolder wires each holder once: the layout, snapping, a page indicator updated when
 * scrolling stops, follow-state syncing while the view is attached, collapsing when the list turns
 * empty, and the see-all link. onBindData then tags the title with the model for see-all and
 * narrows the grid when there are fewer than four items. It also rewinds to the start, binds, and
 * reports exposure only once per model through PymkInteraction.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import card.CardItemListener
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendItem
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.adapter.TrendRecommendAdapter
import com.lorrenia.quasato.trend.bean.TrendPYMKViewModel
import com.lorrenia.quasato.trend.viewholder.TrendPYMKViewHolder
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.starmakerapp.R
import r71.b_2
import router.CommunityRouter
import router.DeepLinkRouter

class TrendPYMKComponent(
    val mInteraction: PymkInteraction? = null,
) : TraceLegoComponent<TrendPYMKViewHolder, TrendPYMKViewModel>() {

    companion object {
        /**
         * In a horizontal GridLayoutManager this is the number of rows, so each column holds up to
         * four users.
         */
        const val PYMK_SPAN_COUNT = 4
    }

    private fun getTagModelByKey(view: View, key: Int): TrendPYMKViewModel? {
        return (view.getTag(key) as? TrendPYMKViewModel)
    }

    private fun seeAllAction(v: View) {
        // See-all only works after onBindData has tagged the title layout; the opened list URL
        // itself doesn't depend on the model.
        val model = getTagModelByKey(v, com.lorrenia.quasato.general.R.id.J1) ?: return
        val context = v.context
        DeepLinkRouter.open(context, CommunityRouter.getPymkListUrl())
    }

    override fun getViewHolder(parent: ViewGroup): TrendPYMKViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.jc, parent, false)
        val holder = TrendPYMKViewHolder(view, mInteraction)
        holder.recyclerView.layoutManager =
            GridLayoutManager(holder.itemView.context, PYMK_SPAN_COUNT, RecyclerView.HORIZONTAL, false)
        (holder.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        holder.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.layoutManager is GridLayoutManager) {
                        // Items fill a column of four before moving right, so a first visible item
                        // of 9 gives 9 / 4 = 2, the index of its column.
                        holder.ciPageIndex.setActivePos(
                            (recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition() / PYMK_SPAN_COUNT
                        )
                    }
                    holder.refreshVisibleItems()
                }
            }

        })
        holder.snapHelper.attachToRecyclerView(holder.recyclerView)
        //监听关注数据
        holder.adapter.followListener = object : CardItemListener {
            override fun onFollowRequested(position: Int) {
            }

            override fun onFollowChanged(position: Int) {
                // A follow change redraws only the affected card.
                holder.recyclerView.adapter?.notifyItemChanged(position)
            }
        }
        holder.adapter.itemsChangedCallback = object : TrendRecommendAdapter.ItemsChangedCallback {
            override fun onItemsChanged(items: MutableList<out TrendRecommendItem>) {
                // An empty list hides the item and shrinks it to 0×0, so it leaves no gap in the
                // parent list.
                if (items.isEmpty()) {
                    val layoutParam = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    holder.itemView.visibility = View.GONE
                    layoutParam.height = 0
                    layoutParam.width = 0
                    holder.itemView.layoutParams = layoutParam
                }
            }
        }
        holder.recyclerView.adapter = holder.adapter

        holder.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Holds the follow-event subscription for the current attachment, so it can be
            // disposed of on detach.
            private var disposable: b_2? = null
            private fun onFollowEvent(holder: TrendPYMKViewHolder, event: FollowEvent) {
                holder.adapter.updateFollowState(event.userID, event.isFollow)
            }

            override fun onViewAttachedToWindow(v: View) {
                // Each attach subscribes afresh, so follow changes made elsewhere reach the
                // adapter while the card is on screen.
                disposable = UserManager.observeFollowEvents().O0({ event ->
                    onFollowEvent(holder, event)
                })
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Disposed and cleared, so a later attach starts from null again.
                disposable?.dispose()
                disposable = null
            }

        })

        //点击see all 跳转
        holder.titleLayout.setOnSeeAllClickListener {
            seeAllAction(holder.titleLayout)
        }
        return holder
    }

    override fun onBindData(holder: TrendPYMKViewHolder, model: TrendPYMKViewModel) {
        // The model is stored on the title layout so seeAllAction can read it back under the same
        // key.
        holder.titleLayout.setTag(com.lorrenia.quasato.general.R.id.J1, model)
        //不足4个时按实际数量占满
        if ((model.recommendList?.size ?: 0) < PYMK_SPAN_COUNT) {
            // For example, 2 items give 2 rows; an empty list (0) or a null list (1) both end up
            // with one row, because the span count must be at least 1.
            holder.recyclerView.layoutManager = GridLayoutManager(
                holder.itemView.context,
                (model.recommendList?.size ?: 1).coerceAtLeast(1),
                RecyclerView.HORIZONTAL,
                false
            )
        }
        // To ensure new data positioned from the beginning, we need this step.
        holder.recyclerView.scrollToPosition(0)
        holder.bindModel(model)
        // The isShow flag on the model makes exposure fire only the first time that model is
        // bound, not on rebinding after recycling.
        if (model.isShow) return
        model.isShow = true
        mInteraction?.onExposed(model.containerType, model.id)
    }

    override fun onViewVisible(holder: TrendPYMKViewHolder, model: TrendPYMKViewModel) {
        // Lets the holder refresh its visible items when the card becomes visible, as it also does
        // when scrolling stops.
        holder.refreshVisibleItems()
    }


    interface PymkInteraction {
        /**
         * The card's listener is passed along so the caller can report the follow result back to
         * that card.
         */
        fun onFollowFromCard(
            ctx: Context,
            containerType: String?,
            containerId: String?,
            recommendItem: TrendRecommendItem?,
            position: Int,
            findCardItemFollowListener: CardItemListener?
        )

        /**曝光卡片/或者卡片上的用户信息*/
        fun onExposed(containerType: String?, containerId: String?)

        fun onOpenProfile(ctx: Context, userId: String?, rInfo: String?)

        fun onFollowUser(containerType: String?, containerId: String?, adapterPosition: Int, userId: String?, reason: String?)

        fun onItemUnfollowed(adapterPosition: Int, userId: String?)

        fun onDislikeUser(containerType: String?, containerId: String?, adapterPosition: Int, userId: String?, reason: String?)
    }
}
