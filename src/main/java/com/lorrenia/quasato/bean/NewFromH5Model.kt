package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/** What a web page hands the app when it opens it: the content it shares, if any. */
class NewFromH5Model {
    @SerializedName("share_content") var share_content: H5ShareContent? = null
}
