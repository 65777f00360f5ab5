package com.lorrenia.quasato.video.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * A video filter as the recording and capture screens apply it: its type id, name and icon (a
 * drawable id for a built-in filter, a url for a downloaded one), whether it is for VIPs only, whether
 * its level can be adjusted, its level, the local path of its package once downloaded, and the
 * sub filters it groups.
 */
@Parcelize
class RecordFilterBean(
    var filterType: Int,
    var filterName: String?,
    var filterIcon: @RawValue Any?,
    var isVipOnly: Boolean,
    var isSupportAdjustLevel: Boolean,
    var level: Float,
    var filterPath: String? = null,
    var subFilterList: List<RecordFilterBean>? = null
) : Parcelable
