package com.lorrenia.quasato.share.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import com.lorrenia.quasato.user.model.FriendListModel
import friend.ShareFriendModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import service.ServiceBuilder

/**
 * The friend picker's list: the user's mutual followers a page at a time (`users/mutual-followers-v2`,
 * the next page at the answer's callback link), or those a search finds. Each state goes to
 * [statusLiveData]: a success's data is the rows so far, its code 1001 when no page follows.
 */
class FriendSelectViewModel : ViewModel() {

    private interface FriendApi {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/users/mutual-followers-v2")
        fun getShareFriendList(
            @Query("scene") scene: String?,
            @Query("page") page: Int?,
            @Query("page_size") pageSize: Int?,
            @Query("search") key: String?
        ): Observable<FriendListModel>

        @GET
        fun getShareFriendList(@Url url: String?): Observable<FriendListModel>
    }

    private val api: FriendApi by lazy { ServiceBuilder.Builder(App.INSTANCE).create(FriendApi::class.java) }
    private val disposables = CompositeDisposable()
    private val status = MutableLiveData<RequestStatusBean<List<Any>>>()
    private val rows = mutableListOf<Any>()
    private var next: String? = null
    private var queryAvatarGender = false
    private var keyword: String? = null

    fun statusLiveData(): LiveData<RequestStatusBean<List<Any>>> = status

    /** Whether only friends whose avatar has the user's gender are listed (the shop's avatar goods). */
    fun setQueryAvatarGender(value: Boolean) {
        queryAvatarGender = value
    }

    fun loadFriends() {
        rows.clear()
        next = null
        status.value = RequestStatusBean(ReqState.LOADING)
        load(api.getShareFriendList(if (queryAvatarGender) "avatar_gender" else null, 1, PAGE_SIZE, keyword))
    }

    fun loadMore() {
        val link = next ?: return
        load(api.getShareFriendList(link))
    }

    fun search(key: String) {
        keyword = key.ifEmpty { null }
        loadFriends()
    }

    /** A cleared search box lists all friends again. */
    fun onSearchTextChanged(text: String) {
        if (text.isEmpty() && keyword != null) search(text)
    }

    private fun load(request: Observable<FriendListModel>) {
        disposables.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ answer ->
                    answer.userList?.forEach { rows.add(ShareFriendModel(it.userID, it.stageName ?: it.name, it.avatar, it.signature)) }
                    next = answer.callback?.takeIf { it.isNotEmpty() }
                    status.value = RequestStatusBean(ReqState.SUCCESS, if (next == null) 1001 else 0, data = rows.toList())
                }, {
                    status.value = RequestStatusBean(ReqState.FAIL, null, ErrorMapper.map(it).second)
                })
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
