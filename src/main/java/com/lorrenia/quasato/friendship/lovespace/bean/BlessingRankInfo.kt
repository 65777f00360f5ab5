package com.lorrenia.quasato.friendship.lovespace.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.ConfigKey

/** A page of a love space's blessing rank; callback is the cursor of the next page, blank at the end. */
class BlessingRankInfo(
    @ConfigKey("callback")
    val callback: String? = null,
) : BaseResponse()
