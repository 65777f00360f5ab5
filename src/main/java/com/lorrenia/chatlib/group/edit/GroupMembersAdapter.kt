/*
 * Adapter for the member list whose initializer hands B a FollowStates binder plus load-more,
 * loading and no-more components. Row actions go to listeners the owner sets after construction.
 */
package com.lorrenia.chatlib.group.edit

import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.common.view.container.component.LoadingComponent
import com.lorrenia.quasato.user.component.FollowStates

class GroupMembersAdapter : LegoAdapter() {
    private var loadMoreListener: LoadMoreAdapter.LoadMoreListener? = null
    /**
     * Read at each callback, so it may be set after construction; while it is null, follow and
     * profile taps are dropped.
     */
    var memberListener: FollowStates.UserActionCallback? = null

    init {
        O(true)
        B(FollowStates().also { binder ->
            binder.callback = object : FollowStates.UserActionCallback {
                override fun onFollow(userId: String) {
                    memberListener?.onFollow(userId)
                }

                override fun onUserClick(userId: String) {
                    memberListener?.onUserClick(userId)
                }
            }
        })
        // Forwards to the listener set later through setLoadMoreListener
        B(LoadMoreAdapter(object : LoadMoreAdapter.LoadMoreListener {
            override fun onLoadMore() {
                loadMoreListener?.onLoadMore()
            }
        }))
        B(LoadingComponent())
        B(NoMoreAdapter())
    }

    /**
     * Replaces the target that the load-more component forwards to; only one listener is kept.
     */
    fun setLoadMoreListener(loadMoreListener: LoadMoreAdapter.LoadMoreListener) {
        this.loadMoreListener = loadMoreListener
    }
}
