/*
 * View contract for user lists: error text, empty state, and single or batched users.
 */
package user.friends

import com.lorrenia.quasato.core.mvp.MvpView

interface UserListView : MvpView {
    fun showError(msg: String)

    fun hideLoading()

    fun showEmpty()

    fun showUser(user: Any)

    fun showUsers(users: List<Any>, loadMore: Boolean)

}
