/*
 * Presenter for a room's blocked-user list that pages through the list and removes users from it.
 * The first page goes through a cache keyed by room id, and later pages follow the callback cursor
 * returned with the previous page. Results build up in blockerList, and each onFinish reports
 * empty, data or error to the view. Error callbacks set the shared loading flag so that onFinish
 * takes the error branch and then clears the flag. A removal that succeeds reloads from the first
 * page, and stop cancels every request held in disposables.
 */
package com.lorrenia.ktvlib.presenter

import api.BucketViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import com.lorrenia.quasato.ktv.bean.KTVBlockerBean
import com.lorrenia.quasato.ktv.bean.KTVBlockerList
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomDeleteBlockerBean
import contract.BlockerPresenter
import contract.BlockerView
import disposables.CompositeDisposable
import net.ApiSubscriber
import retrofit2.Response
import rx.RxSchedulers

class BuildBlockListPresenter(private val view: BlockerView, private val roomBean: RoomBean?) : BlockerPresenter {

    private val tag = BuildBlockListPresenter::class.java.simpleName

    private val apiHolder by lazy {
        createApiHolder()
    }

    private fun getApiHolder() = apiHolder

    private fun createApiHolder(): BucketViewModel {
        return BucketViewModel
    }

    private var loading = false

    private val disposables = CompositeDisposable()
    private var nextCallback: String? = null
    private val blockerList: ArrayList<KTVBlockerBean> = ArrayList()

    private fun loadBlockList(reset: Boolean) {
        // This is never reassigned in this method, so every error reported by a list load passes
        // -1000 to showError.
        var successCode = -1000
        val subscriber = object : ApiSubscriber<KTVBlockerList>() {

            override fun onSuccess(model: KTVBlockerList) {
                // Clearing first makes a refresh replace the list rather than extend it.
                if (reset) {
                    blockerList.clear()
                }
                blockerList.addAll(model.blockerList)
                // A null or empty cursor means there are no further pages, and it decides both
                // setHasMore and whether loadMore sends anything.
                nextCallback = model.callback
            }

            override fun onApiError(code: Int, message: String) {
                // This marks the failure so that onFinish shows an error instead of the list.
                loading = true
            }

            override fun onNetError(tr: Throwable) {
                loading = true
            }

            override fun onFinish() {
                if (isSuccess && !loading) {
                    if (blockerList.isEmpty()) {
                        view.showLoadEmpty()
                    } else {
                        view.showData(blockerList)
                    }
                    // The view is told more pages exist only while a non-empty cursor is stored.
                    view.setHasMore(!nextCallback.isNullOrEmpty())
                } else {
                    view.showError(successCode)
                }
                // The flag is cleared so the next request starts unmarked.
                loading = false
            }
        }
        // If this is not a reset and there is no cursor, no request is made and the view receives
        // no callback.
        if (reset || !nextCallback.isNullOrEmpty()) {
            if (reset) {
                // The key is built per room, so room id 42 gives "ktv_block_list_42", and a null
                // room uses 0. Only first-page loads are cached.
                val key = "ktv_block_list_${roomBean?.id ?: 0}"
                getApiHolder().getApiService().getRoomBlocker(roomBean?.id ?: 0, 1).compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.applyCache(key, object : TypeToken<KTVBlockerList>() {}.type)).subscribe(subscriber)
            } else {
                getApiHolder().getApiService().getRoomBlockerMore(nextCallback).compose(RxSchedulers.applySchedulers()).subscribe(subscriber)
            }
            // The subscription is kept so that stop can cancel it.
            disposables.add(subscriber.disposable)
        }
    }

    override fun loadMore() {
        loadBlockList(false)
    }

    override fun refresh() {
        loadBlockList(true)
    }

    override fun removeBlocker(datas: KTVBlockerBean) {
        var flag: Boolean = false
        var successCode = -1000
        val subscriber = object : ApiSubscriber<Response<Void>>() {
            override fun onSuccess(model: Response<Void>) {
                // Only HTTP 200 counts as removed. For any other status the JSON error body
                // supplies the code passed to showError in place of -1000.
                flag = model.code() == 200
                if (!flag) {
                    val bean = Gson().fromJson(model.errorBody()!!.string(), ErrorMessageBean::class.java)
                    if (bean != null) {
                        successCode = bean.error.code
                    }
                }
            }

            override fun onApiError(code: Int, message: String) {
                view.showError(successCode)
            }

            override fun onNetError(tr: Throwable) {
                view.showError(successCode)
            }

            override fun onFinish() {
                // The loading flag is shared with list loads. On success the first page is
                // reloaded so the removed user disappears.
                if (isSuccess && flag && !loading) {
                    loadBlockList(true)
                } else {
                    view.showError(successCode)
                }
                loading = false
            }

        }
        getApiHolder().getApiService().removeRoomBlocker(RoomDeleteBlockerBean(roomBean?.id ?: 0, datas.userID)).compose(RxSchedulers.applySchedulers()).subscribe(subscriber)
        disposables.add(subscriber.disposable)
    }

    override fun start() {
        // Only start shows the loading state, and refresh reloads without it.
        view.showLoading()
        loadBlockList(true)
    }

    override fun stop() {
        disposables.dispose()
    }
}
