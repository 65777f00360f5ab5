/*
 * loadBlockList and unblock each build a request for one endpoint with the room and block type.
 * Each runs it in a main-thread MainScope, reports to the view and sends failures through
 * showError. destroy cancels the scope, ending any request still running.
 */
package com.lorrenia.livelib.room.presenter

import android.os.SystemClock
import com.google.gson.annotations.SerializedName
import com.lorrenia.livelib.bean.LiveBlockListResponse
import com.lorrenia.livelib.bean.LiveBlockUserInfo
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import contract.BlockUserPresenter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.HttpMethod

/**
 * A live room's block list of one kind ([blockType] 0 or 1, the page's two lists): loaded from
 * the live service, and a user unblocked there, then taken off the page. An HTTP error shows the
 * server's message; no answer at all shows the network error.
 */
class BlockUserPresenterImpl(private val roomId: Long, private val blockType: Int) : BlockUserPresenter() {
    private val scope = MainScope()

    /**
     * Gson target for the answer: only its "data" object is read, and unblock ignores even that.
     */
    class BlockListAnswer {
        @SerializedName("data")
        var data: LiveBlockListResponse? = null
    }

    override fun loadBlockList() {
        view?.showLoading()
        val request = object : SimpleBaseRequest() {}.apply {
            url { LIST_API }
            params { "live_id" to roomId }
            params { "type" to blockType }
        }
        scope.launch {
            try {
                val repo = object : SimpleRepo<BlockListAnswer>() {}
                repo.req = request
                // A missing data object becomes an empty LiveBlockListResponse, so the view still
                // gets showBlockList rather than an error.
                val data = repo.execute().data ?: LiveBlockListResponse()
                // ttl is the seconds left; the rows count down to this point on the elapsedRealtime clock.
                val now = SystemClock.elapsedRealtime()
                // For example, a ttl of 30 read when elapsedRealtime is 5000 gives 35000. A null
                // userList is skipped, and the view gets it as is.
                data.userList?.forEach { it.expiredElapsedTime = now + it.ttl * 1000 }
                view?.showBlockList(data)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled scope ends quietly instead of reaching
                // showError.
                throw e
            } catch (e: Exception) {
                showError(e)
            }
        }
    }

    override fun unblock(info: LiveBlockUserInfo) {
        val request = object : SimpleBaseRequest() {}.apply {
            url { UNBLOCK_API }
            reqMode { HttpMethod.POST }
            params { "live_id" to roomId }
            params { "type" to blockType }
            // A null userID is sent as an empty string rather than leaving the parameter out.
            params { "user_id" to (info.userID ?: "") }
        }
        scope.launch {
            try {
                val repo = object : SimpleRepo<BlockListAnswer>() {}
                repo.req = request
                repo.execute()
                // The row leaves the page only after the request succeeds; on failure the view
                // keeps it and shows the error.
                view?.removeUser(info)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showError(e)
            }
        }
    }

    private fun showError(e: Exception) {
        val (code, message) = ErrorMapper.map(e)
        // Only ErrorMapper's code "-1" means the network error; any other code is shown as the
        // server's message.
        if (code == "-1") view?.showNetworkError(message) else view?.showApiError(message)
    }

    override fun destroy(isOnSaveViewHierarchy: Boolean) {
        // Pending requests are cancelled before super.destroy runs.
        scope.cancel()
        super.destroy(isOnSaveViewHierarchy)
    }

    companion object {
        const val LIST_API = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/block-list"
        const val UNBLOCK_API = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/room/unblock"
    }
}
