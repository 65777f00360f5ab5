package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a play started from a song list logs beside the trend log: the song and the tabs it was picked under. */
@Parcelize
data class ListenPlayerLogBean(
    val songName: String?,
    val songType: String?,
    val songId: String?,
    val tabName: String?,
    val secondTabName: String?,
    val thirdTabName: String?
) : Parcelable
