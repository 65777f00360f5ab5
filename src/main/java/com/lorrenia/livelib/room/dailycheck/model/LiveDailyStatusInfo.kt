package com.lorrenia.livelib.room.dailycheck.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The user's daily check-in as the live hall keeps it: when it was saved ([time], ms) and whether the user checked in. */
@Parcelize
class LiveDailyStatusInfo(var time: Long = 0L, var isCheckIn: Boolean = false) : Parcelable
