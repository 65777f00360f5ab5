/*
 * Multi-type list adapter for a user list with a selection component and compact follow-state
 * rows. Select, follow and unfollow events are relayed to one UserListPageListener, read at event
 * time. Load more, loading, section title and no-more components are registered without any
 * listeners.
 */
package user.invite

import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.component.SelectComponent
import multitype.ComponentAdapter

class UserListPage : ComponentAdapter() {

    @JvmField
    var listener: UserListPageListener? = null

    init {
        setDiffEnabled(true)
        setAnimationEnabled(false)
    }

    init {
        // with makes the new component the receiver, so register(this) inside the block registers
        // the component. this@UserListPage is needed to reach the page's listener.
        with(SelectComponent()) {
            setListener(object : SelectComponent.SelectListener {
                override fun onSelect(index: Int) {
                    this@UserListPage.listener?.onSelect(index)
                }
            })
            register(this)
        }

        with(FollowStates()) {
            setCompact(true)
            actionCallback = object : FollowStates.UserActionCallback {
                override fun onFollow(userID: String) {
                    this@UserListPage.listener?.onFollow(userID)
                }

                override fun onUnfollow(userID: String) {
                    this@UserListPage.listener?.onUnfollow(userID)
                }
            }
            register(this)
        }

        register(LoadMoreAdapter())
        register(LoadingAdapter())
        register(SectionAdapter())
        register(NoMoreAdapter())

    }

    /**
     * The follow callbacks accept nullable ids, while FollowStates passes non-null strings.
     */
    interface UserListPageListener {
        fun onSelect(index: Int)
        fun onFollow(userId: String?)
        fun onUnfollow(userId: String?)
    }
}
