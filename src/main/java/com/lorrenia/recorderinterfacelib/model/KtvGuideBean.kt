/*
 * Gson-mapped response payload for the guide screen: a title, one Recordings object, several
 * KtvGuideUser entries and four lists of text strings. Every constructor parameter has a default,
 * so Kotlin emits a no-arg constructor that Gson can use; a missing top_title then stays empty,
 * while an explicit JSON null still yields null.
 */
package com.lorrenia.recorderinterfacelib.model

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.Recordings

data class KtvGuideBean(
    @SerializedName("top_title")
    val topTitle: String? = "",
    @SerializedName("recording")
    val recording: Recordings? = null,
    @SerializedName("eva_users")
    val evaUsers: List<KtvGuideUser>? = null,
    @SerializedName("self")
    val self: KtvGuideUser? = null,
    @SerializedName("singer")
    val singer: KtvGuideUser? = null,
    @SerializedName("welcome_text")
    val welcomeTexts: List<String>? = null,
    @SerializedName("eva_text")
    val evaTexts: List<String>? = null,
    @SerializedName("induce_text")
    val induceTexts: List<String>? = null,
    @SerializedName("my_send_msg")
    val mySendMsg: List<String>? = null,
) : BaseResponse()
