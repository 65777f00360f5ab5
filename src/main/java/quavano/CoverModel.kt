package quavano

import com.google.gson.annotations.SerializedName

/** A body of the API (ApiService); Gson reads and writes it. A recording's default cover (`recording/coverimage`). */
class CoverModel {
    @SerializedName("cover_url")
    var coverUrl: String? = null
}
