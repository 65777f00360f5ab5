/*
 * Wraps an optional list of pendant info models. The list defaults to null.
 */
package com.lorrenia.quasato.general.bean

import androidx.annotation.Keep

import com.lorrenia.live.model.PendantInfoModel

import he.c_2

@Keep
class CommonPendantListResp(
    @c_2("data") val pendants: List<PendantInfoModel>? = null
)
