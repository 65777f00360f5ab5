/*
 * Renders each DuetItemModel as one grid cell. It applies the margins the data source computed,
 * then loads the cover image. Both the join button and the whole cell open the item's duetUrl and
 * log a "just_duet" click, tagged with the item's category and the source passed in at
 * construction.
 */
package app.duet

import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import image.ImageLoader

class DuetHistoryDelegate(private val page: String, private val source: String? = null) : ViewHolderDelegate<DuetHistoryHolder, DuetItemModel>() {

    private fun onDuetButtonClick(holder: DuetHistoryHolder, model: DuetItemModel, view: View) {
        DeeplinkRouter.open(holder.itemView.context, model.duetUrl)
        // category is "celebrity" or "digital_star" as set by the data source, so the log records
        // which section was tapped; source may be null.
        AnalyticsTracker.getInstance().logClick("just_duet", model.category, source, null)
    }

    private fun onDuetItemClick(holder: DuetHistoryHolder, model: DuetItemModel, view: View) {
        DeeplinkRouter.open(holder.itemView.context, model.duetUrl)
        AnalyticsTracker.getInstance().logClick("just_duet", model.category, source, null)
    }

    override fun createViewHolder(parent: ViewGroup): DuetHistoryHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_duet_aggregate_history, parent, false)
        return DuetHistoryHolder(view)
    }

    /**
     * Margins are reset on every bind because a recycled holder may have held a cell from a
     * different column. For example, the fifth item has i%3 = 1 and gets 6 dp on both sides. The
     * cast relies on the row's layout params being margin-aware, which holds for params
     * RecyclerView generates when inflating with the parent.
     */
    override fun onBindViewHolder(holder: DuetHistoryHolder, item: DuetItemModel) {
        (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).marginStart = item.marginStart
        (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = item.marginEnd

        ImageLoader.with(holder.ivDuetCover).load(item.imageUrl).into(holder.ivDuetCover)
        holder.tvDuetJoin.setOnClickListener {
            onDuetButtonClick(holder, item, it)
        }
        holder.itemView.setOnClickListener {
            onDuetItemClick(holder, item, it)
        }
    }
}
