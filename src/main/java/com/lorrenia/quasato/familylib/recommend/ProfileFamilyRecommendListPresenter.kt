/*
 * Pages through recommended users and removes ignored ones. The nested Source fetches each page by
 * blocking on a Repository call inside an Observable, parses the JSON string with Gson, and
 * records the family type and page index before returning the users and next callback. ignoreUser
 * posts through another Repository and, on success, drops the row from both lists.
 */
package com.lorrenia.quasato.familylib.recommend

import android.content.Context
import com.google.gson.Gson
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import http.HttpMethod
import com.lorrenia.quasato.familyinterface.bean.ProfileRecommendUser
import com.lorrenia.quasato.familylib.recommend.ProfileFamilyRecommendListComponent.BucketViewModel
import com.lorrenia.quasato.familylib.recommend.bean.ProfileRecommendUserIgnoreReq
import com.lorrenia.quasato.familylib.recommend.bean.ProfileRecommendUserResp
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PagedResponse
import kotlinx.coroutines.runBlocking
import rx.Observable
import rx.RxSchedulers

/**
 * The users recommended for the user's family (`family/recommend/users`, a path no file names; the next page at the
 * answer's `callback`), each as a row; Ignore sends the user to `family/recommend/users/ignore` and drops the row,
 * Invite opens the invite page with the source the family's type gives.
 */
class ProfileFamilyRecommendListPresenter(private val indexChangeListener: IndexChangeListener) :
    PagePresenter<ProfileRecommendUser, ProfileFamilyRecommendListView>(Source(), { BucketViewModel(it) }),
    ProfileFamilyRecommendListComponent.Interaction {

    // Index of the last page, as set through onIndexChanged; loadData reports one past it for each
    // page after the first.
    private var pageIndex = 0

    // Source is built in the superclass constructor call, before this object exists, so its
    // back-reference can only be set here.
    init {
        (getDataSource() as Source).presenter = this
    }

    private class Source : PageDataSource<ProfileRecommendUser> {
        var presenter: ProfileFamilyRecommendListPresenter? = null

        override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<ProfileRecommendUser>> =
            Observable.fromCallable {
                val repository = Repository(url ?: LIST_API)
                // runBlocking holds the thread running the callable until the request ends; the
                // answer arrives as a raw string and is parsed here.
                val resp = Gson().fromJson(runBlocking { repository.execute(repository.req) }, ProfileRecommendUserResp::class.java)
                presenter?.familyType = resp.familyType
                // The first page reports 0; any later page reports pageIndex + 1, e.g. pageIndex 2
                // gives 3.
                presenter?.indexChangeListener?.onIndexChanged(if (isFirst) 0 else (presenter?.pageIndex ?: 0) + 1)
                PagedResponse<ProfileRecommendUser>().apply {
                    items = resp.users
                    // An empty callback is stored as null rather than as an empty url.
                    callback = resp.callback.ifEmpty { null }
                }
            }
    }

    /** The type of the user's family, from the list's answer. */
    var familyType: Int = 0
        private set

    fun onIndexChanged(index: Int) {
        pageIndex = index
    }

    /** The invite's source, as the invite page reckons it without one: 2 for a family of type 1, else 3. */
    fun getInviteSource(): Int = if (familyType == 1) 2 else 3

    override fun openInvite(model: BucketViewModel, context: Context) {
        getMvpView()?.openInvite(model, context)
    }

    override fun ignoreUser(model: BucketViewModel) {
        // A row with no user id is left alone and no progress is shown.
        val userId = model.bean.user?.userID ?: return
        getMvpView()?.showProgress()
        addDisposable(Observable.fromCallable {
            val repository = Repository(IGNORE_API, HttpMethod.POST, ProfileRecommendUserIgnoreReq(userId))
            runBlocking { repository.execute(repository.req) }
        }.compose(RxSchedulers.applySchedulers()).subscribe({
            getMvpView()?.hideProgress()
            // The row leaves the source and view lists before the view is told, so both lists stay
            // in step.
            getSourceItems().remove(model.bean)
            getViewItems().remove(model)
            getMvpView()?.removeUser(model)
        }, {
            // On failure only the progress goes away; the row stays.
            getMvpView()?.hideProgress()
        }))
    }

    private class Repository(api: String, mode: HttpMethod = HttpMethod.GET, body: Any? = null) : BaseRepository<String> {
        override val req: BaseRequest = object : BaseRequest() {
            override fun api(): String = api
            override fun requestMode(): HttpMethod = mode
            // The body's top-level fields become string parameters through Gson's JSON tree; a
            // null body sends none.
            override fun reflectParameters(): MutableMap<String, Any> = body?.let { params ->
                Gson().toJsonTree(params).asJsonObject.entrySet().associateTo(mutableMapOf<String, Any>()) { it.key to it.value.asString }
            } ?: mutableMapOf()
        }
        /**
         * The answer is kept as the raw body string; callers parse it with Gson.
         */
        override val rspClass: Class<String> = String::class.java
    }

    companion object {
        private const val LIST_API = "/api/v17/android/{flavor}/{language}/phone/{density}/family/recommend/users"
        private const val IGNORE_API = "/api/v17/android/{flavor}/{language}/phone/{density}/family/recommend/users/ignore"
    }
}
