/*
 * Fetches the daily task list with a GET that sends no parameters. The reply holds an optional
 * data block with an optional task list, plus an error code and message. Success is judged only by
 * the error code, and each task judges its own completion by comparing its progress count with its
 * target.
 */
package com.lorrenia.ktvlib.repository

import serialization.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class RoomLeoTaskListRepository : BaseRepository<RoomLeoTaskListRepository.LeoTaskResponse> {
    override val req: BaseRequest = object : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/get-leo-daily-task"
        override fun requestMode(): HttpMethod = HttpMethod.GET
    }
    override val rspClass: Class<LeoTaskResponse> = LeoTaskResponse::class.java

    /**
     * errorCode has no default, unlike the other two properties, so this response cannot be
     * constructed without it.
     */
    data class LeoTaskResponse(
        @ConfigKey("data") var taskData: LeoTaskData? = null,
        @ConfigKey("dm_error") var errorCode: Int,
        @ConfigKey("error_msg") var errorMsg: String? = null
    ) : BaseResponse() {
        /**
         * Depends on errorCode alone, so taskData or its task list can still be null when this is
         * true.
         */
        val isSuccess: Boolean
            get() = errorCode == 0

        data class LeoTaskData(@ConfigKey("tasks") var tasks: List<LeoTaskItem>?) {
            data class LeoTaskItem(
                @ConfigKey("task_id") var taskId: Int,
                @ConfigKey("reward_icon") var rewardIcon: String?,
                @ConfigKey("task_desc") var taskDesc: String,
                @ConfigKey("total_num") var totalNum: Int,
                @ConfigKey("complete_num") var completeNum: Int,
                @ConfigKey("is_received") var isReceived: Boolean,
                @ConfigKey("reward_desc") var rewardDesc: String?
            ) {
                /**
                 * Uses greater-or-equal, so progress past the target, such as 5 of 3, still counts
                 * as complete, and a target of 0 is complete at once.
                 */
                val isCompleted get() = completeNum >= totalNum

                /**
                 * Lists every constructor property in declaration order.
                 */
                override fun toString(): String {
                    return "LeoTaskItem(taskId=$taskId, rewardIcon=$rewardIcon, taskDesc=$taskDesc, totalNum=$totalNum, completeNum=$completeNum, isReceive=$isReceived, rewardDesc=$rewardDesc)"
                }
            }
        }
    }
}
