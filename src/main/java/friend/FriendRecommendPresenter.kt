package friend

import app.core.MelodiApplication
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.component.UserIntroWithFollowComponent.UserIntroModel
import com.lorrenia.quasato.user.model.RecommendFriendItem
import rx.RxSchedulers

/**
 * The people the friend search recommends before a search (FriendRecommendFragment): the
 * recommended friends (friends/recommend, source search_findfriends) a page number at a time, until
 * a page comes empty; each as a user row with its follow state and reason.
 */
class FriendRecommendPresenter : PagePresenter<Any, FriendRecommendView>(
    object : PageDataSource<Any> {
        override fun loadData(isFirst: Boolean, url: String?, vararg args: Any) = (if (isFirst) 1 else url!!.toInt()).let { page ->
            MelodiApplication.getWorkConfiguration().getApiClient().apiService.getFindFriendList("search_findfriends", page).map {
                PagedResponse<Any>().apply {
                    items = it.friends
                    callback = if (it.friends.isNullOrEmpty()) null else (page + 1).toString()
                }
            }
        }
    },
    { friend ->
        val item = friend as RecommendFriendItem
        UserIntroModel().apply {
            userId = item.id
            username = item.name
            avatarUrl = item.avatar
            followed = item.isFollow
            verifiedInfo = item.verifiedInfoModel
            reason = item.reason
            level = item.vipLevel
            hideVipTag = item.isHideVipTag
            userLevel = item.userLevel
            recommendInfo = item.rInfo
            recommendUsers = item.recommendUsers
        }
    }
) {
    /** Follows [userID] (logged as [event]); the page hears of it when the server takes it. */
    fun followUser(userID: String, event: String) {
        addDisposable(UserManager.followUser("search_friend", userID, event)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ getMvpView()?.onFollowSuccess(userID) }, {}))
    }
}
