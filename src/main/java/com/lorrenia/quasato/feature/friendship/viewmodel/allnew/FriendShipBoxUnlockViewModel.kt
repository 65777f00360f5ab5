/*
 * Sends a POST request to unlock an additional intimacy box and publishes the outcome through
 * unlockResultLiveData. Successful responses and request failures both arrive as an Rsp. A failure
 * is wrapped into an Rsp whose error carries code -1 and the failure message, so observers check
 * isSuccess on a single stream.
 */
package com.lorrenia.quasato.feature.friendship.viewmodel.allnew

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import he.c_2
import http.HttpMethod

class FriendShipBoxUnlockViewModel : BaseViewModel() {
    private val unlockResult = MutableLiveData<FriendShipUnlockBoxRepository.Rsp>()
    val unlockResultLiveData: LiveData<FriendShipUnlockBoxRepository.Rsp> = unlockResult

    fun unlockBox() {
        launch(FriendShipUnlockBoxRepository(),
            error = { pair ->
                val error = FriendShipUnlockBoxRepository.Rsp().also {
                    it.error = ErrorMessageBean.ErrorBean().also { err ->
                        err.message = pair.second
                        // A nonzero code makes isSuccess false for these wrapped failures.
                        err.code = -1
                    }
                }
                unlockResult.setValue(error)
            },
            success = {
                unlockResult.setValue(it)
            }
        )
    }

    companion object

    class FriendShipUnlockBoxRepository : BaseRepository<FriendShipUnlockBoxRepository.Rsp> {
        override val req: BaseRequest
            get() = Req()

        override val rspClass: Class<Rsp>
            get() = Rsp::class.java

        class Req : BaseRequest() {
            override fun api(): String  = "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/additional-box/unlock"
            override fun requestMode(): HttpMethod  = HttpMethod.POST
        }

        class Rsp: BaseResponse() {
            @JvmField
            @c_2(value = "error", alternate = ["err", "dm_error"])
            var error: ErrorMessageBean.ErrorBean? = null
            /**
             * A missing error or code counts as success. For example, a null error or code 0 gives
             * true, and code -1 gives false.
             */
            val isSuccess: Boolean get() = (error?.code ?: 0) == 0
        }
    }
}
