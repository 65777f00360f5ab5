/*
 * Lego adapter for the search history and recommendation page: the header component reports
 * selected ids and the user intro component reports profile entry and follow taps, all forwarded
 * to the listener field. Load-more, loading, sticky friend and no-more-data components cover the
 * remaining row kinds, with diff-based updates on and move detection off.
 */
package com.lorrenia.quasato.search.adapter

import com.lorrenia.quasato.connect.adapter.StickyFriendComponent
import com.lorrenia.quasato.shared.view.component.LoadMoreComponent
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import com.lorrenia.quasato.user.component.FindFriendHeaderComponent
import com.lorrenia.quasato.user.component.UserIntroWithFollowComponent

/**
 * 搜索历史和搜索推荐Adapter
 */
class SearchHotAndHistoryAdapter(
    private val recommendUserLogListener: UserIntroWithFollowComponent.RecommendLogListener
) : TraceLegoAdapter() {

    /**
     * Read at callback time, so it can be assigned after construction; while it is null, header
     * and follow events are dropped.
     */
    @JvmField
    var listener: SearchActionListener? = null

    interface SearchActionListener {
        fun onHeaderAction(id: Int)
        fun onFollowLog(userID: String, rInfo: String?)
        fun onFollow(userID: String)
    }

    init {
        isUseDiffUtil = true
        isDetectMoves = false
        FindFriendHeaderComponent().let {
            it.mListener = object : FindFriendHeaderComponent.OnItemClickListener {
                override fun onSelected(id: Int) {
                    listener?.onHeaderAction(id)
                }
            }
            addComponent(it)
        }

        UserIntroWithFollowComponent().let {
            it.mIsHideUserLevel = true
            it.onFollowListener = object : UserIntroWithFollowComponent.FollowListener {
                // Entering a profile is reported as onFollowLog with the user's rInfo.
                override fun onEnterProfile(userID: String, rInfo: String?) {
                    listener?.onFollowLog(userID, rInfo)
                }

                override fun onFollow(userID: String) {
                    listener?.onFollow(userID)
                }
            }
            // Recommendation logging goes to the constructor's listener, not through the listener
            // field.
            it.onLogRecommendListener = recommendUserLogListener
            addComponent(it)
        }

        addComponent(LoadMoreComponent())
        addComponent(LoadingItemComponent())
        addComponent(StickyFriendComponent())
        addComponent(NoMoreDataComponent())
    }
}
