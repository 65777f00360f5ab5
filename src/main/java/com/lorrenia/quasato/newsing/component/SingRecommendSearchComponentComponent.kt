/*
 * Shows a search entry row in a recycler list. Tapping the row routes to the search page and then
 * logs a click event. When the row becomes visible, it logs a show event at most once for each
 * model instance. The once-only flag lives on the model rather than the holder, so rebinding or
 * recycling the holder does not log the show again.
 */
package com.lorrenia.quasato.newsing.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.therouter.TheRouter
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent

import databinding.SingRecommendSearchBinding

class SingRecommendSearchComponentComponent : TraceLegoComponent<SingRecommendSearchComponentComponent.Holder, SingRecommendSearchComponentComponent.SearchShowState>() {

    /**
     * The flag is mutable and is set only in onViewVisible. Reusing the same model instance across
     * binds keeps suppressing the event.
     */
    class SearchShowState(var isShown: Boolean = false)

    class Holder(val binding: SingRecommendSearchBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getViewHolder(parent: ViewGroup): Holder {
        val binding = SingRecommendSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindData(holder: Holder, model: SearchShowState) {
        // The listener is replaced on every bind, so a recycled holder never keeps an earlier
        // handler.
        holder.binding.layoutSearch.setOnClickListener {
            val context = holder.binding.layoutSearch.context
            openSearch(context)
        }
    }

    override fun onViewVisible(holder: Holder, model: SearchShowState) {
        // Report the show event only once per model
        if (!model.isShown) {
            model.isShown = true
            AnalyticsTracker2.trackEvent("sing_newsingforyou_search_show")
        }
    }

    private fun openSearch(context: Context) {
        // Navigation is started before the click event is logged. Both params are fixed literals
        // and do not depend on the model.
        TheRouter.build("sm://search")
            .fillParams {
                it.putInt("from", 2)
                it.putString("search_source", "sing")
            }
            .navigation(context)
        AnalyticsTracker2.trackEvent("sing_newsingforyou_search_click")
    }
}
