/*
 * Repository that pairs the anchor-task GET request with the Gson model its body is parsed into.
 * Rsp wraps a TaskData holding a gold task with one item and an other-task group with a tab name
 * and a list of items. Each item carries a name, current and maximum counts and a unit. Rsp also
 * holds dm_error and error_msg fields.
 */
package com.lorrenia.livelib.room.viewmodel

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod

class TaskInfoRepository : BaseRepository<TaskInfoRepository.Rsp> {

    override val req: BaseRequest = Req()

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/live/anchor-task"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }
    }

    class GoldTask {
        @JvmField
        @SerializedName("desc")
        var desc: String? = null

        @JvmField
        @SerializedName("task")
        var task: TaskItem? = null
    }

    class OtherTask {
        @JvmField
        @SerializedName("tab_name")
        var tabName: String? = null

        @JvmField
        @SerializedName("desc")
        var desc: String? = null

        /**
         * The same "task" key holds a list here but a single object in GoldTask, so the two
         * classes cannot share one field type.
         */
        @JvmField
        @SerializedName("task")
        var tasks: List<TaskItem>? = null
    }

    /**
     * Every constructor parameter has a default, so Kotlin generates a no-argument constructor and
     * absent max or curr keys stay 0. An explicit JSON null still gives null, so readers must
     * handle null counts.
     */
    class TaskItem(
        @JvmField
        @SerializedName("task_name")
        val taskName: String? = null,

        @JvmField
        @SerializedName("max")
        val max: Int? = 0,

        @JvmField
        @SerializedName("curr")
        val curr: Int? = 0,

        @JvmField
        @SerializedName("unit")
        val unit: String? = null
    )

    class TaskData {
        @JvmField
        @SerializedName("gold_task")
        var goldTask: GoldTask? = null

        @JvmField
        @SerializedName("other_task")
        var otherTask: OtherTask? = null
    }

    class Rsp : BaseResponse() {
        @JvmField
        @SerializedName("data")
        var data: TaskData? = null

        /**
         * Left at 0 when the key is absent.
         */
        @JvmField
        @SerializedName("dm_error")
        var dmError: Int = 0

        @JvmField
        @SerializedName("error_msg")
        var errorMsg: String? = null
    }
}
