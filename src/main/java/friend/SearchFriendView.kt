package friend

import com.lorrenia.quasato.general.base.PageView

/** The friend search's results page (SearchFriendFragment), told when a follow from it went through. */
interface SearchFriendView : PageView {
    fun onFollowSuccess(userID: String)
}
