package com.lorrenia.quasato.share.trial

import android.os.Parcelable

import he.c_2

import kotlinx.parcelize.Parcelize

/**
 * 通用响应成功返回部分
 */
@Parcelize
data class TrialBdSuccessResult(
    @c_2("result") val result: String? = null,
    @c_2("web_url") val webUrl: String? = null
) : Parcelable
