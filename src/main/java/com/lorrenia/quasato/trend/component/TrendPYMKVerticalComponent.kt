/*
 * Builds the vertically scrolling PYMK card: getViewHolder inflates it once, wires a nested
 * vertical list to the holder's recommendAdapter and adds listeners that stay with the holder,
 * while onBindData only attaches the current model. Adapter callbacks drive the card: a scroll
 * request redraws one row and moves to the next, and an empty item list collapses the whole card.
 * While the card is attached to a window it listens to UserManager follow events and pushes each
 * follow state into the adapter, then drops that listener on detach. Exposure is reported through
 * the optional PymkInteraction.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendItem
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.adapter.TrendRecommendListAdapter
import com.lorrenia.quasato.trend.bean.TrendPYMKVerticalViewModel
import com.lorrenia.quasato.trend.viewholder.TrendPYMKVerticalViewHolder
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.starmakerapp.R
import r71.b_2
import listener.CardItemListener
import router.CommunityRouter
import router.DeepLinkRouter

class TrendPYMKVerticalComponent(val mInteraction: PymkInteraction? = null) : TraceLegoComponent<TrendPYMKVerticalViewHolder, TrendPYMKVerticalViewModel>() {

    /**
     * Returns the model stored on the view under the given tag key, or null when the tag is
     * missing or of another type, since as? yields null instead of throwing.
     */
    private fun getTagModelByKey(view: View, key: Int): TrendPYMKVerticalViewModel? {
        return view.getTag(key) as? TrendPYMKVerticalViewModel
    }

    /**
     * Opens the PYMK see-all deep link only when the view passed in itself carries a model under
     * GeneralR.id.J1; the model acts only as a gate and none of its fields are read.
     */
    private fun seeAllAction(v: View) {
        getTagModelByKey(v, GeneralR.id.J1)?.let {
            DeepLinkRouter.open(v.context, CommunityRouter.pymkSeeAllLink())
        }
    }

    override fun getViewHolder(parent: ViewGroup): TrendPYMKVerticalViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mc, parent, false)
        val holder = TrendPYMKVerticalViewHolder(view, mInteraction)
        // Turning off supportsChangeAnimations on the next line makes notifyItemChanged redraw a
        // row in place without the default cross-fade; the cast relies on the animator being a
        // SimpleItemAnimator, which the default animator is.
        holder.recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.VERTICAL, false)
        (holder.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        holder.recommendAdapter.setCardItemListener(object : CardItemListener {
            override fun onItemSelected(position: Int) {}
            // Redraws the current row and then smooth-scrolls one row further, e.g. position 2 is
            // rebound and the list moves toward position 3.
            override fun scrollToNextItem(position: Int) {
                holder.recyclerView.adapter?.notifyItemChanged(position)
                holder.recyclerView.smoothScrollToPosition(position + 1)
            }
        })

        // Collapse the whole card once the recommendation list is empty
        holder.recommendAdapter.setItemsUpdateListener(object : TrendRecommendListAdapter.ItemsUpdateListener {
            override fun onItemsChanged(items: List<TrendRecommendItem>) {
                if (items.isNullOrEmpty()) {
                    // GONE alone would keep the item's size in the parent list, so width and
                    // height are also set to 0; the cast requires the card to sit directly inside
                    // a RecyclerView.
                    val layoutParams =
                        holder.itemView.layoutParams as RecyclerView.LayoutParams

                    holder.itemView.visibility = View.GONE
                    layoutParams.height = 0
                    layoutParams.width = 0
                    holder.itemView.layoutParams = layoutParams
                }
            }
        })
        holder.recyclerView.adapter = holder.recommendAdapter

        // Keep the follow state of the listed users in sync while the card is attached
        holder.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Handle for the current follow-event subscription; it is replaced on each attach and
            // disposed and cleared on detach, so a recycled card only receives follow events while
            // it is in a window.
            private var subscription: b_2? = null
            override fun onViewAttachedToWindow(v: View) {
                subscription = UserManager.observeFollowEvents().O0 { updateFollowState(holder, it) }
            }

            private fun updateFollowState(
                holder: TrendPYMKVerticalViewHolder,
                it: FollowEvent
            ) {
                holder.recommendAdapter.updateFollowState(it.userID, it.isFollow)
            }

            override fun onViewDetachedFromWindow(v: View) {
                subscription?.dispose()
                subscription = null
            }
        })
        holder.titleContainer.setOnClickListener { seeAllAction(it) }
        return holder
    }

    /**
     * Tags txtAction with the model under GeneralR.id.J1 and lets the holder bind its rows.
     * Because isShow lives on the model, onCardExposed fires once per model however often it is
     * rebound; without mInteraction the flag is still set and nothing is reported.
     */
    override fun onBindData(holder: TrendPYMKVerticalViewHolder, model: TrendPYMKVerticalViewModel) {
        holder.txtAction.setTag(GeneralR.id.J1, model)
        holder.bindModel(model)
        if (!model.isShow) {
            model.isShow = true
            mInteraction?.onCardExposed(model.containerType, model.id)
        }
    }

    /**
     * Runs each time the card becomes visible, unlike the one-time exposure in onBindData, and
     * leaves the refresh of the rows on screen to the holder.
     */
    override fun onViewVisible(holder: TrendPYMKVerticalViewHolder, model: TrendPYMKVerticalViewModel) {
        holder.refreshVisibleItems()
    }

    /**
     * Callbacks supplied by the host; the component itself calls only onCardExposed, passing the
     * model's containerType and id, and hands the same instance to the view holder.
     */
    interface PymkInteraction {

        /**
         * 点击关注
         */
        fun onFollowClick(containerType: String?, containerId: String?, adapterPosition: Int, userId: String?, reason: String?)

        fun onUnfollowClick(containerType: String?, containerId: String?, adapterPosition: Int, userId: String?, reason: String?)
        fun onFollowRecommendClick(context: Context, containerType: String?, containerId: String?, recommendItem: TrendRecommendItem?, position: Int, findCardItemFollowListener: CardItemListener?)
        fun onItemRemoved(adapterPosition: Int, userId: String?)
        fun onUserProfileClick(context: Context, userId: String?, rInfo: String?)
        fun onCardExposed(containerType: String?, containerId: String?)
    }

}
