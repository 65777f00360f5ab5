package contract

import com.lorrenia.livelib.bean.LiveBlockListResponse
import com.lorrenia.livelib.bean.LiveBlockUserInfo

/** The live room's block list page: the list, its states, and a user taken off it. */
interface BlockUserView : com.lorrenia.quasato.core.mvp.MvpView {
    fun showLoading()
    fun showEmpty()
    fun showApiError(msg: String)
    fun showNetworkError(msg: String)
    fun showBlockList(data: LiveBlockListResponse)
    fun removeUser(item: LiveBlockUserInfo)
}
