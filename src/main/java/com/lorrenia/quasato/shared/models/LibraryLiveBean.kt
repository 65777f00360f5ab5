package com.lorrenia.quasato.shared.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The live rooms of a trend item ("live_list" of TrendResponseItemModel); Gson fills it and the item parcels it. */
@Parcelize
class LibraryLiveBean : Parcelable
