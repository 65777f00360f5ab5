/*
 * Parcelable item holding image, mirrored image, title and content strings, all nullable with null
 * defaults; Keep stops code shrinkers from removing or renaming it.
 */
package com.lorrenia.quasato.ktv.bean

import annotations.ConfigKey
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class LevelDetailDialogItem(
        @ConfigKey("img") var img: String? = null,
        @ConfigKey("mirror_img") var mirrorImg: String? = null,
        @ConfigKey("title") var title: String? = null,
        @ConfigKey("content") var content: String? = null
) : Parcelable
