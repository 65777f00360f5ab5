/*
 * Builds the section header rows of the all-results search list and turns a tap on a header's more
 * view into a tab switch. createViewHolder installs one click listener on moreView, and
 * onBindViewHolder stores the bound model as a tag on that same view, so the listener acts on
 * whichever model a recycled holder was bound to last. The listener maps the model's type to a tab
 * name and posts it as a SearchClickEvent on the default EventBus.
 */
package com.lorrenia.quasato.search.component

import analytics.AppAnalytics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.MelodiApplication as MainApplication
import com.melodi.android.melodi.R
import com.lorrenia.quasato.search.model.SearchAllHeaderViewModel
import com.lorrenia.quasato.search.viewholder.SearchAllHeaderViewHolder
import adapter.ViewHolderDelegate
import event.SearchClickEvent
import eventbus.EventBus

class SearchAllHeaderBinder : ViewHolderDelegate<SearchAllHeaderViewHolder, SearchAllHeaderViewModel>() {

    override fun createViewHolder(parent: ViewGroup): SearchAllHeaderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_all_section_header, parent, false)
        val holder = SearchAllHeaderViewHolder(view)
        holder.moreView.setOnClickListener {
            // Before onBindViewHolder has run there is no tag, so the lookup returns null and the
            // tap does nothing.
            val model = getModelFromView(it, R.id.key_model)
            model?.run {
                // switch to the tab that matches the section type
                when {
                    this.type == 1 -> EventBus.getDefault().post(SearchClickEvent("song"))
                    this.type == 8 -> EventBus.getDefault().post(SearchClickEvent("room"))
                    this.type == 2 -> EventBus.getDefault().post(SearchClickEvent("people"))
                    this.type == 3 -> EventBus.getDefault().post(SearchClickEvent("topic"))
                    //search_click_all_tab_see_more
                    this.type == 4 -> {
                        // Only the type 4 branch records a page view, and it does so before
                        // posting the artist event.
                        AppAnalytics.getInstance(MainApplication.getApplicationComponent()).logPageView("search", "click_all_tab_see_more")
                        EventBus.getDefault().post(SearchClickEvent("artist"))
                    }
                    this.type == 5 -> EventBus.getDefault().post(SearchClickEvent("post"))
                    this.type == 6 -> EventBus.getDefault().post(SearchClickEvent("tag"))
                    this.type == 7 -> EventBus.getDefault().post(SearchClickEvent("podcast"))
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: SearchAllHeaderViewHolder, model: SearchAllHeaderViewModel) {
        // The tag is set on every bind, so it follows the holder when it is reused for another
        // row.
        holder.moreView.setTag(R.id.key_model, model)
        holder.bind(model)
    }
    private fun getModelFromView(view: View, key: Int): SearchAllHeaderViewModel? {
        val tag = view.getTag(key) ?: return null
        // A tag of any other type makes this cast throw ClassCastException.
        return tag as SearchAllHeaderViewModel
    }

}
