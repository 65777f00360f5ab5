package com.lorrenia.quasato.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One education or career entry of the user's profile, as the add and edit screen takes it and the
 * API (ApiService) receives it: its id ([index], empty for a new one), the school or company
 * ([name]), the position (careers only) and the first and last month ("yyyy.MM"; an empty end:
 * till now).
 */
@Parcelize
data class AddProfileInfoBean(
    @SerializedName("index") var index: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("position") var position: String? = null,
    @SerializedName("date_start") var dateStart: String? = null,
    @SerializedName("date_end") var dateEnd: String? = null
) : Parcelable
