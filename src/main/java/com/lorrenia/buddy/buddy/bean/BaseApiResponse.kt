/*
 * Open base for API responses, adding an optional error field that subclasses inherit.
 */
package com.lorrenia.buddy.buddy.bean

import androidx.annotation.Keep
import json.SerializedName

@Keep
open class BaseApiResponse {
    @SerializedName("error")
    var error: Error? = null
}
