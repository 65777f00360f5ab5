/*
 * Adapter for a group member list that registers one row component for user intros with follow
 * buttons, plus three load-more state components. Profile and follow callbacks from the row go to
 * followListener, which is read when each callback fires, so it can be assigned after
 * construction.
 */
package com.lorrenia.chatlib.group.edit

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.view.component.LoadMoreComponent
import com.lorrenia.quasato.shared.view.component.LoadingMoreComponent
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import com.lorrenia.quasato.user.component.UserIntroWithFollowComponent

class ChatGroupMembersAdapter(
    onLogRecommendLogListener: UserIntroWithFollowComponent.RecommendLogListener
) : LegoAdapter() {

    @JvmField
    var followListener: UserIntroWithFollowComponent.FollowListener? = null
    private var loadMoreListener: LoadMoreComponent.OnLoadMoreListener? = null
    /**
     * Kept only so init can hand it to the row component.
     */
    private val recommendLogListener: UserIntroWithFollowComponent.RecommendLogListener

    init {
        this.recommendLogListener = onLogRecommendLogListener
        D(true)
        x(UserIntroWithFollowComponent(showDivider = false).apply {
            onFollowListener = object : UserIntroWithFollowComponent.FollowListener {
                // The rInfo argument is dropped; only the user id is forwarded.
                override fun onEnterProfile(userID: String, rInfo: String?) {
                    followListener?.onEnterProfile(userID)
                }

                override fun onFollow(userID: String) {
                    followListener?.onFollow(userID)
                }
            }
            onLogRecommendListener = recommendLogListener
        })
        // Receives whatever loadMoreListener holds at construction time.
        x(LoadMoreComponent(loadMoreListener))
        x(LoadingMoreComponent())
        x(NoMoreDataComponent())
    }

    fun setLoadMoreListener(listener: LoadMoreComponent.OnLoadMoreListener?) {
        loadMoreListener = listener
    }
}
