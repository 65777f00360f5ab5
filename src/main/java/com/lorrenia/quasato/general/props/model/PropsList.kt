package com.lorrenia.quasato.general.props.model

import com.google.gson.annotations.SerializedName

/** A body of the API (general ApiService): the props it lists; Gson reads and writes it. */
class PropsList {
    @SerializedName("items") var items: List<Props>? = null

    /** The same props, as the props helper reads them. */
    val propsList: List<Props>?
        get() = items
}
