/*
 * Section header component for the search "all" tab. Its "more" button switches to the matching
 * result tab by posting a SearchTabEvent on the EventBus. Because the click listener is attached
 * once at creation, onBindData stores the current model as a view tag under R.id.J1, and the click
 * handler reads it back. The section type picks the tab, and some types also log analytics.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.search.model.SearchAllHeaderViewModel
import com.lorrenia.quasato.search.viewholder.SearchHeaderViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.starmakerapp.R as AppR

import bus.EventBus

import searchevent.SearchTabEvent

class SearchAllHeaderComponent : LegoComponent<SearchHeaderViewHolder, SearchAllHeaderViewModel>() {
    override fun getViewHolder(parent: ViewGroup): SearchHeaderViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(AppR.layout.Ve, parent, false)
        val holder = SearchHeaderViewHolder(view)
        // Attached once per holder; the model is read from the tag at click time so a recycled
        // header acts on the section it currently shows.
        holder.tvMore.setOnClickListener {
            getTagModelByKey(it, R.id.J1)?.also {
                // Section type maps to a tab name, e.g. 2 posts "people" and 8 posts "room"; a
                // type not listed here does nothing.
                when (it.type) {
                    1 -> {
                        EventBus.getInstance().post(SearchTabEvent("song"))
                    }
                    8 -> {
                        EventBus.getInstance().post(SearchTabEvent("room"))
                    }
                    2 -> {
                        EventBus.getInstance().post(SearchTabEvent("people"))
                    }
                    3 -> {
                        EventBus.getInstance().post(SearchTabEvent("topic"))
                    }
                    4 -> {
                        // Only type 4 logs through the older AnalyticsTracker before switching
                        // tabs.
                        AnalyticsTracker
                            .get(AppContextHolder.getContext())
                            .log("search", "click_all_tab_see_more")
                        EventBus.getInstance().post(SearchTabEvent("artist"))
                    }
                    5 -> {
                        EventBus.getInstance().post(SearchTabEvent("post"))
                    }
                    6 -> {
                        EventBus.getInstance().post(SearchTabEvent("tag"))
                    }
                    7 -> {
                        EventBus.getInstance().post(SearchTabEvent("podcast"))
                    }
                    9 -> {
                        // For type 9, the click event carries the model's fromSource.
                        AnalyticsTracker2.logEvent(
                            "search_alltabpage_communitymodemore_click",
                            AnalyticsTracker2.EventBuilder().param("source", it.fromSource))
                        EventBus.getInstance().post(SearchTabEvent("community"))
                    }
                }
            }
        }
        return holder
    }

    override fun onBindData(holder: SearchHeaderViewHolder, model: SearchAllHeaderViewModel) {
        // The tag has to be set before any click can happen, or getTagModelByKey returns null and
        // the click is ignored.
        holder.tvMore.setTag(R.id.J1, model)
        holder.bindData(model)
        // This show event is logged on every bind of a type 9 header, including rebinds after
        // recycling.
        if (model.type == 9) {
            AnalyticsTracker2.logEvent(
                "search_alltabpage_communitymode_show",
                AnalyticsTracker2.EventBuilder().param("source", model.fromSource))
        }
    }

    /**
     * Returns null when no tag is set; a non-null tag of another type makes the cast throw
     * ClassCastException.
     */
    private fun getTagModelByKey(view: View, key: Int): SearchAllHeaderViewModel? {
        val model = view.getTag(key)
        return if (model == null) {
            null
        } else model as SearchAllHeaderViewModel
    }
}
