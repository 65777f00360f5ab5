package com.lorrenia.quasato.trend.bean

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it. [data] is the task dialog's content, handed on to the dialog as JSON. */
class MomentFamilyTaskDialogBean {
    @SerializedName("data") var data: JsonElement? = null
}
