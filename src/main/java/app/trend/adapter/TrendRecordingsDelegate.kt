/*
 * Supplies a RecyclerView delegate for a card of recommended user recordings, shown as a nested
 * vertical list. createViewHolder wires each holder once. A follow listener redraws the changed
 * row and scrolls on to the next one, and a recordings listener collapses the card when no
 * recordings remain. An attach listener applies UserManager follow events while the card is in the
 * window. Binding tags the title layout with the model for the see-all click and reports the
 * container as shown once per model; recycling asks the holder to report exposure for the visible
 * rows.
 */
package app.trend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.session.UserManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendRecommendItem
import com.lorrenia.quasato.trend.bean.TrendRecommendUserRecordingItem
import com.lorrenia.quasato.trend.bean.TrendRecommendUserRecordingsViewModel
import com.lorrenia.quasato.trend.viewholder.RecommendRecordingViewHolder
import com.lorrenia.quasato.user.model.FollowEvent
import delegate.AdapterDelegate
import listener.PositionListener
import rx.Disposable

class TrendRecordingsDelegate(
    private val interaction: RecordingsInteraction?
) : AdapterDelegate<RecommendRecordingViewHolder, TrendRecommendUserRecordingsViewModel>() {

    /**
     * The as? cast returns null for a missing or differently typed tag, so openSeeAll does nothing
     * before the first bind.
     */
    private fun getModel(v: View, key: Int): TrendRecommendUserRecordingsViewModel? = v.getTag(key) as? TrendRecommendUserRecordingsViewModel

    override fun createViewHolder(parent: ViewGroup): RecommendRecordingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trend_recommend_user_recordings_list, parent, false)
        val holder = RecommendRecordingViewHolder(view, interaction)
        // Unlike the people card, this list scrolls vertically and gets no scroll listener, so no
        // page indicator is driven here.
        holder.recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
        (holder.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        holder.adapter.setFollowListener(RecordingsItemChangeListener(holder))
        holder.adapter.setRecordingsListener(RecordingsEmptyListListener(holder))
        holder.recyclerView.adapter = holder.adapter

        // Follow events are subscribed per attach, not per bind, so each card on screen holds at
        // most one subscription from this listener.
        holder.itemView.addOnAttachStateChangeListener(RecordingsFollowSubscriber(holder))

        holder.titleLayout.setOnSeeAllClickListener { v ->
            onSeeAllClick(holder, v)
        }

        return holder
    }

    private fun onSeeAllClick(holder: RecommendRecordingViewHolder, view: View) {
        openSeeAll(holder.titleLayout)
    }

    private fun openSeeAll(view: View) {
        // The model only gates the call; the same see-all URL opens whichever model is tagged.
        getModel(view, R.id.key_model)?.let {
            DeeplinkRouter.open(view.context, DeepLinks.seeAllUrl())
        }
    }

    override fun bindViewHolder(holder: RecommendRecordingViewHolder, model: TrendRecommendUserRecordingsViewModel) {
        holder.titleLayout.setTag(R.id.key_model, model)
        holder.bind(model)
        // The shown flag is kept on the model, so scrolling back to the same model does not report
        // the container again.
        if (!model.isShow) {
            model.isShow = true
            interaction?.onContainerShown(model.containerType, model.id)
        }
    }

    override fun recycleViewHolder(holder: RecommendRecordingViewHolder, model: TrendRecommendUserRecordingsViewModel) {
        holder.reportVisibleExposure()
    }

    class RecordingsItemChangeListener(private val holder: RecommendRecordingViewHolder) : PositionListener {
        override fun onPositionChanged(position: Int) {
            val adapter = holder.recyclerView.adapter
            adapter?.notifyItemChanged(position)
            // After a follow at position 2, the list scrolls toward position 3, bringing the next
            // recording into view.
            holder.recyclerView.smoothScrollToPosition(position + 1)
        }

        override fun onPositionSelected(position: Int) {

        }
    }

    class RecordingsEmptyListListener(private val holder: RecommendRecordingViewHolder) : UserRecordingsAdapter.RecordingsListener {
        override fun onRecordingsChanged(items: List<TrendRecommendUserRecordingItem>) {
            // Collapse the whole card once nothing is left to show
            if (items.isEmpty()) {
                // Zero height and width together with GONE drop the card's footprint, and setting
                // the params back requests a new layout.
                val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                holder.itemView.visibility = View.GONE
                lp.height = 0
                lp.width = 0
                holder.itemView.layoutParams = lp
            }
        }

    }

    class RecordingsFollowSubscriber(private val holder: RecommendRecordingViewHolder) : View.OnAttachStateChangeListener {
        /**
         * Holds the current subscription; it is cleared on detach so the next attach starts a
         * fresh one.
         */
        private var disposable: Disposable? = null

        override fun onViewAttachedToWindow(v: View) {
            disposable = UserManager.observeFollowEvents().subscribe {
                onFollowEvent(holder, it)
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            disposable?.dispose()
            disposable = null
        }

        private fun onFollowEvent(holder: RecommendRecordingViewHolder, followEvent: FollowEvent) {
            // Forwards the event's user ID and follow flag to the adapter, which owns the row
            // state.
            holder.adapter.updateFollowState(followEvent.userID, followEvent.isFollow)
        }

    }

    /**
     * Passed to the view holder as well; this delegate itself calls only onContainerShown.
     */
    interface RecordingsInteraction {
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
