/*
 * Carries a code and its source as a Parcelable; the companion constants give the known source
 * values: command, backstage and apk.
 */
package com.lorrenia.quasato.share.trial

import android.os.Parcelable

import com.lorrenia.quasato.core.mvvm.http.BaseResponse

import he.c_2

import kotlinx.parcelize.Parcelize

/**
 * 通用获取请求参数
 */
@Parcelize
data class TrialBdParams(
    @c_2("code")
    val code: String? = null,
    @c_2("source")
    val source: String? = null
) : BaseResponse(), Parcelable {

    companion object {
        const val SOURCE_COMMAND = "command"

        const val SOURCE_BACKSTAGE = "backstage"

        const val SOURCE_APK = "apk"
    }
}
