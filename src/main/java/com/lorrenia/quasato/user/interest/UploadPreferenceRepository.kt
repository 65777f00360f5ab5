/*
 * Builds the POST that reports the user's manual preference along with an age report type and an
 * age string. The reply maps to a response with no fields of its own.
 */
package com.lorrenia.quasato.user.interest

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.ConfigKey
import net.HttpMethod

class UploadPreferenceRepository(
    preference: String? = null,
    reportType: Int = 0,
    ageString: String? = null
) : BaseRepository<UploadPreferenceRepository.Rsp> {

    /**
     * Constructor values go straight into the request. With the defaults, the request holds a null
     * preference, report type 0 and a null age string.
     */
    override val req = Req(preference, reportType, ageString)
    override val rspClass = Rsp::class.java

    class Req(
        preference: String?,
        reportType: Int = 0,
        ageString: String? = null
    ) : BaseRequest() {
        override fun requestMode() = HttpMethod.POST
        override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/user/preference/manual"

        @ConfigKey("preference")
        var preference: String? = preference

        @ConfigKey("report_age_type")
        var reportType: Int = reportType

        @ConfigKey("preference_age")
        var ageString: String? = ageString
    }

    class Rsp : BaseResponse()
}
