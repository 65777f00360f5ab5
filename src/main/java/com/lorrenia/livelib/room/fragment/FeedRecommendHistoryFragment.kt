/*
 * The history tab of the recommend feed. It uses a LiveHistoryViewModel, supplies the history
 * tracking names and category 18, and stores tab info under the argument key the base class reads.
 */
package com.lorrenia.livelib.room.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.livelib.bean.LiveFeedRecommendTabInfo
import viewmodel.ViewModelFactories
import live.list.LiveHistoryViewModel
import live.list.LiveListViewModel

class FeedRecommendHistoryFragment : FeedRecommendBaseFragment() {
    /**
     * Runs from the base's lazy view model in onCreate; the recommend position falls back to -1
     * when the tab info is absent.
     */
    override fun createViewModel(): LiveListViewModel {
        return ViewModelProvider(this, ViewModelFactories.getInstance()).get(LiveHistoryViewModel::class.java)
            .apply {
                setRecommendPosition(tabInfo?.fromResource() ?: -1)
            }
    }

    override fun getSourceName(): String {
        return "native_recommend-feed-history"
    }

    override fun getPageName(): String {
        return "livehistorypage"
    }

    override fun getTrackType(): String {
        return "live_history"
    }

    override fun getCategoryId(): Int {
        // Any category other than 4 makes the base log clicked open rooms with type "live".
        return 18
    }

    override fun getShowEventName(): String {
        return "live_livehistorypage_show"
    }

    companion object Factory {
        fun newInstance(tabInfo: LiveFeedRecommendTabInfo?): FeedRecommendHistoryFragment {
            return FeedRecommendHistoryFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("params_data", tabInfo)
                }
            }
        }
    }
}
