/*
 * Supplies a RecyclerView delegate that draws a people-you-may-know card holding its own nested
 * grid of recommendations, which scrolls horizontally. createViewHolder wires the nested list once
 * per holder. A scroll listener moves the page indicator and reports exposure when scrolling
 * stops, and a follow listener redraws one changed item. A change listener collapses the card when
 * the list empties, and an attach listener applies UserManager follow events only while the card
 * is on screen. bindViewHolder tags the title layout with the current model, which openSeeAll
 * reads back later, and reports the container as shown at most once per model.
 */
package app.trend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.session.UserManager
import app.trend.recommend.PeopleYouMayKnowAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendPYMKViewModel
import com.lorrenia.quasato.trend.bean.TrendRecommendItem
import com.lorrenia.quasato.trend.viewholder.TrendPYMKViewHolder
import com.lorrenia.quasato.user.model.FollowEvent
import delegate.AdapterDelegate
import listener.PositionListener
import rx.Disposable

class TrendPymkDelegate(
    private val interaction: PymkInteraction?
) : AdapterDelegate<TrendPYMKViewHolder, TrendPYMKViewModel>() {

    /**
     * Returns null when the tag under key is absent or holds another type, because of the as?
     * cast.
     */
    private fun getModel(v: View, key: Int): TrendPYMKViewModel? = v.getTag(key) as? TrendPYMKViewModel

    private fun onSeeAllClick(holder: TrendPYMKViewHolder, view: View) {
        openSeeAll(holder.titleLayout)
    }

    /**
     * The tagged model only decides whether to open; the deep link URL does not depend on it, so a
     * click before the first bind does nothing.
     */
    private fun openSeeAll(view: View) {
        getModel(view, R.id.key_model)?.let {
            DeeplinkRouter.open(view.context, DeepLinks.seeAllUrl())
        }
    }

    override fun createViewHolder(parent: ViewGroup): TrendPYMKViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trend_recommend_list, parent, false)
        val holder = TrendPYMKViewHolder(view, interaction)
        // Four spans in a horizontal grid mean items fill columns four rows deep before the grid
        // moves right.
        holder.recyclerView.layoutManager = GridLayoutManager(holder.itemView.context, 4, GridLayoutManager.HORIZONTAL, false)
        (holder.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        holder.recyclerView.addOnScrollListener(PymkScrollListener(holder))
        holder.layoutManager.attachToRecyclerView(holder.recyclerView)
        holder.adapter.setFollowListener(PymkItemChangeListener(holder))
        holder.adapter.setChangeListener(PymkEmptyListListener(holder))
        holder.recyclerView.adapter = holder.adapter

        // Subscribing on attach rather than here keeps the follow stream open only while the card
        // is in the window.
        holder.itemView.addOnAttachStateChangeListener(PymkFollowSubscriber(holder))

        holder.titleLayout.setOnSeeAllClickListener { v ->
            onSeeAllClick(holder, v)
        }

        return holder
    }

    override fun bindViewHolder(holder: TrendPYMKViewHolder, model: TrendPYMKViewModel) {
        // Stored so that the see-all click, which only has the title view, can find the bound
        // model.
        holder.titleLayout.setTag(R.id.key_model, model)
        // With fewer than four items the grid uses one span per item
        if ((model.recommendList?.size ?: 0) < 4) {
            // Worked example: two items give two spans. An empty list gives size 0 and a null list
            // falls back to 1, and coerceAtLeast(1) turns both into one span.
            holder.recyclerView.layoutManager = GridLayoutManager(holder.itemView.context, (model.recommendList?.size ?: 1).coerceAtLeast(1), GridLayoutManager.HORIZONTAL, false)
        }
        // A reused holder may keep the scroll offset of its previous model, so the nested list is
        // reset to its first item.
        holder.recyclerView.scrollToPosition(0)
        holder.bind(model)
        // The flag lives on the model, so rebinding the same model after scrolling back does not
        // report again. With a null interaction the report is skipped but the flag is still set.
        if (!model.isShow) {
            model.isShow = true
            interaction?.onContainerShown(model.containerType, model.id)
        }
    }

    override fun recycleViewHolder(holder: TrendPYMKViewHolder, model: TrendPYMKViewModel) {
        // Runs the holder's exposure step once more as the card is recycled, as the scroll
        // listener does when scrolling goes idle.
        holder.exposeVisibleItems()
    }

    class PymkScrollListener(private val holder: TrendPYMKViewHolder) : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Acting only on idle updates the indicator and exposure once per drag or fling, not
            // on every scrolled frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is GridLayoutManager) {
                    val currentPos = layoutManager.findFirstVisibleItemPosition()
                    // A page is four consecutive positions, so with integer division a first
                    // visible position of 9 gives page 9 / 4 = 2.
                    holder.pageIndicator.setActivePos(currentPos / 4)
                }

                holder.exposeVisibleItems()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        }
    }

    class PymkItemChangeListener(private val holder: TrendPYMKViewHolder) : PositionListener {
        override fun onPositionChanged(position: Int) {
            // Redraws only the item whose follow state changed.
            holder.recyclerView.adapter?.notifyItemChanged(position)
        }

        override fun onPositionSelected(position: Int) {

        }
    }

    class PymkEmptyListListener(private val holder: TrendPYMKViewHolder) : PeopleYouMayKnowAdapter.DataChangeListener {
        override fun onListChanged(items: List<TrendRecommendItem>) {
            // Collapse the whole card once nothing is left to show
            if (items.isEmpty()) {
                // Setting the width and height to 0 together with GONE removes the card's
                // footprint, and assigning the params back requests a new layout.
                val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                holder.itemView.visibility = View.GONE
                lp.height = 0
                lp.width = 0
                holder.itemView.layoutParams = lp
            }
        }

    }

    class PymkFollowSubscriber(private val holder: TrendPYMKViewHolder) : View.OnAttachStateChangeListener {
        /**
         * Holds the subscription from the latest attach so that detach can dispose it; it is null
         * while the card is detached.
         */
        private var disposable: Disposable? = null

        override fun onViewAttachedToWindow(v: View) {
            disposable = UserManager.observeFollowEvents().subscribe {
                onFollowEvent(holder, it)
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Clearing the field after dispose makes a repeated detach do nothing.
            disposable?.dispose()
            disposable = null
        }

        private fun onFollowEvent(holder: TrendPYMKViewHolder, followEvent: FollowEvent) {
            // Forwards the event's user ID and follow flag to the adapter, which owns the row
            // state.
            holder.adapter.updateFollowState(followEvent.userID, followEvent.isFollow)
        }

    }

    companion object {

    }

    /**
     * Also handed to the view holder; of these callbacks, the delegate itself calls only
     * onContainerShown.
     */
    interface PymkInteraction {
        fun onContainerShown(containerType: String, containerId: String)
        fun onItemClick(
            containerType: String,
            containerId: String,
            position: Int,
            itemId: String,
            itemType: String,
        )

        fun onItemExposed(
            containerType: String,
            containerId: String,
            position: Int,
            itemId: String,
            itemType: String,
        )

        fun onRecommendItemClick(
            context: Context,
            containerType: String,
            containerId: String,
            item: TrendRecommendItem,
            position: Int,
            listener: PositionListener,
        )

        fun onPageChanged(position: Int, itemType: String)
        fun onOpenUrl(
            context: Context,
            url: String,
        )
    }
}
