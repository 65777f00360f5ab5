/*
 * Sends two POST requests, one that clears the pinned intimacy relation and one that replaces it,
 * and reports the outcome through success and error callbacks. Each public method builds a new
 * repository, whose req gives the endpoint and HTTP method and whose rspClass names the response
 * type, then passes it to the base launch. A response whose err is absent or has code zero counts
 * as success. Otherwise its error message, which may be null, goes to the error callback, and a
 * failed request forwards the second component of its error value through ThreadUtils.
 */
package com.lorrenia.quasato.feature.friendship.viewmodel.allnew

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import he.c_2
import http.HttpMethod
import utils.ThreadUtils

class FriendShipStickViewModel : BaseViewModel() {

    fun clearStick(success: () -> Unit, error: (String?) -> Unit) {
        val mRepo = FriendShipClearStickRepository()
        launch(
            mRepo,
            error = { msg ->
                dispatch {
                    error(msg.second)
                }
            },
            success = { rsp ->
                if (rsp?.isSuccess == true) {
                    success.invoke()
                } else {
                    error.invoke(rsp?.err?.message)
                }
            }
        )
    }

    fun replaceStickUser(replaceUid: Long, success: () -> Unit, error: (String?) -> Unit) {
        val mRepo = FriendShipReplaceStickRepository(replaceUid)
        launch(
            mRepo,
            error = { msg ->
                dispatch {
                    error(msg.second)
                }
            },
            success = { rsp ->
                dispatch {
                    if (rsp?.isSuccess == true) {
                        success.invoke()
                    } else {
                        error.invoke(rsp?.err?.message)
                    }
                }
            }
        )
    }

    // Delivers a callback through ThreadUtils instead of running it in place.
    private fun dispatch(runnable: Runnable) {
        ThreadUtils.post(runnable)
    }

    class FriendShipClearStickRepository : BaseRepository<FriendShipClearStickRepository.Rsp> {

        override val req: BaseRequest get() {
            return Req()
        }

        override val rspClass: Class<Rsp> get() {
            return Rsp::class.java
        }

        class Req : BaseRequest() {
            override fun api(): String {
                return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/top/del"
            }

            override fun requestMode(): HttpMethod {
                return HttpMethod.POST
            }
        }

        class Rsp(
            @c_2("err")
            var err: ErrorMessageBean.ErrorBean?
        ) : BaseResponse() {
            /**
             * With no err, or an err with code 0, this is true. An err with code 3 gives false,
             * and its message reaches the error callback.
             */
            val isSuccess: Boolean
                get() = err == null || err?.code == 0
        }
    }


    class FriendShipReplaceStickRepository(private val replaceUid: Long) : BaseRepository<FriendShipReplaceStickRepository.Rsp> {

        override val req: BaseRequest get() {
            // A new Req is built on every read and carries the uid given to the repository.
            return Req(replaceUid)
        }

        override val rspClass: Class<Rsp> get() {
            return Rsp::class.java
        }

        class Req(
            @c_2("uid")
            @JvmField
            val replaceUid: Long
        ) : BaseRequest() {
            override fun api(): String {
                return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/top/replace"
            }

            override fun requestMode(): HttpMethod {
                return HttpMethod.POST
            }
        }

        class Rsp(
            @c_2("err")
            var err: ErrorMessageBean.ErrorBean?
        ) : BaseResponse() {
            val isSuccess: Boolean
                get() = err == null || err?.code == 0
        }
    }
}
