/*
 * Describes a GET request for the report list and the shape of its reply: the body's data object
 * carries a report list of strings.
 */
package com.lorrenia.quasato.usertags

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import serialization.ConfigKey
import net.HttpMethod

class UserTagsRepository : BaseRepository<UserTagsRepository.Rsp> {
        class Req : BaseRequest() {
            override fun requestMode(): HttpMethod = HttpMethod.GET

            override fun api(): String {
                // The braced segments are placeholders in the path template and are not filled in
                // here.
                return "/api/v17/android/{flavor}/{language}/phone/{density}/podcast-sm/report/list"
            }
        }

    override val req = Req()
    override val rspClass: Class<Rsp> = Rsp::class.java
    class Rsp : BaseResponse() {
        @ConfigKey("data")
        var data: ReportData? = null
    }

    class ReportData {
        @ConfigKey("report")
        var report: ArrayList<String>? = null
    }
}
