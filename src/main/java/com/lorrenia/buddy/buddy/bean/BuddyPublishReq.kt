/*
 * Describes a publish request whose fields Gson maps to the JSON keys given in @SerializedName;
 * @Parcelize generates the Parcelable code from the constructor properties.
 */
package com.lorrenia.buddy.buddy.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BuddyPublishReq(@SerializedName("id") var id: String? = null,
                           @SerializedName("audio") var audio: Audio? = null,
                           @SerializedName("autism") val autism: Boolean,
                           @SerializedName("content") val content: String? = null,
                           @SerializedName("filter") val filter: List<Int>? = null,
                           @SerializedName("imgs") val imgs: List<Img>? = null,
                           @SerializedName("partner_type") val paterType: String? = null,
                           @SerializedName("family_id") val familyId: String? = null,
                           @SerializedName("recording_id") val recordId: String? = null,
                           @SerializedName("text_id") val textId: String? = null) : Parcelable
