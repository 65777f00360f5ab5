/*
 * Shows a tappable search entry whose label and spacing depend on a search type string, and opens
 * search for that type. The layout is inflated into this view at construction. setData must then
 * be called to set the label and install the click handler, which logs an analytics event and
 * routes to search with the same type.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import databinding.SearchEntranceBinding
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as Tracker
import router.CommunityRouter

/**
 * 搜索入口 View
 *
 */
class CommunitySearchEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: SearchEntranceBinding = SearchEntranceBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(searchType: String) {
        binding.searchText.text = if (searchType == "me") {
            ResourceUtils.getString(R.string.Gc)
        } else if (searchType == "recommend") {
            // Only the "recommend" type adds a 12dp bottom margin. The margin is set as a side
            // effect before its label is chosen.
            this.setBottomMarginPx(12.dpToPx())
            ResourceUtils.getString(R.string.Hc)
        } else {
            ResourceUtils.getString(R.string.Hc)
        }

        // Debounced so that rapid taps trigger one track-and-open. Each setData call installs a
        // new handler bound to the latest searchType.
        binding.searchEntranceContainer.setOnDebouncedClick { trackAndOpenSearch(searchType, this@CommunitySearchEntranceView) }
    }

    companion object {

        private fun trackAndOpenSearch(searchType: String, view: CommunitySearchEntranceView) {
            Tracker.trackEvent("community_communities_mepopularpagesearch_click", searchType)
            CommunityRouter.openSearch(view.context, searchType)
        }

    }
}
