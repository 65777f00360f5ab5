package com.lorrenia.quasato.share.trial

import android.os.Parcelable

import he.c_2

import kotlinx.parcelize.Parcelize

/**
 * 通用响应整体返回
 */
@Parcelize
data class TrialBdResult(
    @c_2("data")
    val data: TrialBdSuccessResult? = null,
    @c_2("error")
    val error: TrialBdErrorResult? = null
) : Parcelable
