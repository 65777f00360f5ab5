package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class StoreListBean {
    /** One product of the store's list: its store id (sku), the button's texts and look. */
    class Store {
        @SerializedName("sku") var sku: String? = null
        @SerializedName("title") var title: String? = null
        @SerializedName("description") var description: String? = null
        @SerializedName("transparent") var transparent: Boolean = false
    }

    /** The store's invite offer shown beside the products. */
    class Invite
}
