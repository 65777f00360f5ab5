package friend

import com.lorrenia.quasato.general.base.PageView

/** The friend search's recommended people (connect.fragment.FriendRecommendFragment), told when a follow from it went through. */
interface FriendRecommendView : PageView {
    fun onFollowSuccess(userID: String)
}
