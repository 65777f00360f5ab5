/*
 * Presenter contract for a user list: refresh, paging, search, and single or bulk follow, with
 * getFollowingUsers returning follow states as an ArrayList.
 */
package user.friends

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.user.component.FollowStates

abstract class UserListPresenter : BasePresenter<UserListView>() {
    abstract fun onRefresh()

    abstract fun loadUsers()

    abstract fun loadMore()

    abstract fun followAll()

    abstract fun getFollowingUsers(): ArrayList<FollowStates.FollowState>

    abstract fun searchUsers(keyWords: String)

    abstract fun followUser(userId: String)

}
