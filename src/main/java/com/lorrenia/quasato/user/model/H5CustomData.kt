/*
 * A parcelable data class that carries a web link, a free-form data string and a popup key. Being
 * a data class, it gets equals, hashCode and copy over all three properties.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcelable
import json.SerializedName
import kotlinx.parcelize.Parcelize

/**
 *  webLink:          网页链接
 *  penetrateData    基础信息   有什么信息转到h5都在这里
 */
@Parcelize
data class H5CustomData(@SerializedName("web_link")
                   var webLink: String?,
                        @SerializedName("penetrate_data")
                   var penetrateData: String? = null,
                        @SerializedName("h5_popup_key")
                   var h5PopupKey: Int? = -1): Parcelable {
    /**
     * These constants are plain Ints, and nothing in this class checks them against its fields.
     */
    companion object{
        /**
         * h5PopupKey defaults to -1, so it only equals this value when a caller or the response
         * sets it to 5.
         */
        const val H5_POPUP_KEY_TRIAL_USER = 5
        const val SOURCE_LIVE = 1
        const val SOURCE_KTV = 2
        const val SOURCE_HOME = 3
    }
}
