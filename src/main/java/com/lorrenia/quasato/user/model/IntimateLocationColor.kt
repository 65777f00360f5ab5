/*
 * Parcelable colour set with every field nullable: a background colour list whose entries may also
 * be null, plus text, level background and border colours.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

@Parcelize
class IntimateLocationColor(
    @c_2("background_color") val backgroundColor: List<String?>?,
    @c_2("text_color") val textColor: String?,
    @c_2("level_background_color") val levelBackgroundColor: String?,
    @c_2("border_color") val borderColor: String?
) : Parcelable
