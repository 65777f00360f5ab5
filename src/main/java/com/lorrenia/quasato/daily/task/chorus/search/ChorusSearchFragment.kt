/*
 * Search page for chorus tasks, built on the shared chorus task fragment. newInstance stores a tab
 * category in the arguments whose URL is the search endpoint with the keyword and song id. Each
 * resume registers a listener on the parent fragment manager under "request_key". Result code 1
 * empties the list. Code 2 rebuilds the category URL for a new keyword, empties the list and sets
 * loading to false.
 */
package com.lorrenia.quasato.daily.task.chorus.search

import android.os.Bundle
import androidx.core.os.bundleOf
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.daily.task.chorus.BaseChorusTaskFragment
import com.lorrenia.quasato.trend.square.SquareManager
import com.lorrenia.quasato.trend.subpage.TrendUrls
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory
import feed.SearchResultHolder
import taburl.TabUrlFactory

class ChorusSearchFragment : BaseChorusTaskFragment() {


    override fun createConfig(): SquareManager = ActivityViewExtensions()

    override fun onResume() {
        super.onResume()
        // Re-registering on every resume is harmless because FragmentManager keeps only one
        // listener per request key, so the new one replaces the old.
        registerResultListener()
    }

    private fun clearResults() {
        (listView as SearchResultHolder).results.clear()
        adapter.submitList(mutableListOf<Any>())
    }

    private fun performSearch(searchStr: String) {
        // Only the keyword goes into the new URL, so the song_id set in newInstance is dropped
        // after the first new search.
        trendCategory?.url = TabUrlFactory.createTabUrl(UrlParamUtils.appendParams(SEARCH_URL, mapOf("keyword" to searchStr)))
        clearResults()
        listView.setLoading(false)
    }

    private fun registerResultListener() {
        parentFragmentManager.setFragmentResultListener("request_key", this) { requestKey: String, result: Bundle ->
            if (requestKey != "request_key") {
                return@setFragmentResultListener
            }
            // 1 clears the results, 2 searches for the keyword passed along
            when (result.getInt("result_key", 0)) {
                1 -> clearResults()
                2 -> {
                    // A missing search string makes the whole result a no-op, so the list is not
                    // even cleared.
                    val searchKey = result.getString("result_search_key") ?: return@setFragmentResultListener
                    performSearch(searchKey)
                }
            }
        }
    }

    companion object {
        private val SEARCH_URL = TrendUrls.Config.baseUrl() + "/search/collab/new-user"

        fun newInstance(key: String, searchStr: String, defaultSingId: String): ChorusSearchFragment {
            return ChorusSearchFragment().apply {
                this.arguments = bundleOf("trend_tabs" to TrendDefCategory().apply {
                    this.tabKey = key
                    // For keyword "abc" and song id "7", the search URL gets keyword=abc and
                    // song_id=7 appended before being wrapped as a tab URL.
                    this.url = TabUrlFactory.createTabUrl(UrlParamUtils.appendParams(SEARCH_URL, mapOf("keyword" to searchStr, "song_id" to defaultSingId)))
                })
            }
        }

    }

}
