package com.lorrenia.quasato.trend.bean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService): the square tweets shown; Gson reads and writes it. */
class UpdateDisplayReportReq(@SerializedName("sm_ids") val smIds: List<String>)
