/*
 * Shows the best-match user row in search results, reports its clicks and impressions, and
 * forwards both to an optional UserClickListener. Each holder gets one click listener when it is
 * created. bindViewHolder stores the model in the view's tag under key_model, and the click
 * handler reads it back from there. onExposed reports once per model through the isShow flag on
 * its SearchUser.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.search.model.SearchBestUserModel
import com.lorrenia.quasato.search.viewholder.SearchBestUserViewHolder
import adapter.AdapterDelegate
import analytics.AnalyticsTracker
import report.SearchReportConstants

class BestUserComponent(private val listener: UserClickListener?, private var keyWord: String?) : AdapterDelegate<SearchBestUserViewHolder, SearchBestUserModel>() {

    override fun createViewHolder(parent: ViewGroup): SearchBestUserViewHolder {
        val bestUserViewHolder = SearchBestUserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_artist_best, parent, false))
        // Because the handler looks up the model from the view tag, a recycled holder reports the
        // item currently bound to it.
        bestUserViewHolder.itemView.setOnClickListener { onItemClick(it) }
        return bestUserViewHolder
    }

    override fun bindViewHolder(holder: SearchBestUserViewHolder, model: SearchBestUserModel) {
        // Must run on every bind so the tag matches the displayed model, since the click handler
        // depends on it.
        holder.itemView.setTag(R.id.key_model, model)
        holder.bind(model, keyWord)
    }

    private fun onItemClick(itemView: View) {
        val model = getTagModel(itemView, R.id.key_model)
        // Null when the view is clicked before any bind, and then nothing is logged or forwarded.
        if (model != null) {
            val searchUser = model.value
            val param = MapUtils.of("user_id", searchUser.userID, "keyword", keyWord,
                "search_key", keyWord + "_" + SearchReportConstants.searchKeySuffix, "recommend", 0,
                "tab", "all", "index", searchUser.logIndex)
            SearchActivity.openWithParams(param)
            val logBean = LogBypassBean(model.value.rInfo, "search_result", model.value.logIndex.toString())
            logBean.addToMap(param as MutableMap<String, Any?>)
            AnalyticsTracker.getInstance().trackClick("search_result", "search_item_artist", null, param)
            // The listener is called after the analytics click; when it is null the call is
            // skipped.
            listener?.onUserClick(searchUser)
        }
    }

    override fun onExposed(holder: SearchBestUserViewHolder, model: SearchBestUserModel) {
        // The early return limits the people_show event and onUserShow to one call per SearchUser
        // object.
        if (model.value.isShow) {
            return
        }
        // report the impression only once, when the item is within the visible area
        val target = IntArray(2)
        holder.itemView.getLocationInWindow(target)
        val rawY = target[1]
        val height = holder.itemView.height
        // This is the same test as in the tag component: the row is reported when its top is above
        // the visible top or its bottom edge is above the visible bottom.
        if (rawY < ScreenUtils2.getVisibleTop() || rawY + height < ScreenUtils2.getVisibleBottom()) {
            model.value.isShow = true
            val user = model.value
            val param = MapUtils.of("user_id", model.value.userID, "keyword", keyWord,
                "search_key", keyWord + "_" + SearchReportConstants.searchKeySuffix, "recommend", 0,
                "tab", "all", "index", model.value.logIndex)
            SearchActivity.openWithParams(param)
            val logBean = LogBypassBean(model.value.rInfo, "search_result", model.value.logIndex.toString())
            logBean.addToMap(param as MutableMap<String, Any?>)
            // Impressions go through trackEvent as people_show, while clicks use trackClick as
            // search_item_artist.
            AnalyticsTracker.getInstance().trackEvent("search_result", "people_show", null, param)
            listener?.onUserShow(user)
        }
    }

    private fun getTagModel(itemView: View, id: Int): SearchBestUserModel? {
        // The cast is nullable, so a missing tag gives null, while a tag of another type under
        // key_model throws ClassCastException.
        return itemView.getTag(id) as SearchBestUserModel?
    }

    /**
     * onUserClick fires on each click; onUserShow fires from onExposed at most once per SearchUser
     * object.
     */
    interface UserClickListener {
        fun onUserClick(searchUser: SearchUser)
        fun onUserShow(searchUser: SearchUser)
    }
}
