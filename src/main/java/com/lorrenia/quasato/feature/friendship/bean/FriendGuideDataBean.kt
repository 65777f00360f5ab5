/*
 * Gson-mapped guide response with an optional error and a list of items.
 */
package com.lorrenia.quasato.feature.friendship.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean

data class FriendGuideDataBean(
    @SerializedName("err")
    val error: ErrorMessageBean.ErrorBean?,
    @SerializedName("items")
    val items: List<Item>?
) : BaseResponse() {
    /**
     * Maps JSON name to title and desc to subTitle. Every parameter has a default, so Kotlin also
     * emits a no-argument constructor and Gson leaves missing keys null.
     */
    data class Item(
        @SerializedName("img")
        val img: String? = null,
        @SerializedName("name")
        val title: String? = null,
        @SerializedName("desc")
        val subTitle: String? = null,
        @SerializedName("tips")
        val tips: String? = null
    )
}
