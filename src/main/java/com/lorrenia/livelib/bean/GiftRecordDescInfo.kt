/*
 * Parcelable pair of nullable title and introduce strings, both defaulting to empty.
 */
package com.lorrenia.livelib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class GiftRecordDescInfo(var title: String? = "",
                         var introduce: String? = ""
): Parcelable
