package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class SingArtistBean {

    /** The section's popular singers, shown as one row. */
    @SerializedName("artists") var artists: List<Artist>? = null

    /** The section's singer categories, one row each. */
    @SerializedName("labels") var labels: List<Label>? = null

    /** A singer category (label) of the singers page: its id, name and the list it opens. */
    class Label {
        @SerializedName("id") var id: String? = null
        @SerializedName("text") var text: String? = null
        @SerializedName("url") var url: String? = null
    }
}
