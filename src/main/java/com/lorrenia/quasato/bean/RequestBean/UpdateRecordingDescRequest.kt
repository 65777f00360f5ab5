package com.lorrenia.quasato.bean.RequestBean

import com.google.gson.annotations.SerializedName

/**
 * A body of the API and its callers (ApiService); Gson reads and writes it. A recording's new text
 * and place (the record info page's save, `sm/update-desc`).
 */
class UpdateRecordingDescRequest {
    @SerializedName("sm_id")
    var smId: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("latitude")
    var latitude: Double? = null

    @SerializedName("longitude")
    var longitude: Double? = null

    @SerializedName("location")
    var location: String? = null
}
