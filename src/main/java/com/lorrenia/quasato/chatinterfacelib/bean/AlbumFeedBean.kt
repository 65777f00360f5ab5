/*
 * Parcelize generates the parcel code for this holder of an album feed's cover and text, both
 * defaulting to empty strings.
 */
package com.lorrenia.quasato.chatinterfacelib.bean

import aa.ConfigKey
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class AlbumFeedBean(
    @ConfigKey("cover")
    var cover: String = "",

    @ConfigKey("text")
    var text: String = ""
) : Parcelable
