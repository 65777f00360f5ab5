/*
 * Builds the find-friend list adapter from a selectable header, followable user rows, a search
 * header, a sticky section title, and loading, load-more and no-more-data rows. Header selections,
 * search clicks, follows and profile taps go through the listener field, which is read when each
 * event happens. Recommendation logging skips that field and goes straight to the
 * RecommendLogListener passed to the constructor.
 */
package com.lorrenia.quasato.connect.adapter

import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.shared.view.component.LoadMoreComponent
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import com.lorrenia.quasato.user.component.FindFriendHeaderComponent
import com.lorrenia.quasato.user.component.SearchFriendHeaderComponent
import com.lorrenia.quasato.user.component.UserIntroWithFollowComponent

/**
 * recommendUserLogListener is given to the user rows unchanged, so all four of its logging
 * callbacks reach the caller directly.
 */
class FindFriendAdapter(private val recommendUserLogListener: UserIntroWithFollowComponent.RecommendLogListener) : TraceLegoAdapter() {

    @JvmField
    var listener: FindFriendListener? = null

    init {
        useDiffUtil = true
        detectMoves = false

        val prompt = FindFriendHeaderComponent()
        prompt.mListener = object : FindFriendHeaderComponent.OnItemClickListener {
            override fun onSelected(id: Int) {
                // The selected header id is forwarded as is. This adapter does not interpret it.
                listener?.onHeaderClick(id)
            }
        }

        // Passes 16 dp converted to pixels, so the value scales with screen density. It also hides
        // the user level on every row.
        val userFollow = UserIntroWithFollowComponent(16.dpToPx())
        userFollow.mIsHideUserLevel = true
        userFollow.onFollowListener = object : UserIntroWithFollowComponent.FollowListener {
            override fun onFollow(userID: String) {
                listener?.onFollow(userID)
            }

            override fun onEnterProfile(userID: String, rInfo: String?) {
                // Unlike a plain avatar click, rInfo is forwarded along with the user ID, and it
                // may be null.
                listener?.onAvatarClick(userID, rInfo)
            }
        }
        userFollow.onLogRecommendListener = recommendUserLogListener


        // FindFriendListener has no load-more callback, and this component is registered without a
        // listener.
        val loadMore = LoadMoreComponent()

        addComponent(prompt)
        addComponent(userFollow)
        addComponent(loadMore)
        addComponent(LoadingItemComponent())
        addComponent(StickyFriendComponent())
        addComponent(SearchFriendHeaderComponent(object : SearchFriendHeaderComponent.SearchClickListener {
            override fun onSearchClick() {
                listener?.onSearchClick()
            }
        }))
        addComponent(NoMoreDataComponent())
    }

    interface FindFriendListener {
        fun onHeaderClick(id: Int)
        fun onSearchClick()
        fun onAvatarClick(userID: String?, rInfo: String?)
        fun onFollow(userID: String?)
    }
}
