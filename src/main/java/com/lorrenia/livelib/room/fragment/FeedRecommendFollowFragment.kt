/*
 * The follow tab of the recommend feed. It swaps in a FollowLiveViewModel, supplies the
 * follow-page tracking names and category 4, and builds instances whose tab info the base class
 * reads back as tabInfo.
 */
package com.lorrenia.livelib.room.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.livelib.bean.LiveFeedRecommendTabInfo
import viewmodel.ViewModelFactories
import live.list.FollowLiveViewModel
import live.list.LiveListViewModel

class FeedRecommendFollowFragment : FeedRecommendBaseFragment() {

    /**
     * Called from the base's lazy view model during onCreate, so tabInfo is available; the
     * recommend position is -1 when there is no tab info.
     */
    override fun createViewModel(): LiveListViewModel {
        return ViewModelProvider(this, ViewModelFactories.getInstance()).get(FollowLiveViewModel::class.java)
            .apply {
                setRecommendPosition(tabInfo?.fromResource() ?: -1)
            }
    }

    override fun getSourceName(): String {
        return "native_recommend-feed-following"
    }

    override fun getPageName(): String {
        return "livefollowpage"
    }

    override fun getTrackType(): String {
        return "live_follow"
    }

    override fun getCategoryId(): Int {
        // Category 4 also makes the base label clicked rooms "recommend" or "followed".
        return 4
    }

    override fun getShowEventName(): String {
        return "live_livefollowpage_show"
    }

    companion object Factory {
        fun newInstance(tabInfo: LiveFeedRecommendTabInfo?): FeedRecommendFollowFragment {
            return FeedRecommendFollowFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("params_data", tabInfo)
                }
            }
        }
    }

}
