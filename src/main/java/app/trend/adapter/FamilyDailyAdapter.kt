/*
 * Binds a family-daily card: a titled section whose inner vertical list shows each daily entry
 * through a LegoAdapter holding a FamilyDailyBinder, logs a show event on every bind, and passes
 * see-all taps to SeeAllListener. The most recently created view holder is kept in a field so that
 * startAutoScroll and release can drive its list from outside the binding path. After release
 * clears that field, later calls do nothing until another holder is created.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.trend.bean.MomentFamilyDailyViewModel
import com.lorrenia.quasato.trend.viewholder.AutoScrollCardViewHolder

class FamilyDailyAdapter(private val interaction: SeeAllListener, private val familyId: String?,
                         private val subPageName: String)
    : ViewHolderDelegate<AutoScrollCardViewHolder, MomentFamilyDailyViewModel>() {

    interface SeeAllListener {
        fun onSeeAll()
    }

    /**
     * Only the most recently created holder is kept, because createViewHolder overwrites it;
     * startAutoScroll and release act on that one holder alone.
     */
    private var holder: AutoScrollCardViewHolder? = null

    override fun createViewHolder(parent: ViewGroup): AutoScrollCardViewHolder {
        return AutoScrollCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_trend_family_daily_list, parent, false)).also {
            holder = it
        }
    }

    override fun onBindViewHolder2(holder: AutoScrollCardViewHolder, model: MomentFamilyDailyViewModel) {
        holder.titleLayout.setText(model.title)
        holder.titleLayout.setOnSeeAllClickListener {
            onSeeAllClick(it)
        }
        // A null list counts as zero entries.
        val size = model.familyDailyList?.size ?: 0
        // With four or more entries the inner list is fixed at 198dp; with three or fewer, this
        // bind leaves the current height as it is.
        if (size > 3) {
            holder.recyclerView.setLayoutHeight(ResourceUtils.dpToPx(198))
        }

        // A new LegoAdapter and layout manager are built on each bind, so no items from the
        // previous model carry over.
        val legoAdapter = LegoAdapter()
        legoAdapter.addComponent(FamilyDailyBinder())
        holder.recyclerView.adapter = legoAdapter
        holder.recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)

        // Each entry is wrapped in a FamilyDailyBinder.FamilyDailyModel; a null list submits null.
        val binderModels = model.familyDailyList?.map { FamilyDailyBinder.FamilyDailyModel(it) }
        legoAdapter.submitItems(binderModels)
        // subPageName is passed as both the page and the source, along with the family id, which
        // may be null.
        AnalyticsTracker.getInstance().logShow(subPageName, "family_room", subPageName, mapOf("family_id" to familyId))
    }

    private fun onSeeAllClick(view: View) {
        interaction.onSeeAll()
    }

    /**
     * Does nothing if no holder has been created yet or if release has already run.
     */
    fun startAutoScroll() {
        holder?.recyclerView?.startScroll()
    }

    /** Stops the kept holder's scrolling and lets it go, when the page's view goes away. */
    fun release() {
        holder?.recyclerView?.stopScroll()
        holder = null
    }
}
