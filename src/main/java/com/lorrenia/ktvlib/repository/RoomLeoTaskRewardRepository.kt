/*
 * Claims the reward for one daily task by posting its id. The reply carries only an error code and
 * message, and a code of zero means success.
 */
package com.lorrenia.ktvlib.repository

import serialization.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class RoomLeoTaskRewardRepository(val taskId: Int) : BaseRepository<RoomLeoTaskRewardRepository.LeoTaskRewardResponse> {
    override val req: BaseRequest = object : BaseRequest() {
        @ConfigKey("task_id")
        var innerTaskId: Int = 0

        // Copies the constructor task id over the zero default once, when the request object is
        // created.
        init {
            innerTaskId = taskId
        }

        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/get-leo-daily-task-reward"

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }
    override val rspClass: Class<LeoTaskRewardResponse> = LeoTaskRewardResponse::class.java

    data class LeoTaskRewardResponse(
        @ConfigKey("dm_error") var errorCode: Int,
        @ConfigKey("error_msg") var errorMsg: String? = null
    ) : BaseResponse() {
        /**
         * Any nonzero code, such as 1, reads as failure, and errorMsg may be null in either case.
         */
        val isSuccess: Boolean
            get() = errorCode == 0
    }
}
