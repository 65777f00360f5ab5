/*
 * One privilege entry with id, icon, deeplink, information and iconPag; only iconPag maps to a
 * differently named JSON key, icon_pag.
 */
package com.lorrenia.live.model

import android.os.Parcelable
import json.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class IdentityEntryBeanItem(
        var id: Int = 0,
        var icon: String? = null,
        var deeplink: String? = null,
        @SerializedName("icon_pag")
        var iconPag: String? = null,
        var information: String? = null
) : Parcelable
