package com.lorrenia.quasato.bean.RequestBean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it: the text a recording was shared with. */
class ShareBean(@SerializedName("content") var content: String? = null)
