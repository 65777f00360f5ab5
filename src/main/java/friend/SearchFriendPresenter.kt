package friend

import app.core.MelodiApplication
import com.lorrenia.quasato.component.SearchFriendBestUserComponent
import com.lorrenia.quasato.component.SearchFriendUserComponent
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.trend.bean.TrendNoContentViewModel
import com.lorrenia.quasato.user.UserManager
import rx.RxSchedulers

/**
 * The friend search's results (SearchFriendFragment): the people search for the typed key, a page
 * number at a time, from [source]. The first page leads with the no-result tip when nothing matched
 * and the best match; then the users found, each page's until one comes empty.
 */
class SearchFriendPresenter(source: String) : PagePresenter<Any, SearchFriendView>(
    object : PageDataSource<Any> {
        override fun loadData(isFirst: Boolean, url: String?, vararg args: Any) = (args[0] as String).let { key ->
            val page = if (isFirst) 1 else url!!.toInt()
            MelodiApplication.getWorkConfiguration().getApiClient().searchPeople(key, page, source).map { bean ->
                val rows = mutableListOf<Any>()
                if (isFirst && bean.noRes == true) rows.add(TrendNoContentViewModel())
                if (isFirst && bean.best?.user != null) rows.add(SearchFriendBestUserComponent.BestUserModel(bean.best, key))
                bean.users?.forEach { rows.add(SearchFriendUserComponent.UserModel2(it, key)) }
                PagedResponse<Any>().apply {
                    items = rows
                    callback = if (bean.users.isNullOrEmpty()) null else (page + 1).toString()
                }
            }
        }
    },
    { it }
) {
    private var searchKey = ""

    fun updateSearchKey(key: String) {
        searchKey = key
    }

    fun requestData(first: Boolean, key: String) {
        searchKey = key
        loadData(first, searchKey)
    }

    /** Follows [userId] (logged as [event]); the page hears of it when the server takes it. */
    fun followUser(userId: String, event: String) {
        addDisposable(UserManager.followUser("search_friend", userId, event)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ getMvpView()?.onFollowSuccess(userId) }, {}))
    }
}
