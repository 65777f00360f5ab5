package com.lorrenia.quasato.shared.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The KTV rooms of a trend item ("ktv_list" of TrendResponseItemModel); Gson fills it and the item parcels it. */
@Parcelize
class LibraryKTVBean : Parcelable
