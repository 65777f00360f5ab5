package com.lorrenia.chatlib.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A part of a notice's text that shows as a link: [srcText] is replaced by [replaceText], which opens [deeplink]. */
@Parcelize
class ReplaceBean(
    @JvmField @SerializedName("src_text") var srcText: String? = null,
    @JvmField @SerializedName("replace_text") var replaceText: String? = null,
    @JvmField @SerializedName("deeplink") var deeplink: String? = null
) : Parcelable
