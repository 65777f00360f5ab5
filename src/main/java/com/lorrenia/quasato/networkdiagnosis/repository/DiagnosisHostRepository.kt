/*
 * Describes the request for the diagnosis host list. Req builds an HTTPS URL on the app API host,
 * and Rsp carries the returned host strings. BaseRepository pairs the two through req and
 * rspClass.
 */
package com.lorrenia.quasato.networkdiagnosis.repository

import appconfig.AppInfo
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2
import okhttp3.HttpUrl

class DiagnosisHostRepository : BaseRepository<DiagnosisHostRepository.Rsp> {
    override val req = Req()
    override val rspClass = Rsp::class.java

    class Req : BaseRequest() {
        override fun api(): String {
            return HttpUrl.Builder()
                .scheme("https")
                .host(AppInfo.apiHost())
                .addEncodedPathSegments("/api/v17/android/{flavor}/{language}/phone/{density}".trimStart('/'))
                .addEncodedPathSegments("net/diagnose")
                .build()
                .toString()
        }
    }

    class Rsp : BaseResponse() {
        @c_2("domain_list")
        var hosts: List<String>? = null
            private set
    }
}
