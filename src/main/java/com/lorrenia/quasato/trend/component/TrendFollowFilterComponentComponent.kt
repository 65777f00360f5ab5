/*
 * Renders one follow-filter tab in a list: getViewHolder inflates the item binding into a Holder,
 * and onBindData copies the FilterTab's title and selected flag onto the tab view. Every bind logs
 * a show event with the tab type. A click on an unselected tab marks its model selected and logs a
 * click event, while a click on an already selected tab does nothing.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binding.TrendFollowFilterItemBinding
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

class TrendFollowFilterComponentComponent(private val interaction: Interaction?) : LegoComponent<TrendFollowFilterComponentComponent.Holder, TrendFollowFilterComponentComponent.FilterTab>() {

    override fun getViewHolder(parent: ViewGroup): Holder {
        val root = Holder(TrendFollowFilterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        return root
    }

    override fun onBindData(holder: Holder, model: FilterTab) {
        val context = AppLogger
        holder.binding.tvTab.isSelected = model.selected
        holder.binding.tvTab.text = model.title
        holder.binding.root.setOnClickListener {
            // Only an unselected tab reacts, so the next line always turns the flag to true; the
            // view's isSelected is only read from the model in onBindData.
            if (!model.selected) {
                model.selected = !model.selected
                AnalyticsTracker2.logEvent(
                    "moment_follow_tab_click",
                    AnalyticsTracker2.Params().putString("tab_type", model.tabType)
                )
            }
        }
        // Runs on every bind, so a tab that is rebound, for example after scrolling back into
        // view, is logged again.
        AnalyticsTracker2.logEvent(
            "moment_follow_tab_show",
            AnalyticsTracker2.Params().putString("tab_type", model.tabType)
        )
    }

    class Holder(val binding: TrendFollowFilterItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Mutable model whose selected flag is changed by the click handler, so the bound instance
     * itself carries the new state into the next bind.
     */
    class FilterTab {
        @JvmField
        var label: String? = null
        @JvmField
        var title: String? = null
        @JvmField
        var selected: Boolean = false
        @JvmField
        var tabType: String? = null
    }

    interface Interaction {

    }
}
