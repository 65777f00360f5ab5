package com.lorrenia.quasato.user.connect.bean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it. A Facebook connect gives its token. */
class FacebookConnectModel(@SerializedName("token") var token: String? = null) : BaseConnectModel()
