/*
 * Loads the block list page by page from the API, keeps the accumulated Models in blockedUserList,
 * and pushes them to the view with a load-more item added while more pages remain.
 * requestBlockedUsers updates the paging state before mapping the response. loadFirstPage replaces
 * the list, loadMore appends to it, and both redraw in onFinish. Unblocking takes two calls:
 * requestUnblock stores the model and asks the view for confirmation, then confirmUnblock unblocks
 * that stored model and removes it on success. The disposable of each subscription is passed to
 * addDisposable2.
 */
package com.lorrenia.quasato.profile.blocklist

import app.api.ApiClient
import app.AppComponent
import session.UserManager
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.profile.bean.BlockedUserResponseBean
import com.lorrenia.quasato.profile.blocklist.BlockedUserAdapter.Model
import rx.RxSchedulers
import com.lorrenia.quasato.user.model.FollowResponseBean
import network.ResponseCallback
import vl0.o_2

class BlockedUserPresenterImpl : BlockedUserPresenter() {
    /**
     * Created once and reused, so every refresh appends the same instance.
     */
    private val loadMoreItem: LoadingAdapter.LoadingModel by lazy {
        LoadingAdapter.LoadingModel(ResourceUtils.getString(R.string.load_more))
    }
    /**
     * Page number sent with the next request; it starts at 1 and only updatePagination changes it.
     */
    private var nextPage = 1
    private var hasNextPage = false
    private var isLoadingMore = false
    private val blockedUserList: ArrayList<Model> by lazy {
        ArrayList<Model>()
    }
    /**
     * Set only by requestUnblock, so calling confirmUnblock before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mReadyToUnblockModel: Model
    private val mHttpClient: ApiClient by lazy {
        AppComponent.getInstance().getHttpClient()
    }

    /**
     * doOnNext runs on the raw response before mapping, so nextPage and hasNextPage are already
     * updated when the callback's onSuccess receives the list.
     */
    private fun requestBlockedUsers(): o_2<List<Model>> {
        return mHttpClient.getApiService().getBlockUserList(nextPage)
            .doOnNext(this::updatePagination)
            .map<List<Model>>(this::mapToUserModels)
            .compose(RxSchedulers.applyNetworkSchedulers())
    }

    private fun updatePagination(bean: BlockedUserResponseBean) {
        // A null flag counts as no next page.
        hasNextPage = bean.hasNextPage == true
        // Example: a request for page 1 whose response reports a next page sets nextPage to 2, so
        // the next loadMore asks for page 2.
        if(hasNextPage) {
            nextPage++
        }
    }

    private fun mapToUserModels(bean: BlockedUserResponseBean) : ArrayList<Model> {
        // A null userList maps to an empty result, so onSuccess receives an empty list rather than
        // null.
        val userList = bean.userList?:emptyList()
        val result: ArrayList<Model> = arrayListOf()
        userList.forEach {
            result.add(Model.fromUserModel(it))
        }
        return result
    }

    // Shows the loaded users, followed by the load-more item while more pages remain
    private fun refreshView() {
        // The list is typed Any because it mixes Model rows with the LoadingModel item.
        val result = arrayListOf<Any>().also { list ->
            list.addAll(blockedUserList)
            if (hasNextPage) {
                list.add(loadMoreItem)
            }
        }
        view?.showBlockedUsers(result)
    }

    override fun loadFirstPage() {
        view?.showLoading()
        object : ResponseCallback<List<Model>>() {
            // Redraws from blockedUserList, which onSuccess has already replaced when the load
            // succeeded.
            override fun onFinish() {
                view?.hideLoading()
                refreshView()
            }
            override fun onApiError(code: Int, message: String?) {
                view?.showLoadError()
            }

            override fun onNetError(tr: Throwable) {
                view?.showLoadError()
            }

            override fun onSuccess(data: List<Model>?) {
                data?.let {
                    // Clearing first makes this a full replacement rather than an append.
                    blockedUserList.clear()
                    blockedUserList.addAll(it)
                }
            }

        }.let {
            requestBlockedUsers().subscribe(it)
            addDisposable2(it.disposable())
        }
    }

    override fun loadMore() {
        // Drops repeated load-more triggers while a request is still in flight.
        if(isLoadingMore) {
            return
        }
        isLoadingMore = true
        object : ResponseCallback<List<Model>>() {

            override fun onFinish() {
                refreshView()
                isLoadingMore = false
            }
            /**
             * These handlers show nothing for failed later pages, and the list stays as it was.
             */
            override fun onApiError(code: Int, message: String?) {

            }

            override fun onNetError(tr: Throwable) {

            }

            override fun onSuccess(data: List<Model>?) {
                data?.let {
                    blockedUserList.addAll(it)
                }
            }

        }.let {
            requestBlockedUsers().subscribe(it)
            addDisposable2(it.disposable())
        }
    }

    override fun requestUnblock(model: Model) {
        // Remembered for confirmUnblock, which runs only after the user confirms.
        mReadyToUnblockModel = model
        view?.showUnblockConfirm(model.stageName)
    }

    override fun confirmUnblock() {
        object : ResponseCallback<FollowResponseBean>() {
            override fun onFinish() {

            }

            override fun onApiError(code: Int, message: String?) {
                view?.showToast(R.string.unblock_user_failed_toast)
            }

            override fun onNetError(tr: Throwable) {
                view?.showToast(R.string.unblock_user_failed_toast)
            }

            override fun onSuccess(data: FollowResponseBean?) {
                view?.showToast(R.string.unblock_user_success_toast)
                // Data class equality matches the first element whose six fields all equal the
                // stored model.
                blockedUserList.remove(mReadyToUnblockModel)
                refreshView()
            }
        }.let {
            // orEmpty turns a null id into an empty String so the call gets a non-null argument.
            UserManager.unblockUser("block_list", mReadyToUnblockModel.id.orEmpty()).subscribe(it)
            addDisposable2(it.disposable())
        }
    }

    override fun getViewClass(): Class<*> {
        return BlockedUserView::class.java
    }
}
