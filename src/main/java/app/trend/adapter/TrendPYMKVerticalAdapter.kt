/*
 * Renders a row of recommendation items in a vertical list and keeps their follow state live.
 * createViewHolder sets up the inner list and wires three behaviours. A follow refreshes the item
 * and scrolls on, an empty item list collapses the row, and follow events are subscribed only
 * while the row is attached. onBindViewHolder tags the model, binds the holder and reports
 * exposure once per model. The title click opens the trend page.
 */
package app.trend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendPYMKVerticalViewModel
import com.lorrenia.quasato.trend.bean.TrendRecommendItem
import com.lorrenia.quasato.trend.viewholder.TrendPYMKVerticalViewHolder
import com.lorrenia.quasato.user.model.FollowEvent
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import delegate.AdapterDelegate
import listener.PositionListener
import reactive.Disposable
import app.trend.recommend.RecommendAdapter
import session.UserManager

class TrendPYMKVerticalAdapter(private val interaction: InteractionListener?) : AdapterDelegate<TrendPYMKVerticalViewHolder, TrendPYMKVerticalViewModel>() {

    private fun getModelFromTag(target: View, key: Int): TrendPYMKVerticalViewModel? {
        // The safe cast yields null when the tag is missing or has another type.
        return target.getTag(key) as? TrendPYMKVerticalViewModel
    }

    private fun onItemClick(target: View) {
        openTrendPage(target)
    }

    private fun openTrendPage(target: View) {
        // The model only acts as a guard here. A view without a model under key_model opens
        // nothing, and the URL does not depend on the model.
        getModelFromTag(target, R.id.key_model) ?: return
        DeeplinkRouter.open(target.context, DeepLinks.trendPageUrl())
    }

    override fun createViewHolder(parent: ViewGroup): TrendPYMKVerticalViewHolder {
        val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_trend_recommend_vertical_list, parent, false).let { TrendPYMKVerticalViewHolder(it, interaction) }
        // Layout manager, animator, listeners and adapter are set once per holder here, so binding
        // only has to push data.
        holder.recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
        (holder.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        holder.adapter.setFindCardFollowListener(object : PositionListener {
            // After a follow, the changed item is redrawn and the list scrolls one step on. For
            // example, a follow at position 2 scrolls toward position 3.
            override fun onPositionChanged(position: Int) {
                holder.recyclerView.adapter?.notifyItemChanged(position)
                holder.recyclerView.smoothScrollToPosition(position.inc())
            }

            override fun onPositionSelected(position: Int) {
            }
        })
        holder.adapter.setItemsListener(object : RecommendAdapter.ItemsListener {
            override fun onItemsChanged(items: List<TrendRecommendItem>) {
                // An empty list hides the whole row and sets its size to 0 by 0, so it takes no
                // space in the parent list. A list that is not empty does not restore it here.
                if (items.isEmpty()) {
                    val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    holder.itemView.visibility = View.GONE
                    lp.height = 0
                    lp.width = 0
                    holder.itemView.layoutParams = lp
                }
            }
        })
        holder.recyclerView.adapter = holder.adapter
        holder.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

            // Each holder has its own subscription, which exists only between attach and detach.
            private var subscription: Disposable? = null

            override fun onViewDetachedFromWindow(v: View) {
                // Disposing on detach stops follow events from updating holders that are off
                // screen.
                subscription?.dispose()
                subscription = null
            }

            private fun onFollowEvent(holder: TrendPYMKVerticalViewHolder, followEvent: FollowEvent) {
                holder.adapter.updateFollowState(followEvent.userID, followEvent.isFollow)
            }

            override fun onViewAttachedToWindow(v: View) {
                // Each attach opens a fresh subscription. The matching detach disposes it, so at
                // most one is active per holder.
                subscription = UserManager.followEvents().subscribe {
                    onFollowEvent(holder, it)
                }
            }
        })
        holder.titleContainer.setOnClickListener {
            onItemClick(it)
        }
        return holder
    }

    override fun onBindViewHolder(item: TrendPYMKVerticalViewHolder, model: TrendPYMKVerticalViewModel) {
        // The model is stored on txtAction under key_model.
        item.txtAction.setTag(R.id.key_model, model)
        item.bind(model)
        // The isShow flag on the model makes onItemExposed fire only on the first bind of that
        // model.
        if (!model.isShow) {
            model.isShow = true
            interaction?.onItemExposed(model.containerType, model.id)
        }
    }

    /**
     * Lets the holder report exposure for the inner items currently visible.
     */
    override fun onItemVisible(item: TrendPYMKVerticalViewHolder, model: TrendPYMKVerticalViewModel) {
        item.exposeVisibleItems()
    }

    /**
     * The shown code calls only onItemExposed directly. The listener itself is handed to the
     * holder.
     */
    interface InteractionListener {
        fun onItemLike(containerType: String, id: String, position: Int, pageName: String, source: String)
        fun onItemShare(containerType: String, id: String, position: Int, pageName: String, source: String)
        fun onItemExposed(containerType: String, id: String)
        fun onMoreClick(context: Context, id: String)
        fun onItemDismiss(position: Int, id: String)
        fun onRecommendItemClick(context: Context, pageName: String, source: String, model: TrendRecommendItem, position: Int, callback: PositionListener)
    }

}
