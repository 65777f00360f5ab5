package com.lorrenia.livelib.room.dailycheck.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The anchor's daily go-live task as the live hall keeps it: when it was saved ([time], ms) and whether it is open. */
@Parcelize
class LiveDailyOpenStatusInfo(var time: Long = 0L, var isOpen: Boolean = false) : Parcelable
