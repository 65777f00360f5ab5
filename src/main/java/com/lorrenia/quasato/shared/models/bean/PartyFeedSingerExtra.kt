/*
 * Wraps one nullable stream info string, parcelled as the extra of PartyFeedSinger.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class PartyFeedSingerExtra(
    /**
     * 流连接
     */
    @c_2("stream_info")
    var streamInfo: String? = null
) : Parcelable
