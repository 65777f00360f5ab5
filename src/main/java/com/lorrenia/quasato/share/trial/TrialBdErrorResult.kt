package com.lorrenia.quasato.share.trial

import android.os.Parcelable

import he.c_2

import kotlinx.parcelize.Parcelize

/**
 * 通用响应错误返回部分
 */
@Parcelize
data class TrialBdErrorResult(
    @c_2("code")
    val code: Int? = null,
    @c_2("message")
    val message: String? = null
) : Parcelable
